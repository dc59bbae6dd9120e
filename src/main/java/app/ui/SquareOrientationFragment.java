package app.ui;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import app.clock.fragment.BaseBindingFragment;

import app.databinding.SquareClockBinding;

import app.page.PageConfig;

import kotlinx.coroutines.internal.k_2;

import l4.c1_2;

import l6.d1_2;

/**
 * Square clock page that combines a screen-sized square with a landscape-only view driven by a
 * coroutine.
 */
public final class SquareOrientationFragment extends BaseBindingFragment<SquareClockBinding> {
    public d1_2 job;
    public final kotlinx.coroutines.internal.b_2 scope = a6.d_2.a(k_2.a);

    @Override
    public final void initViews(View view) {
        int width = c1_2.h();
        int height = c1_2.g();
        k1.a_2 viewBinding = this.binding;
        ViewGroup.LayoutParams layoutParams = ((SquareClockBinding) viewBinding).squareView.getLayoutParams();
        // The side is the smaller of half the width and the full height. Example: 2400 x 1080
        // gives min(1200, 1080) = 1080.
        int square = Math.min(width / 2, height);
        layoutParams.width = square;
        layoutParams.height = square;
        viewBinding = this.binding;
        ((SquareClockBinding) viewBinding).squareView.setLayoutParams(layoutParams);
        android.util.Log.d("ltnq","width: " + width + "\nheight: " + height + "\nsquare: " + square);
    }

    @Override
    public final void initData() {
        updateVisibility();
    }

    public final void updateVisibility() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean isLandscape = k().getConfiguration().orientation == 2;
        k1.a_2 viewBinding = this.binding;
        ((SquareClockBinding) viewBinding).landscapeView.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        // Cancels any running job before launching, so rotations never stack coroutines.
        if (isLandscape) {
            if (this.job != null) {
                a6.d_2.c(this.job);
            }
            this.job = a6.d_2.l(this.scope, null, new SquareOrientationVisibilityCoroutine(this, null), 3);
        } else {
            // Outside landscape, the job is only cancelled and no new one is started.
            if (this.job != null) {
                a6.d_2.c(this.job);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies visibility after rotation.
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
        return PageConfig.SQUARE_ORIENTATION;
    }
}
