/*
 * Pairs a ConstraintLayout root with its calendarMonth text view; getRoot returns the root. Both
 * references are final, so a new view hierarchy needs a new binding.
 */
package databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CalendarBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView calendarMonth;

    public CalendarBinding(
            ConstraintLayout rootView,
            AppCompatTextView calendarMonth) {
        this.rootView = rootView;
        this.calendarMonth = calendarMonth;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
