/*
 * Shows a digital clock page. initViews starts a main-thread coroutine that rewrites the hour and
 * minute text every second. initData fills in the next system alarm time, the English weekday and
 * the day of month once, so these do not refresh while the page stays open. The loop runs as a
 * child of the shared job, which onDestroyView uses to stop it along with the view.
 */
package app.clock

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.view.View
import app.clock.fragment.BaseBindingFragment
import app.page.PageConfig
import databinding.DigitalClockBinding
import date.DayOfMonthText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AlarmClockFragment : BaseBindingFragment<DigitalClockBinding>() {

    override fun getPageConfig(): PageConfig = PageConfig.ALARM_CLOCK

    /**
     * Parent of the clock coroutine, so onDestroyView can cancel it without touching the scope
     * setup.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun initViews(view: View) {
        scope.launch {
            runClockLoop()
        }
    }

    override fun initData() {
        binding.tvHour.setOnClickListener(AlarmClickListener())
        val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Null when no alarm clock is scheduled, which hides the alarm row.
        val alarmInfo = alarmManager.nextAlarmClock
        if (alarmInfo != null) {
            val millis = alarmInfo.triggerTime // 闹钟触发时间
            alarmInfo.showIntent // 点击通知后会跳转到的界面
            binding.layoutAlarm.visibility = View.VISIBLE
            // Trigger time in local 24-hour form, for example a 7:05 morning alarm shows "07:05".
            binding.tvAlarmTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))
        }else{
            binding.layoutAlarm.visibility =View.GONE
        }
        val locale = Locale.ENGLISH
        // java.time needs API 26, so older devices fall back to SimpleDateFormat; either path
        // gives an abbreviation such as "Mon", shown as "MON".
        val week = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate.now().format(DateTimeFormatter.ofPattern("EEE", locale))
        } else {
            SimpleDateFormat("EEE", locale).format(Date())
        }
        binding.tvWeek.text = week.uppercase(locale)
        binding.tvDate.text = DayOfMonthText.current()
    }

    private suspend fun runClockLoop() {
        // cancelChildren leaves job itself active, so this check stays true; the loop ends when
        // delay throws on cancellation.
        while (job.isActive) {
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            // %02d pads single digits, so 7 becomes "07".
            binding.tvHour.text = String.format(Locale.getDefault(), "%02d", hour)
            binding.tvMinute.text = String.format(Locale.getDefault(), "%02d", minute)
            delay(1000L)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancelChildren()
    }

    companion object{
        const val DEFAULT_FLAG = 0
    }
}
