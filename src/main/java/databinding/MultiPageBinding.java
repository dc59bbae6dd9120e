/*
 * Holds a LinearLayoutCompat root with two FrameLayout containers, leftContainer and
 * rightContainer; getRoot returns the root. The fields are final and set only by the constructor,
 * so a new view hierarchy needs a new binding.
 */
package databinding;

import android.widget.FrameLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class MultiPageBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final FrameLayout leftContainer;
    public final FrameLayout rightContainer;

    public MultiPageBinding(
            LinearLayoutCompat rootView,
            FrameLayout leftContainer,
            FrameLayout rightContainer) {
        this.rootView = rootView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
