package app.ui;

import android.content.res.Configuration;
import android.view.View;

import app.clock.fragment.BaseBindingFragment;

import app.databinding.RoundClockBinding;

import app.page.PageConfig;

import kotlinx.coroutines.internal.k_2;

import l6.d1_2;

/**
 * Round clock page. It shows a landscape-only view and runs a coroutine while in landscape.
 */
public final class OrientationFragment extends BaseBindingFragment<RoundClockBinding> {
    public d1_2 job;
    public final kotlinx.coroutines.internal.b_2 scope = a6.d_2.a(k_2.a);

    @Override
    public final void initViews(View view) {
        // Visibility is applied while the views are set up, so initData has nothing left to do.
        updateVisibility();
    }

    @Override
    public final void initData() {}

    public final void updateVisibility() {
        boolean isLandscape = k().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        k1.a_2 viewBinding = this.binding;
        ((RoundClockBinding) viewBinding).landscapeView.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        // The old job is cancelled before relaunching, so only one coroutine runs after each
        // configuration change.
        if (isLandscape) {
            if (this.job != null) {
                a6.d_2.c(this.job);
            }
            this.job = a6.d_2.l(this.scope, null, new OrientationVisibilityCoroutine(this, null), 3);
        } else {
            if (this.job != null) {
                a6.d_2.c(this.job);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation re-reads the orientation and reapplies visibility.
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
        return PageConfig.ORIENTATION;
    }
}
