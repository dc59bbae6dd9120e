/*
 * A reusable redraw loop typed as a suspend function of a CoroutineScope, so an instance can be
 * passed straight to launch. Each of the three subclasses points the loop at its fragment's
 * binding.landscapeView.
 */
package app.ui

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.Continuation

/**
 * 横屏时不断重绘表盘（表盘在 onDraw 中读取当前时间），约 60fps，直到协程被取消
 */
open class LandscapeRedrawCoroutine(private val view: () -> View?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            // The view is looked up on every pass; while the binding is null, the loop keeps
            // running but draws nothing.
            view()?.invalidate()
            // 16 ms per pass gives 62.5 passes a second; delay also throws on cancellation, which
            // ends the loop.
            delay(16)
        }
    }
}

class OrientationVisibilityCoroutine(fragment: OrientationFragment, completion: Continuation<Unit>?) :
    LandscapeRedrawCoroutine({ fragment.binding?.landscapeView })

class SquareVisibilityCoroutine(fragment: SquareFragment, completion: Continuation<Unit>?) :
    LandscapeRedrawCoroutine({ fragment.binding?.landscapeView })

class SquareOrientationVisibilityCoroutine(fragment: SquareOrientationFragment, completion: Continuation<Unit>?) :
    LandscapeRedrawCoroutine({ fragment.binding?.landscapeView })
