/*
 * Forces the analog clock view to redraw repeatedly while the calling scope is active, so its
 * drawing tracks the time.
 */
package app.clock

import app.clock.fragment.BaseBindingFragment
import databinding.AnalogClockBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.ViewRefreshJob(owner: BaseBindingFragment<AnalogClockBinding>) {
    while (isActive) {
        // 通知 View 重绘（重新 draw）
        owner.binding.clockView.invalidate()
        delay(16) // 每16ms触发一次，约60fps
    }
}
