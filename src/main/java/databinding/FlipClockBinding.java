/*
 * Holds the flip page's FrameLayout root and its two FlipLayout cards, flipHour and flipMinute.
 * FlipClockFragment seeds the cards with setNumber, and ClockPagesTest reads their numberView text
 * and number.
 */
package databinding;

import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.lornebex.clock.widget.clock.FlipLayout;

public final class FlipClockBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FlipLayout flipHour;
    public final FlipLayout flipMinute;

    public FlipClockBinding(
            FrameLayout rootView,
            FlipLayout flipHour,
            FlipLayout flipMinute) {
        this.rootView = rootView;
        this.flipHour = flipHour;
        this.flipMinute = flipMinute;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
