/*
 * Sizes a square view from the screen dimensions and shows a landscape-only view with a coroutine
 * that runs while in landscape. initViews fixes the square's side once. initData then calls
 * updateVisibility, which runs again on each configuration change to toggle the view and restart
 * or cancel the job. onDestroy cancels whichever job is stored last. Coroutines run in a
 * main-dispatcher scope held by the fragment.
 */
package app.ui;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import app.clock.fragment.BaseBindingFragment;

import databinding.PixelClockBinding;

import app.page.PageConfig;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import app.util.ScreenSize;

public final class SquareFragment extends BaseBindingFragment<PixelClockBinding> {
    public Job job;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

    @Override
    public final void initViews(View view) {
        // Example: with 2400 by 1080 the side is min(1200, 1080) = 1080, and with 1080 by 2400 it
        // is min(540, 2400) = 540. Integer division drops the half pixel of an odd width.
        int width = ScreenSize.widthPixels();
        int height = ScreenSize.heightPixels();
        ViewGroup.LayoutParams layoutParams = this.binding.squareView.getLayoutParams();
        // 边长取屏幕宽度的一半与屏幕高度中的较小值
        int square = Math.min(width / 2, height);
        layoutParams.width = square;
        layoutParams.height = square;
        // Passing the params back through setLayoutParams makes the view lay out again at the new
        // size.
        this.binding.squareView.setLayoutParams(layoutParams);
        android.util.Log.d("ltnq","width: " + width + "\nheight: " + height + "\nsquare: " + square);
    }

    @Override
    public final void initData() {
        updateVisibility();
    }

    public final void updateVisibility() {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.binding.landscapeView.setVisibility(isLandscape ? View.VISIBLE : View.GONE);

        if (isLandscape) {
            if (this.job != null) {
                this.job.cancel(null);
            }
            // Any earlier job was cancelled just above, so the field now refers to the coroutine
            // this call started.
            this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SquareVisibilityCoroutine(this, null));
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
        return PageConfig.SQUARE;
    }
}
