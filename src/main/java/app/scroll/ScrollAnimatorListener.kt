/*
 * On each animation frame, scrolls the pager horizontally to the animator's current value,
 * truncated to whole pixels; the animator must emit Float values, since any other type fails the
 * cast.
 */
package app.scroll

import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2

/**
 * 滚动动画更新监听器
 */
class ScrollAnimatorListener(
    val pager: ViewPager2,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> pager.scrollTo(
                (animation.animatedValue as Float).toInt(),
                0
            )

            else -> pager.scrollTo(
                (animation.animatedValue as Float).toInt(),
                0
            )
        }
    }
}
