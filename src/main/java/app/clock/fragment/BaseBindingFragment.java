/*
 * Builds the view for a page by reading the integer type from the subclass's page config,
 * inflating the matching layout and wrapping it in a binding object. Each case looks up the
 * layout's children by id, and most throw if a lookup fails. The result is stored in the shared
 * binding field as the subclass's VB type. Android calls onCreateView first, so binding is already
 * set when onViewCreated runs initViews and then initData. onDestroyView clears binding again, and
 * subclasses supply the page config and the two init steps.
 */
package app.clock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.haibin.calendarview.CalendarView;
import com.lornebex.clock.R;
import com.lornebex.clock.widget.clock.ClockView;
import com.lornebex.clock.widget.clock.FlipLayout;
import com.lornebex.clock.widget.clock.PixelClockView;
import com.lornebex.clock.widget.clock.RoundClockView;
import com.lornebex.clock.widget.clock.SquareClockView;

import databinding.AnalogClockBinding;
import databinding.CalendarBinding;
import databinding.ClockPagerBinding;
import databinding.DateBinding;
import databinding.DigitalClockBinding;
import databinding.FlipClockBinding;
import databinding.LeftPageBinding;
import databinding.MultiPageBinding;
import databinding.PixelClockBinding;
import databinding.RightPageBinding;
import databinding.RoundClockBinding;
import databinding.SettingBinding;
import databinding.SolarBinding;
import databinding.SquareClockBinding;

