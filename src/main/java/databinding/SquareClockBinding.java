/*
 * Holds a ConstraintLayout root, a SquareClockView named landscapeView and a plain View named
 * squareView; getRoot returns the root. The fields are final and set only in the constructor, so
 * each inflated hierarchy needs its own binding.
 */
package databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.lornebex.clock.widget.clock.SquareClockView;

public final class SquareClockBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SquareClockView landscapeView;
    public final View squareView;

    public SquareClockBinding(
            ConstraintLayout rootView,
            SquareClockView landscapeView,
            View squareView) {
        this.rootView = rootView;
        this.landscapeView = landscapeView;
        this.squareView = squareView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
