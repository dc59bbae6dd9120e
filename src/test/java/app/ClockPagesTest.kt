/*
 * Robolectric tests that open MainActivity, jump to each of the eight pages by position and check
 * what the page shows. They also check that periodic updates restart when a view is rebuilt and
 * stop with the view or with portrait orientation. Helpers advance the paused main looper by time,
 * shift the default time zone to fake the local clock, and detach and attach a fragment to rebuild
 * its view.
 */
package app

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.provider.AlarmClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.Fragment
import app.clock.AlarmClockFragment
import app.clock.AnalogClockFragment
import app.clock.FlipClockFragment
import app.clock.TimeFragment
import app.ui.DateHeaderFragment
import app.ui.OrientationFragment
import app.ui.SquareFragment
import app.ui.SquareOrientationFragment
import com.lornebex.clock.ui.activity.MainActivity
import com.lornebex.clock.widget.clock.ClockView
import com.lornebex.clock.widget.clock.PixelClockView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ClockPagesTest {
    /**
     * Captured when JUnit creates the instance for each test, before that test moves the default
     * zone, so restoreZone can put the zone back.
     */
    private val zone = TimeZone.getDefault()
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * The paused main looper runs tasks only as its clock advances. Moving the clock by millis
     * fires posted and delayed work, including coroutine delays on Dispatchers.Main.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Opens MainActivity and swipes to the page at [position]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> page(position: Int): T {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Jumps without animation; idle(0) then runs pending work so the fragment exists before
        // the lookup.
        controller.get().binding.viewPager.setCurrentItem(position, false)
        idle(0)
        // FragmentStateAdapter tags each fragment with f plus its item id, which by default is the
        // position.
        return controller.get().supportFragmentManager.findFragmentByTag("f$position") as T
    }

    /**
     * Read at assert time in the current default zone; for example, hour 7 gives 07.
     */
    private fun twoDigits(field: Int) = "%02d".format(Calendar.getInstance().get(field))

    /** Sets the default time zone so that the local clock now reads [hour]:[minute]. */
    private fun localTime(hour: Int, minute: Int) {
        // Near the end of a minute, this sleeps past the minute so the offset below and the
        // assertions that follow fall in the same minute. For example, 58 s plus 2.5 s lands in
        // the next minute.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) Thread.sleep(2500)
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        var offset = (hour * 60 + minute) - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE))
        // Folds the offset into -720 .. 719 minutes. For example, with UTC 14:10 and a target of
        // 00:00, 0 - 850 = -850, floorMod(-130, 1440) = 1310, and subtracting 720 gives 590, that
        // is, +09:50.
        offset = Math.floorMod(offset + 720, 1440) - 720
        // Builds a zone ID such as GMT+09:50 or GMT-02:10.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%s%02d:%02d".format(if (offset < 0) "-" else "+", abs(offset) / 60, abs(offset) % 60)))
    }

    /** Destroys and recreates the view of [page], as a return from the back stack does. */
    private fun recreateView(page: Fragment) {
        val fragments = controller.get().supportFragmentManager
        // detach destroys the fragment's view but keeps the instance, and attach builds a new
        // view. commitNow finishes each step before it returns.
        fragments.beginTransaction().detach(page).commitNow()
        fragments.beginTransaction().attach(page).commitNow()
    }

    private fun assertRedrawn(view: View, expected: Boolean) {
        // Clears the flag first, so only invalidations during the next 50 ms count.
        shadowOf(view).clearWasInvalidated()
        idle(50)
        assertEquals(expected, shadowOf(view).wasInvalidated())
    }

    @Test
    fun digitalPageShowsTimeWeekdayDayAndOpensAlarms() {
        val page = page<AlarmClockFragment>(0)
        val binding = page.binding
        // No alarm clock is set in this test, so the alarm row is expected to be hidden.
        assertEquals(View.GONE, binding.layoutAlarm.visibility)
        // EEE in English gives a short weekday such as Mon, which the page shows uppercased.
        val week = LocalDate.now().format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH))
        assertEquals(week.uppercase(), binding.tvWeek.text.toString())
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString(), binding.tvDate.text.toString())

        // Blanking the texts means only a tick during the next second can refill them.
        binding.tvHour.text = ""
        binding.tvMinute.text = ""
        idle(1000)
        assertEquals(twoDigits(Calendar.HOUR_OF_DAY), binding.tvHour.text.toString())
        assertEquals(twoDigits(Calendar.MINUTE), binding.tvMinute.text.toString())

        binding.tvHour.performClick()
        // Robolectric records the started intent instead of opening an activity;
        // nextStartedActivity returns that intent.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(controller.get()).nextStartedActivity.action)

        // A recreated view ticks again.
        recreateView(page)
        page.binding.tvHour.text = ""
        idle(1000)
        assertEquals(twoDigits(Calendar.HOUR_OF_DAY), page.binding.tvHour.text.toString())
    }

    @Test
    fun digitalPageShowsTheNextAlarm() {
        val context = RuntimeEnvironment.getApplication()
        // Tomorrow at 07:05 lies in the future whatever the current time, so it is the next alarm.
        val alarm = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 7)
            set(Calendar.MINUTE, 5)
        }
        // Newer Android releases require a mutability flag on every PendingIntent.
        val operation = PendingIntent.getBroadcast(context, 0, Intent("alarm"), PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .setAlarmClock(AlarmManager.AlarmClockInfo(alarm.timeInMillis, null), operation)

        // The alarm is registered before the activity starts.
        val binding = page<AlarmClockFragment>(0).binding
        assertEquals(View.VISIBLE, binding.layoutAlarm.visibility)
        assertEquals("07:05", binding.tvAlarmTime.text.toString())
    }

    @Test
    fun solarPageTicksHourAndMinute() {
        val page = page<TimeFragment>(1)
        // Runs the check first on the original view, then on a rebuilt one, so ticking must
        // restart after onDestroyView.
        for (recreated in listOf(false, true)) {
            if (recreated) recreateView(page)
            page.binding.tvHour.text = ""
            idle(1000)
            assertEquals(twoDigits(Calendar.HOUR_OF_DAY), page.binding.tvHour.text.toString())
            assertEquals(twoDigits(Calendar.MINUTE), page.binding.tvMinute.text.toString())
        }
    }

    @Test
    fun flipPageFlipsChangedCardsAndWraps() {
        val page = page<FlipClockFragment>(2)
        val hour = page.binding.flipHour
        val minute = page.binding.flipMinute
        // initViews seeds the cards from lastCalendar, so they must match it exactly.
        assertEquals("%02d".format(page.lastCalendar.get(Calendar.HOUR_OF_DAY)), hour.numberView.text.toString())
        assertEquals("%02d".format(page.lastCalendar.get(Calendar.MINUTE)), minute.numberView.text.toString())

        // The last tick saw 23:59, the clock now reads 00:00: both cards wrap.
        localTime(0, 0)
        // One minute back is 23:59 on the day before, so both the hour and the minute differ from
        // now; the cards are set to match that old time.
        page.lastCalendar = Calendar.getInstance().apply { add(Calendar.MINUTE, -1) }
        hour.setNumber(23)
        minute.setNumber(59)
        // FlipLayout.flip writes the new text only after its first 150 ms fold, so two seconds
        // leave room for a tick and both halves of the fold. 23 and 59 wrap to 00 through (number
        // + 1) % max.
        idle(2000)
        assertEquals("00", hour.numberView.text.toString())
        assertEquals("00", minute.numberView.text.toString())

        // 11:29 to 12:30 flips each card once; a tick with no change flips nothing.
        localTime(12, 30)
        // 61 minutes back from 12:30 is 11:29, so the hour and the minute each differ by one from
        // the cards.
        page.lastCalendar = Calendar.getInstance().apply { add(Calendar.MINUTE, -61) }
        hour.setNumber(11)
        minute.setNumber(29)
        idle(2000)
        assertEquals("12", hour.numberView.text.toString())
        assertEquals("30", minute.numberView.text.toString())

        // A recreated view flips again.
        recreateView(page)
        page.lastCalendar = Calendar.getInstance().apply { add(Calendar.MINUTE, -1) }
        page.binding.flipMinute.setNumber(29)
        idle(2000)
        // Checks number rather than the text, because flip sets number at once and writes the text
        // only at the end of the fold.
        assertEquals(30, page.binding.flipMinute.number)
    }

    @Test
    fun analogPageDrawsTheDialAndRedrawsWhileItLives() {
        val page = page<AnalogClockFragment>(3)
        // Rebuilding first makes every check below run on a second view, which must still redraw.
        recreateView(page)
        val clock = page.binding.clockView
        assertRedrawn(clock, true)

        val texts = ArrayList<String>()
        val lines = ArrayList<FloatArray>()
        // Records text and line calls instead of drawing them, so their order and coordinates can
        // be compared.
        val canvas = object : Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts += text
            }

            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                lines += floatArrayOf(startX, startY, stopX, stopY)
            }
        }
        // Laid out at 800 by 600, so the dial centre used below is (400, 300).
        clock.layout(0, 0, 800, 600)
        clock.onDraw(canvas)
        val week = LocalDate.now().format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)).uppercase()
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        assertEquals(listOf("12", "6", "9", "3", day, week), texts)
        // 62 ticks, then two strokes each for the hour, minute and second hands.
        assertEquals(68, lines.size)
        // The hour hand's stem points at the current time, from the centre.
        val now = Calendar.getInstance()
        // Calendar.HOUR runs from 0 to 11. The hand moves 30 degrees per hour plus half a degree
        // per minute; for example, 3:40 gives 110, and the check allows 1 degree either way.
        assertEquals(now.get(Calendar.HOUR) * 30 + now.get(Calendar.MINUTE) / 2f, clock.hourAngle, 1f)
        // 40 dp converted to pixels with the screen density.
        val stemEnd = ClockView.pointOnCircle(400f, 300f, 40 * clock.resources.displayMetrics.density, clock.hourAngle)
        assertEquals(listOf(400f, 300f, stemEnd.x, stemEnd.y), lines[62].toList())

        controller.pause().stop().destroy()
        // Once the activity is destroyed, no redraw may happen in the next 50 ms.
        assertRedrawn(clock, false)
    }

    @Test
    fun datePageShowsEnglishWeekdayInRed() {
        val binding = page<DateHeaderFragment>(4).binding
        val today = LocalDate.now()
        val month = binding.monthView.text as Spanned
        assertEquals(today.format(DateTimeFormatter.ofPattern("EEE MMM", Locale.ENGLISH)), month.toString())
        val red = month.getSpans(0, month.length, ForegroundColorSpan::class.java).single()
        // 0xFFFF0000 is opaque red; as a Kotlin literal it is a Long, so toInt gives the Int
        // colour.
        assertEquals(0xFFFF0000.toInt(), red.foregroundColor)
        assertEquals(0, month.getSpanStart(red))
        // The span covers characters 0 to 3, the three-letter weekday, as in Mon Jan.
        assertEquals(3, month.getSpanEnd(red))
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd")), binding.dayView.text.toString())
        assertEquals(today.format(DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH)).uppercase(), binding.weekView.text.toString())
    }

    @Test
    @Config(qualifiers = "zh")
    fun datePageShowsYearAndMonthInChinese() {
        val binding = page<DateHeaderFragment>(4).binding
        val today = LocalDate.now()
        // The same text as DateFormats.yearMonthFormatter's yyyy年M月 pattern, with the month
        // unpadded.
        assertEquals("${today.year}年${today.monthValue}月", binding.monthView.text.toString())
        assertEquals(today.format(DateTimeFormatter.ofPattern("EEEE", Locale.CHINESE)), binding.weekView.text.toString())
    }

    /** The landscape clock shows and is redrawn only in landscape; rotation re-applies this. */
    private fun assertLandscapeOnly(landscapeView: () -> View) {
        // The view is read through the lambda at every step, so each check sees the binding that
        // is current after configurationChange rather than a view captured before it.
        assertEquals(View.GONE, landscapeView().visibility)
        assertRedrawn(landscapeView(), false)
        // +land changes only the orientation qualifier and keeps the others; configurationChange
        // then applies the change to the activity.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        assertEquals(View.VISIBLE, landscapeView().visibility)
        assertRedrawn(landscapeView(), true)
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        assertEquals(View.GONE, landscapeView().visibility)
        assertRedrawn(landscapeView(), false)
    }

    @Test
    fun roundPageShowsItsClockOnlyInLandscape() {
        val page = page<OrientationFragment>(5)
        assertLandscapeOnly { page.binding.landscapeView }
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-port-mdpi")
    fun pixelPageSizesItsSquareAndShowsItsClockOnlyInLandscape() {
        val page = page<SquareFragment>(6)
        // At mdpi 1 dp is 1 px, so 200 is half of the 400 px screen width.
        assertEquals(200, page.binding.squareView.layoutParams.width)
        assertEquals(200, page.binding.squareView.layoutParams.height)
        assertTrue(page.binding.landscapeView is PixelClockView)
        assertLandscapeOnly { page.binding.landscapeView }
    }

    @Test
    @Config(qualifiers = "w900dp-h400dp-land-mdpi")
    fun squarePageSizesItsSquareAndShowsItsClockOnlyInLandscape() {
        val page = page<SquareOrientationFragment>(7)
        // Here 400 px equals the 400 dp screen height at mdpi.
        assertEquals(400, page.binding.squareView.layoutParams.width)
        assertEquals(400, page.binding.squareView.layoutParams.height)
        assertEquals(View.VISIBLE, page.binding.landscapeView.visibility)
        // The page starts in landscape, so it switches to portrait first and assertLandscapeOnly
        // then runs its usual cycle.
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        assertLandscapeOnly { page.binding.landscapeView }
        // The test ends in portrait, where the page's job is expected to be inactive.
        assertFalse(page.job!!.isActive)
    }
}