import app.page.PageConfig;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {
    /**
     * Holds the binding for the current view. It is null before onCreateView and again after
     * onDestroyView, so subclass code may read it only between those two callbacks.
     */
    public VB binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fails fast with an exception naming the parameter if the framework ever passes a null
        // inflater, before any layout work starts.
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Typed as the common ViewBinding interface because each case builds a different concrete
        // binding class; it is narrowed to VB only once, after the switch.
        ViewBinding binding;

        // Inflates the layout that belongs to the page type; any unknown type shows the calendar
        switch (getPageConfig().type) {
            // Each case inflates with attachToRoot false, as a fragment's view must be: container
            // only supplies layout parameters, and the fragment attaches the returned root itself.
            case 3: {
                View b = inflater.inflate(R.layout.fragment_analog, container, false);
                // findChildViewById is generic, so the target type comes from this declaration.
                // The same clock_view id is read as ClockView here and as PixelClockView,
                // RoundClockView and SquareClockView in other cases, so each layout must put the
                // matching class under that id.
                ClockView clockViewActivityAnalog = ViewBindings.findChildViewById(b, R.id.clock_view);
                if (clockViewActivityAnalog == null) {
                    // getResourceName turns the numeric id into its full resource name, so a
                    // missing clock_view produces a message ending in ":id/clock_view" rather than
                    // a bare integer.
                    String uid = b.getResources().getResourceName(R.id.clock_view);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                // The root cast must match the layout's top-level element; if fragment_analog's
                // root were not a RelativeLayout this line would throw ClassCastException.
                binding = new AnalogClockBinding(
                        (RelativeLayout) b,
                        clockViewActivityAnalog
                );

                break;
            }
            // A default label may sit anywhere in a Java switch and is taken only when no case
            // matches. Every value from 0 through 12 has its own case, so only values outside that
            // range, such as 13 or -1, reach the calendar, and the break keeps it from falling
            // into case 9.
            default: {
                View b = inflater.inflate(R.layout.fragment_calendar, container, false);
                AppCompatTextView calendarMonth = ViewBindings.findChildViewById(b, R.id.calendar_month);
                if (calendarMonth == null) {
                    String uid = b.getResources().getResourceName(R.id.calendar_month);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                // The layout must contain calendarView for inflation to succeed here, even though
                // only the month text and root are passed on to the binding.
                CalendarView calendarView = ViewBindings.findChildViewById(b, R.id.calendarView);
                if (calendarView == null) {
                    String uid = b.getResources().getResourceName(R.id.calendarView);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new CalendarBinding(
                        (ConstraintLayout) b,
                        calendarMonth
                );

                break;
            }
            case 9:  {
                // Date layout: the three child views found below go straight into the binding.
                View b = inflater.inflate(R.layout.fragment_date, container, false);
                AppCompatTextView dateDay = ViewBindings.findChildViewById(b, R.id.date_day);
                AppCompatTextView dateMonth = ViewBindings.findChildViewById(b, R.id.date_month);
                TextView dateWeek = ViewBindings.findChildViewById(b, R.id.date_week);

                binding = new DateBinding(
                        (ConstraintLayout) b,
                        dateDay,
                        dateMonth,
                        dateWeek
                );

                break;
            }
            case 4:  {
                // Digital layout: all seven lookups below are required, and any absent id ends
                // inflation with an exception naming that id.
                View b = inflater.inflate(R.layout.fragment_digital, container, false);
                AppCompatTextView digitalAlarmClock = ViewBindings.findChildViewById(b, R.id.digital_alarm_clock);
                if (digitalAlarmClock == null) {
                    String uid = b.getResources().getResourceName(R.id.digital_alarm_clock);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                LinearLayoutCompat digitalAlarmClockLine = ViewBindings.findChildViewById(b, R.id.digital_alarm_clock_line);
                if (digitalAlarmClockLine == null) {
                    String uid = b.getResources().getResourceName(R.id.digital_alarm_clock_line);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView digitalDay = ViewBindings.findChildViewById(b, R.id.digital_day);
                if (digitalDay == null) {
                    String uid = b.getResources().getResourceName(R.id.digital_day);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView digitalHour = ViewBindings.findChildViewById(b, R.id.digital_hour);
                if (digitalHour == null) {
                    String uid = b.getResources().getResourceName(R.id.digital_hour);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView digitalMinute = ViewBindings.findChildViewById(b, R.id.digital_minute);
                if (digitalMinute == null) {
                    String uid = b.getResources().getResourceName(R.id.digital_minute);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView digitalWeek = ViewBindings.findChildViewById(b, R.id.digital_week);
                if (digitalWeek == null) {
                    String uid = b.getResources().getResourceName(R.id.digital_week);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                // The layout must contain a child with the id view, even though the binding is
                // built from the root and the six children found above.
                LinearLayoutCompat view = ViewBindings.findChildViewById(b, R.id.view);
                if (view == null) {
                    String uid = b.getResources().getResourceName(R.id.view);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new DigitalClockBinding(
                        (LinearLayoutCompat) b,
                        digitalAlarmClock,
                        digitalAlarmClockLine,
                        digitalDay,
                        digitalHour,
                        digitalMinute,
                        digitalWeek
                );

                break;
            }
            case 5: {
                // Flip layout: every one of the seven children below must be present, while the
                // binding keeps only the root and the hour and minute flip views.
                View b = inflater.inflate(R.layout.fragment_flip, container, false);
                CardView cardView1 = ViewBindings.findChildViewById(b, R.id.cardView1);
                if (cardView1 == null) {
                    String uid = b.getResources().getResourceName(R.id.cardView1);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                CardView cardView2 = ViewBindings.findChildViewById(b, R.id.cardView2);
                if (cardView2 == null) {
                    String uid = b.getResources().getResourceName(R.id.cardView2);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                CardView cardView3 = ViewBindings.findChildViewById(b, R.id.cardView3);
                if (cardView3 == null) {
                    String uid = b.getResources().getResourceName(R.id.cardView3);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                FlipLayout flipHour = ViewBindings.findChildViewById(b, R.id.flip_hour);
                if (flipHour == null) {
                    String uid = b.getResources().getResourceName(R.id.flip_hour);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                FlipLayout flipMinute = ViewBindings.findChildViewById(b, R.id.flip_minute);
                if (flipMinute == null) {
                    String uid = b.getResources().getResourceName(R.id.flip_minute);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                FlipLayout flipSecond = ViewBindings.findChildViewById(b, R.id.flip_second);
                if (flipSecond == null) {
                    String uid = b.getResources().getResourceName(R.id.flip_second);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                View lastPriceLine = ViewBindings.findChildViewById(b, R.id.last_price_line);
                if (lastPriceLine == null) {
                    String uid = b.getResources().getResourceName(R.id.last_price_line);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new FlipClockBinding(
                        (FrameLayout) b,
                        flipHour,
                        flipMinute
                );
                break;
            }
            case 7: {
                View b = inflater.inflate(R.layout.fragment_left, container, false);
                // Left page layout: its root is itself the pager, so no child lookup is needed and
                // only the inflated root is checked.
                if (b == null)
                    throw new NullPointerException("rootView");

                // The same ViewPager2 instance is passed twice, once as the binding's root and
                // once as its pager view.
                binding = new LeftPageBinding((ViewPager2) b, (ViewPager2) b);
                break;
            }
            case 1: {
                // Multi layout: the left and right containers are both FrameLayouts here.
                View b = inflater.inflate(R.layout.fragment_multi, container, false);
                FrameLayout leftContainer = ViewBindings.findChildViewById(b, R.id.leftContainer);
                if (leftContainer == null) {
                    String uid = b.getResources().getResourceName(R.id.leftContainer);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                FrameLayout rightContainer = ViewBindings.findChildViewById(b, R.id.rightContainer);
                if (rightContainer == null) {
                    String uid = b.getResources().getResourceName(R.id.rightContainer);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new MultiPageBinding(
                        (LinearLayoutCompat) b,
                        leftContainer,
                        rightContainer
                );

                break;
            }
            case 10: {
                View b = inflater.inflate(R.layout.fragment_pixel, container, false);
                PixelClockView clockViewFragmentPixel = ViewBindings.findChildViewById(b, R.id.clock_view);
                if (clockViewFragmentPixel == null) {
                    String uid = b.getResources().getResourceName(R.id.clock_view);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                // The square_view child is kept as a plain View, so any view class satisfies this
                // lookup.
                View squareViewFragmentPixel = ViewBindings.findChildViewById(b, R.id.square_view);
                if (squareViewFragmentPixel == null) {
                    String uid = b.getResources().getResourceName(R.id.square_view);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new PixelClockBinding(
                        (ConstraintLayout) b,
                        clockViewFragmentPixel,
                        squareViewFragmentPixel
                );

                break;
            }
            case 8: {
                View b = inflater.inflate(R.layout.fragment_right, container, false);
                if (b == null)
                    throw new NullPointerException("rootView");

                // Right page layout: like the left page, the root ViewPager2 serves as both the
                // binding root and its pager.
                binding = new RightPageBinding((ViewPager2) b, (ViewPager2) b);
                break;
            }
            case 11: {
                View b = inflater.inflate(R.layout.fragment_round, container, false);
                RoundClockView clockViewFragmentRound = ViewBindings.findChildViewById(b, R.id.clock_view);
                if (clockViewFragmentRound == null) {
                    String uid = b.getResources().getResourceName(R.id.clock_view);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new RoundClockBinding((RelativeLayout) b, clockViewFragmentRound);
                break;
            }
            case 2: {
                View b = inflater.inflate(R.layout.fragment_setting, container, false);
                // The id rightContainer is also used by the multi layout, but here it is read as a
                // LinearLayoutCompat, so a FrameLayout under this id in fragment_setting would
                // fail with ClassCastException.
                LinearLayoutCompat rightContainer = ViewBindings.findChildViewById(b, R.id.rightContainer);
                if (rightContainer == null) {
                    String uid = b.getResources().getResourceName(R.id.rightContainer);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView settingFeedback = ViewBindings.findChildViewById(b, R.id.setting_feedback);
                if (settingFeedback == null) {
                    String uid = b.getResources().getResourceName(R.id.setting_feedback);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView settingFollow = ViewBindings.findChildViewById(b, R.id.setting_follow);
                if (settingFollow == null) {
                    String uid = b.getResources().getResourceName(R.id.setting_follow);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView settingLink = ViewBindings.findChildViewById(b, R.id.setting_link);
                if (settingLink == null) {
                    String uid = b.getResources().getResourceName(R.id.setting_link);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView settingVersion = ViewBindings.findChildViewById(b, R.id.setting_version);
                if (settingVersion == null) {
                    String uid = b.getResources().getResourceName(R.id.setting_version);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new SettingBinding(
                        (LinearLayoutCompat) b,
                        settingFeedback,
                        settingFollow,
                        settingLink,
                        settingVersion
                );

                break;
            }
            case 6: {
                // Solar layout: hour, minute and the view id must all exist, and the binding is
                // built from the root plus hour and minute.
                View b = inflater.inflate(R.layout.fragment_solar, container, false);
                AppCompatTextView solarHour = ViewBindings.findChildViewById(b, R.id.solar_hour);
                if (solarHour == null) {
                    String uid = b.getResources().getResourceName(R.id.solar_hour);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                AppCompatTextView solarMinute = ViewBindings.findChildViewById(b, R.id.solar_minute);
                if (solarMinute == null) {
                    String uid = b.getResources().getResourceName(R.id.solar_minute);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                LinearLayoutCompat view = ViewBindings.findChildViewById(b, R.id.view);
                if (view == null) {
                    String uid = b.getResources().getResourceName(R.id.view);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new SolarBinding((ConstraintLayout) b, solarHour, solarMinute);
                break;
            }
            case 12: {
                // Square layout: it mirrors the pixel case with a SquareClockView under clock_view
                // and a plain square_view.
                View b = inflater.inflate(R.layout.fragment_square, container, false);
                SquareClockView clockViewFragmentSquare = ViewBindings.findChildViewById(b, R.id.clock_view);
                if (clockViewFragmentSquare == null) {
                    String uid = b.getResources().getResourceName(R.id.clock_view);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                View squareViewFragmentSquare = ViewBindings.findChildViewById(b, R.id.square_view);
                if (squareViewFragmentSquare == null) {
                    String uid = b.getResources().getResourceName(R.id.square_view);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new SquareClockBinding(
                        (ConstraintLayout) b,
                        clockViewFragmentSquare,
                        squareViewFragmentSquare
                );

                break;
            }
            case 0: {
                // Clock pager layout: unlike the left and right pages, the ViewPager2 here is a
                // child of a ConstraintLayout root and is found by id.
                View b = inflater.inflate(R.layout.fragment_clock, container, false);
                ViewPager2 viewPager = ViewBindings.findChildViewById(b, R.id.viewPager);
                if (viewPager == null) {
                    String uid = b.getResources().getResourceName(R.id.viewPager);
                    throw new NullPointerException("Missing required view with ID: ".concat(uid));
                }

                binding = new ClockPagerBinding((ConstraintLayout) b, viewPager);
                break;
            }
        }

        // This cast is unchecked because VB is erased at runtime, so nothing is checked here. If a
        // subclass's VB does not match the binding class chosen for its page type, the
        // ClassCastException surfaces later, where subclass code reads binding as VB.
        this.binding = (VB) binding;
        // Returns the root view of the chosen binding, which becomes the fragment's view and is
        // later passed to onViewCreated.
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The super call runs first so the framework finishes tearing down the view before the
        // reference is dropped.
        super.onDestroyView();
        // The view hierarchy is released once the view is gone while the fragment object may live
        // on, for example on the back stack. Any later read of binding sees null until
        // onCreateView runs again.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // initViews runs before initData, so data loading can rely on views already configured.
        // Binding is already assigned because onCreateView returned first.
        initViews(view);
        initData();
    }

    /**
     * Read inside onCreateView before any view exists, so implementations must not depend on the
     * fragment's view or binding. Its type value alone picks the layout.
     */
    public abstract PageConfig getPageConfig();

    /**
     * Receives the root returned by onCreateView, the same view held by binding's root.
     */
    public abstract void initViews(View rootView);

    /**
     * Called once per view creation, after initViews, so it runs again each time the view is
     * recreated.
     */
    public abstract void initData();
}
