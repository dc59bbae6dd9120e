/*
 * Holds the analog page's RelativeLayout root and its ClockView; getRoot returns the root.
 * AnalogClockFragment reaches the dial through this binding.
 */
package databinding;

import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.lornebex.clock.widget.clock.ClockView;

public final class AnalogClockBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ClockView clockView;

    public AnalogClockBinding(
            RelativeLayout rootView,
            ClockView clockView) {
        this.rootView = rootView;
        this.clockView = clockView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
