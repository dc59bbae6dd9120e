/*
 * Holds a RelativeLayout root and a RoundClockView named landscapeView; getRoot returns the root.
 * Both fields are final and set once in the constructor, so a rebuilt hierarchy needs a new
 * binding.
 */
package databinding;

import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import com.lornebex.clock.widget.clock.RoundClockView;

public final class RoundClockBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final RoundClockView landscapeView;

    public RoundClockBinding(
            RelativeLayout rootView,
            RoundClockView landscapeView) {
        this.rootView = rootView;
        this.landscapeView = landscapeView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
