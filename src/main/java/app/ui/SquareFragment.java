package app.ui;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import app.clock.fragment.BaseBindingFragment;

import app.databinding.PixelClockBinding;

import app.page.PageConfig;

import kotlinx.coroutines.internal.k_2;

import l4.c1_2;

import l6.d1_2;

/**
 * Pixel clock page. It holds a square view sized from the screen and a landscape-only view, and
 * runs a coroutine while in landscape.
 */
public final class SquareFragment extends BaseBindingFragment<PixelClockBinding> {
    public d1_2 job;
    public final kotlinx.coroutines.internal.b_2 scope = a6.d_2.a(k_2.a);

    @Override
    public final void initViews(View view) {
        int width = c1_2.h();
        int height = c1_2.g();
        k1.a_2 viewBinding = this.binding;
        ViewGroup.LayoutParams layoutParams = ((PixelClockBinding) viewBinding).squareView.getLayoutParams();
        // 边长取屏幕宽度的一半与屏幕高度中的较小值
        int square = Math.min(width / 2, height);
        // Example: width 2400 and height 1080 give min(1200, 1080) = 1080 for both sides.
        layoutParams.width = square;
        layoutParams.height = square;
        viewBinding = this.binding;
        ((PixelClockBinding) viewBinding).squareView.setLayoutParams(layoutParams);
        android.util.Log.d("ltnq","width: " + width + "\nheight: " + height + "\nsquare: " + square);
    }

    @Override
    public final void initData() {
        // Visibility is set here, after initViews has sized the square.
        updateVisibility();
    }

    public final void updateVisibility() {
        boolean isLandscape = k().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        k1.a_2 viewBinding = this.binding;
        ((PixelClockBinding) viewBinding).landscapeView.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        // Any running job is cancelled before a new one starts, so repeated rotations never leave
        // two of these coroutines running.
        if (isLandscape) {
            if (this.job != null) {
                a6.d_2.c(this.job);
            }
            this.job = a6.d_2.l(this.scope, null, new SquareVisibilityCoroutine(this, null), 3);
        } else {
            // Leaving landscape only cancels; the field keeps the old job, and later calls cancel
            // it again.
            if (this.job != null) {
                a6.d_2.c(this.job);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is re-read from the current configuration, so rotation reapplies visibility.
        updateVisibility();
    }

    @Override
    public final void v() {
        super.v();
        // Stops the landscape coroutine when v() runs.
        if (this.job != null) {
            a6.d_2.c(this.job);
        }
    }

    @Override
    public final PageConfig getPageConfig() {
        return PageConfig.SQUARE;
    }
}
