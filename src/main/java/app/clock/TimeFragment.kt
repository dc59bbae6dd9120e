/*
 * Shows hour and minute text that a main-thread coroutine refreshes every second. The loop starts
 * in initViews and runs as a child of job. onDestroyView cancels that child, so the loop does not
 * keep writing to the binding after the view is gone.
 */
package app.clock

import android.view.View
import app.clock.fragment.BaseBindingFragment
import app.page.PageConfig
import databinding.SolarBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

class TimeFragment : BaseBindingFragment<SolarBinding>() {
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    override fun getPageConfig(): PageConfig {
        return PageConfig.TIME
    }
    override fun initViews(view: View) {
        scope.launch {
            runTimeLoop()
        }
    }
    private suspend fun runTimeLoop() {
        // The check stays true after cancelChildren; the loop exits when delay throws on
        // cancellation.
        while (job.isActive) {
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            // Zero-padded, so 9 becomes "09".
            binding.tvHour.text = String.format(Locale.getDefault(), "%02d", hour)
            binding.tvMinute.text = String.format(Locale.getDefault(), "%02d", minute)
            delay(1000L)
        }
    }
    override fun initData() {

    }
    override fun onDestroyView() {
        super.onDestroyView()
        job.cancelChildren()
    }
}
