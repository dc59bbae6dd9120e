/*
 * Holds a ConstraintLayout root and three date texts: dayView and monthView are
 * AppCompatTextViews, and weekView is a plain TextView. getRoot returns the root. All fields are
 * final and set once in the constructor, so each inflated hierarchy gets its own binding.
 */
package databinding;

import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView dayView;
    public final AppCompatTextView monthView;
    public final TextView weekView;

    public DateBinding(
            ConstraintLayout rootView,
            AppCompatTextView dayView,
            AppCompatTextView monthView,
            TextView weekView) {
        this.rootView = rootView;
        this.dayView = dayView;
        this.monthView = monthView;
        this.weekView = weekView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
