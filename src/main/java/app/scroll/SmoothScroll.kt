/*
 * Scrolls a ViewPager2 by a distance in dp using a ValueAnimator. It suspends until the animation
 * ends or the calling coroutine is cancelled, and cancelling the coroutine also cancels the
 * animator.
 */
package app.scroll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.util.TypedValue
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 扩展：把 ViewPager2 平移 [dp]，[andBack] 为 true 时再回到原位；动画结束后返回
 */
suspend fun ViewPager2.smoothScrollDp(dp: Float, andBack: Boolean, duration: Long) =
    suspendCancellableCoroutine { continuation ->
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
        // With andBack the values go out and return; for example, 24 dp at density 2 runs 0, 48, 0
        // px.
        val animator = if (andBack) ValueAnimator.ofFloat(0f, px, 0f) else ValueAnimator.ofFloat(0f, px)
        animator.duration = duration
        animator.addUpdateListener(ScrollAnimatorListener(this, if (andBack) 1 else 0))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // cancel() also ends the animation, so this check skips resuming a coroutine that
                // is already cancelled.
                if (continuation.isActive) continuation.resume(Unit)
            }
        })
        continuation.invokeOnCancellation { animator.cancel() }
        animator.start()
    }
