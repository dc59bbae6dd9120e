/*
 * Holds MainActivity's root ConstraintLayout and its ViewPager2. MainActivity builds this binding
 * by hand in onCreate and sets the pager's adapter through viewPager.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class ClockPagerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ViewPager2 viewPager;

    public ClockPagerBinding(
            ConstraintLayout rootView,
            ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
