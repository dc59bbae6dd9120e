/*
 * Holds a ConstraintLayout root with tvHour and tvMinute texts; getRoot returns the root. The
 * fields are final and set only in the constructor, so a rebuilt hierarchy needs a new binding.
 */
package databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SolarBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView tvHour;
    public final AppCompatTextView tvMinute;

    public SolarBinding(
            ConstraintLayout rootView,
            AppCompatTextView tvHour,
            AppCompatTextView tvMinute) {
        this.rootView = rootView;
        this.tvHour = tvHour;
        this.tvMinute = tvMinute;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
