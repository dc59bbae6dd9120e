/*
 * Gives a square view a side fitted to the screen and, only in landscape, shows a second view and
 * runs a coroutine. The side is set once in initViews. initData then calls updateVisibility, which
 * runs again on each configuration change to show or hide the view and restart or cancel the job.
 * onDestroy cancels whatever job is stored last.
 */
package app.ui;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import app.clock.fragment.BaseBindingFragment;

import databinding.SquareClockBinding;

import app.page.PageConfig;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import app.util.ScreenSize;

public final class SquareOrientationFragment extends BaseBindingFragment<SquareClockBinding> {
    public Job job;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

    @Override
    public final void initViews(View view) {
        int width = ScreenSize.widthPixels();
        int height = ScreenSize.heightPixels();
        ViewGroup.LayoutParams layoutParams = this.binding.squareView.getLayoutParams();
        // The side is half the width or the full height, whichever is smaller, e.g. 1920 by 1200
        // gives min(960, 1200) = 960.
        int square = Math.min(width / 2, height);
        layoutParams.width = square;
        layoutParams.height = square;
        this.binding.squareView.setLayoutParams(layoutParams);
        android.util.Log.d("ltnq","width: " + width + "\nheight: " + height + "\nsquare: " + square);
    }

    @Override
    public final void initData() {
        updateVisibility();
    }

    public final void updateVisibility() {
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE; all other values take the
        // else branch.
        boolean isLandscape = getResources().getConfiguration().orientation == 2;
        this.binding.landscapeView.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        if (isLandscape) {
            if (this.job != null) {
                this.job.cancel(null);
            }
            // The previous job is cancelled first, so this launch replaces it rather than running
            // alongside it.
            this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SquareOrientationVisibilityCoroutine(this, null));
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
        return PageConfig.SQUARE_ORIENTATION;
    }
}
