/*
 * Checks that the base fragment turns a page config into the matching view binding, inflated with
 * a themed inflater under Robolectric. A minimal Page subclass supplies only the config. Each test
 * calls onCreateView directly with the shared inflater and then inspects the binding field and the
 * returned root. The second test clones the inflater with a factory that replaces clock views.
 * This checks the error the binding raises when a required id is absent from the inflated tree.
 */
package app.clock.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import app.page.PageConfig
import com.lornebex.clock.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseBindingFragmentTest {

    /**
     * Concrete fragment that returns the given config and leaves view and data setup empty, so
     * only the base class's inflation and binding run.
     */
    class Page(private val config: PageConfig) : BaseBindingFragment<ViewBinding>() {
        override fun getPageConfig() = config
        override fun initViews(rootView: View) {}
        override fun initData() {}
    }

    /**
     * Wrapping the application in the app theme lets layouts resolve their themed attributes
     * during inflation; every test shares this inflater or a clone of it.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun eachPageTypeInflatesItsLayoutAndBindsItsViews() {
        val bindings = mapOf(
            PageConfig.CLOCK_PAGER to "ClockPagerBinding", PageConfig.MULTI to "MultiPageBinding",
            PageConfig.SETTING to "SettingBinding", PageConfig.ANALOG to "AnalogClockBinding",
            PageConfig.ALARM_CLOCK to "DigitalClockBinding", PageConfig.FLIP to "FlipClockBinding",
            PageConfig.TIME to "SolarBinding", PageConfig.LEFT to "LeftPageBinding",
            PageConfig.RIGHT to "RightPageBinding", PageConfig.DATE_HEADER to "DateBinding",
            PageConfig.SQUARE to "PixelClockBinding", PageConfig.ORIENTATION to "RoundClockBinding",
            PageConfig.SQUARE_ORIENTATION to "SquareClockBinding", PageConfig.CALENDAR to "CalendarBinding"
        )
        // Iterates every enum value. A config absent from the map yields null, which fails with
        // the config's name as the message, so a newly added config must also be added to the map.
        for (config in PageConfig.values()) {
            val page = Page(config)
            val root = page.onCreateView(inflater, null, null)
            assertEquals(config.name, bindings[config], page.binding.javaClass.simpleName)
            // The view returned to the fragment must be the binding's own root, not a separate
            // wrapper.
            assertSame(root, page.binding.root)
        }
    }

    @Test
    fun aMissingRequiredViewThrowsNamingItsId() {
        // A factory that makes every clock view an anonymous View, so the id is missing.
        val withoutClock = inflater.cloneInContext(inflater.context).apply {
            // For any tag ending in ClockView, the factory returns a bare View with no id, so the
            // binding's lookup for clock_view finds nothing. Returning null for other tags lets
            // the inflater build them as usual.
            factory2 = object : LayoutInflater.Factory2 {
                override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                    if (name.endsWith("ClockView")) View(context) else null

                override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = null
            }
        }
        // Only the ANALOG config is used, because the expected message names clock_view as its
        // missing id.
        val error = assertThrows(NullPointerException::class.java) {
            Page(PageConfig.ANALOG).onCreateView(withoutClock, null, null)
        }
        assertEquals("Missing required view with ID: com.lornebex.clock:id/clock_view", error.message)
    }
}
