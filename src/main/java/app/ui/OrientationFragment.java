/*
 * Shows a landscape-only view and runs a coroutine while the device is in landscape.
 * updateVisibility is the single entry point. It is called once from initViews and again on each
 * configuration change. It toggles the view and replaces the job field, cancelling the previous
 * job first, or only cancels it when leaving landscape. The scope uses the main dispatcher, so the
 * coroutine runs on the UI thread.
 */
package app.ui;

import android.content.res.Configuration;
import android.view.View;

import app.clock.fragment.BaseBindingFragment;

import databinding.RoundClockBinding;

import app.page.PageConfig;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class OrientationFragment extends BaseBindingFragment<RoundClockBinding> {
    /**
     * Null until the first landscape check; after leaving landscape it still holds the cancelled
     * job.
     */
    public Job job;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

    @Override
    public final void initViews(View view) {
        updateVisibility();
    }

    @Override
    public final void initData() {}

    public final void updateVisibility() {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.binding.landscapeView.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        if (isLandscape) {
            if (this.job != null) {
                // Cancelling first means a repeated call while in landscape replaces the running
                // coroutine instead of adding a second one.
                this.job.cancel(null);
            }
            this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OrientationVisibilityCoroutine(this, null));
        } else {
            if (this.job != null) {
                this.job.cancel(null);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateVisibility();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the landscape coroutine when the fragment is destroyed.
        if (this.job != null) {
            this.job.cancel(null);
        }
    }

    @Override
    public final PageConfig getPageConfig() {
        return PageConfig.ORIENTATION;
    }
}
