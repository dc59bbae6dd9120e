/*
 * Builds the main screen: a ViewPager2 whose pages come from the PAGES factories, plus a one-time
 * swipe hint. PagerHint keeps one boolean in the pager_hint preferences. While that boolean is
 * false, onCreate launches PagerScrollCoroutine in the activity's lifecycle scope, which cancels
 * the coroutine when the activity is destroyed.
 */
package com.lornebex.clock.ui.activity

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.clock.AlarmClockFragment
import app.clock.AnalogClockFragment
import app.clock.FlipClockFragment
import app.clock.TimeFragment
import app.scroll.PagerScrollCoroutine
import app.ui.DateHeaderFragment
import app.ui.OrientationFragment
import app.ui.SquareFragment
import app.ui.SquareOrientationFragment
import com.lornebex.clock.R
import databinding.ClockPagerBinding
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    lateinit var binding: ClockPagerBinding
    lateinit var pagerHint: PagerHint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.fragment_clock, null) as ConstraintLayout
        // The binding is built by hand from the inflated root and the view with id viewPager, so
        // the layout must contain that view.
        binding = ClockPagerBinding(root, root.findViewById(R.id.viewPager))
        setContentView(root)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = PAGES.size
            // Each call invokes a constructor reference, so every created page is a new fragment.
            // The order of the list fixes the positions, from 0 for AlarmClockFragment up to 7.
            override fun createFragment(position: Int) = PAGES[position]()
        }
        pagerHint = PagerHint(getSharedPreferences("pager_hint", MODE_PRIVATE))
        // 首次启动时左右轻推三次，提示可以滑动
        if (!pagerHint.isFinished) {
            lifecycleScope.launch { PagerScrollCoroutine() }
        }
    }

    companion object {
        val PAGES: List<() -> Fragment> = listOf(
            ::AlarmClockFragment, ::TimeFragment, ::FlipClockFragment, ::AnalogClockFragment,
            ::DateHeaderFragment, ::OrientationFragment, ::SquareFragment, ::SquareOrientationFragment
        )
    }
}

/**
 * 滑动提示只出现一次：finish() 之后记在 SharedPreferences 里
 */
class PagerHint(private val preferences: SharedPreferences) {
    /**
     * Read from the preferences on each access; it is false until finish has been called.
     */
    val isFinished: Boolean
        get() = preferences.getBoolean(KEY, false)

    fun finish() {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putBoolean(KEY, true).apply()
    }

    private companion object {
        const val KEY = "finished"
    }
}
