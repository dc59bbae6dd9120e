/*
 * Hosts the flip-card clock page. initViews reads the current time, seeds the hour and minute
 * cards with it, and starts a MinuteTickJob on the main thread. onDestroyView cancels the children
 * of the Job but keeps the Job itself active, so a rebuilt view can start a fresh tick loop.
 */
package app.clock

import android.view.View
import app.clock.fragment.BaseBindingFragment
import app.page.PageConfig
import databinding.FlipClockBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.util.Calendar

class FlipClockFragment : BaseBindingFragment<FlipClockBinding>() {

    override fun getPageConfig(): PageConfig = PageConfig.FLIP

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // 上一次显示的时间，MinuteTickJob 与它比较后决定是否翻页
    var lastCalendar: Calendar = Calendar.getInstance()

    override fun initViews(view: View) {
        // Read again on every view build, so comparisons start from the time that the fresh cards
        // show. For example, 9:05 appears as 09 and 05.
        lastCalendar = Calendar.getInstance()
        binding.flipHour.setNumber(lastCalendar.get(Calendar.HOUR_OF_DAY))
        binding.flipMinute.setNumber(lastCalendar.get(Calendar.MINUTE))
        scope.launch {
            MinuteTickJob(this@FlipClockFragment)
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancelChildren()
    }
}
