/*
 * Checks that MainActivity's pager holds eight page fragments in a fixed order and that each
 * shows. It also checks that a hint nudges the pager three times on the first launch only. The
 * activity is driven step by step through its controller so a scroll listener is in place before
 * start and resume. A second launch then confirms the finished hint does not move the pager again.
 */
package com.lornebex.clock.ui.activity

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithEveryPageAndNudgesOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = controller.get()
        val pager = activity.binding.viewPager
        // After create alone the hint has not run yet.
        assertFalse(activity.pagerHint.isFinished)

        // Three nudges, each out and back to 0.
        var nudges = 0
        // Counts each return to x = 0 from a nonzero offset, which is one per nudge.
        pager.setOnScrollChangeListener { _, x, _, oldX, _ -> if (x == 0 && oldX != 0) nudges++ }
        controller.start().resume().visible()
        // Two seconds of main-looper time lets the hint run through all its nudges.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(3, nudges)
        assertTrue(activity.pagerHint.isFinished)

        val expected = listOf(
            "AlarmClockFragment", "TimeFragment", "FlipClockFragment", "AnalogClockFragment",
            "DateHeaderFragment", "OrientationFragment", "SquareFragment", "SquareOrientationFragment"
        )
        assertEquals(expected.size, pager.adapter!!.itemCount)
        expected.forEachIndexed { position, name ->
            pager.setCurrentItem(position, false)
            // Idling runs the fragment transaction so the page exists and is attached before the
            // lookup.
            shadowOf(Looper.getMainLooper()).idle()
            val page = activity.supportFragmentManager.findFragmentByTag("f$position")!!
            assertEquals(name, page.javaClass.simpleName)
            assertTrue(page.requireView().isShown)
        }

        // The hint is done: the next start leaves the pager still.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Any scroll at all would raise the count, so an unchanged 3 shows the second launch never
        // moved the pager.
        again.binding.viewPager.setOnScrollChangeListener { _, _, _, _, _ -> nudges++ }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(3, nudges)
    }
}
