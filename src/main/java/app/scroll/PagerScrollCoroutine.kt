/*
 * Nudges the main pager with three smooth scrolls spaced 30 ms apart, then calls
 * pagerHint.finish(); it must run inside a coroutine.
 */
package app.scroll

import com.lornebex.clock.ui.activity.MainActivity
import kotlinx.coroutines.delay

/**
 * 扩展：平滑滚动 ViewPager2 三次，每次之后等待 30 毫秒
 */
internal suspend fun MainActivity.PagerScrollCoroutine() {
    repeat(3) {
        binding.viewPager.smoothScrollDp(20F, true, 300)
        delay(30)
    }
    pagerHint.finish()
}
