/*
 * Holds a ViewPager2 root and a second ViewPager2 reference named viewPager; getRoot returns
 * rootView. Both fields are final and set once in the constructor.
 */
package databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class RightPageBinding implements ViewBinding {
    public final ViewPager2 rootView;
    public final ViewPager2 viewPager;

    public RightPageBinding(
            ViewPager2 rootView,
            ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    public ViewPager2 getRoot() {
        return rootView;
    }
}
