/*
 * Builds MainActivity under a wide screen qualifier and moves the pager through each item without
 * animation. After each move it prints that page fragment's view tree as an indented outline to
 * standard output. It asserts nothing; its output is the result.
 */
package com.lornebex.clock

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lornebex.clock.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The start (see README): launches MainActivity, swipes through every page and prints what each
 * shows. Run with -Dtest=ShowApp; -Dorientation=land shows the landscape-only clocks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h400dp-mdpi")
class ShowApp {

    /**
     * Prints one line per view: its class, the id's entry name if it has one, quoted text for a
     * TextView, and a hidden marker. It recurses only into visible groups, so a hidden subtree
     * shows as a single line.
     */
    private fun describe(view: View, depth: Int) {
        val name = if (view.id == View.NO_ID) "" else " #" + view.resources.getResourceEntryName(view.id)
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val state = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        println("  ".repeat(depth) + view.javaClass.simpleName + name + text + state)
        if (view is ViewGroup && view.visibility == View.VISIBLE) {
            for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1)
        }
    }

    @Test
    fun show() {
        // The leading "+" adds the orientation to the qualifiers from @Config instead of replacing
        // them; without the property it is port.
        RuntimeEnvironment.setQualifiers("+" + System.getProperty("orientation", "port"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.binding.viewPager
        for (position in 0 until pager.adapter!!.itemCount) {
            pager.setCurrentItem(position, false)
            // Advancing the main looper's clock two seconds runs the work posted by the page
            // change before the view tree is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // Looks the fragment up by the tag the pager's adapter gives the item at this
            // position.
            val page = activity.supportFragmentManager.findFragmentByTag("f$position")!!
            println("Page ${position + 1}: ${page.javaClass.simpleName}")
            describe(page.requireView(), 1)
        }
    }
}
