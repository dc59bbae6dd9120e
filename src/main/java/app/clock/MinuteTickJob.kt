/*
 * Runs once a second and compares the current time with the fragment's lastCalendar. It flips the
 * hour or minute view when that field has moved on. lastCalendar is shared state, replaced by a
 * new instance each tick.
 */
package app.clock

import kotlinx.coroutines.delay
import java.util.Calendar

/**
 * 每秒检查时间，当小时或分钟发生变化时进行翻转动画。
 */
suspend fun MinuteTickJob(fragment: FlipClockFragment) {
    delay(1000)
    while (true) {
        val calendar = Calendar.getInstance()
        val newHour = calendar.get(Calendar.HOUR_OF_DAY)
        val newMinute = calendar.get(Calendar.MINUTE)
        val newSecond = calendar.get(Calendar.SECOND)

        val lastHour = fragment.lastCalendar.get(Calendar.HOUR_OF_DAY)
        val lastMinute = fragment.lastCalendar.get(Calendar.MINUTE)
        val lastSecond = fragment.lastCalendar.get(Calendar.SECOND)

        fragment.lastCalendar = calendar  // ⚠️ 注意这里不要改 Calendar 对象内容，而是生成一个新的


        // Midnight and hour wraps give negative differences, such as 23 to 0 giving -23 and 59 to
        // 0 giving -59, so these are matched explicitly.
        val hourDiff = newHour - lastHour
        val minuteDiff = newMinute - lastMinute

        // 更新小时
        if (hourDiff >= 1 || hourDiff == -23)
            fragment.binding.flipHour.flip(24, "HOUR")

        // 更新分钟
        if (minuteDiff >= 1 || minuteDiff == -59)
            fragment.binding.flipMinute.flip(60, "MINUTE")
        // 每秒检查一次时间变化
        delay(1000)
    }
}
