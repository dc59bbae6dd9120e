package app.ui

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.Continuation

// 横屏时不断重绘表盘（表盘在 onDraw 中读取当前时间），约 60fps
private suspend fun CoroutineScope.redrawWhileActive(view: () -> View?) {
    while (isActive) {
        view()?.invalidate()
        delay(16)
    }
}

class OrientationVisibilityCoroutine(
    private val fragment: OrientationFragment,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        scope.redrawWhileActive { fragment.binding?.landscapeView }
}

class SquareVisibilityCoroutine(
    private val fragment: SquareFragment,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        scope.redrawWhileActive { fragment.binding?.landscapeView }
}

class SquareOrientationVisibilityCoroutine(
    private val fragment: SquareOrientationFragment,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        scope.redrawWhileActive { fragment.binding?.landscapeView }
}
