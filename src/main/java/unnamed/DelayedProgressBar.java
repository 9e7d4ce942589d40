/*
 * Shows the progress bar only after a 500 ms delay, and once it is visible keeps it up for at
 * least 500 ms before hiding it. postShow and postHide post to the view's message queue, which
 * then calls showDelayed or hideAfterMinimum. Those methods schedule showAction and hideAction,
 * and showPending, hidePending, hideRequested and startTime carry the state between the steps.
 * Visibility values 0 and 8 are View.VISIBLE and View.GONE.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DelayedProgressBar extends ProgressBar {
    public static final int MIN_SHOW_TIME = 500;
    public static final int MIN_DELAY = 500;
    public final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            DelayedProgressBar.this.resetAndHide();
        }
    };
    /**
     * Set while hideAction is queued, so repeated hide requests do not queue it a second time.
     */
    public boolean hidePending = false;
    /**
     * showNow checks this flag, so once a hide has been requested the bar stays hidden until
     * showDelayed clears it.
     */
    public boolean hideRequested = false;
    /**
     * Time in ms when the bar became visible. The value -1 means it has not been shown, which lets
     * a hide take effect at once.
     */
    public long startTime = -1;
    public final Runnable showAction = new Runnable() {
        @Override
        public void run() {
            DelayedProgressBar.this.showNow();
        }
    };
    public boolean showPending = false;

    public DelayedProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public DelayedProgressBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public void postHide() {
        // Runs hideAfterMinimum on the view's own queue, so the caller need not be on the main
        // thread.
        post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                DelayedProgressBar.this.hideAfterMinimum();
            }
        });
    }

    // Once shown, the bar stays visible for at least 500 ms before it is hidden
    @MainThread
    public final void hideAfterMinimum() {
        this.hideRequested = true;
        removeCallbacks(this.showAction);
        this.showPending = false;
        long currentTimeMillis = System.currentTimeMillis();
        long shownAt = this.startTime;
        long shownFor = currentTimeMillis - shownAt;
        // For example, a bar shown at t=1000 and hidden at t=1200 gives shownFor 200, so
        // hideAction is posted 300 ms later. If startTime is -1 the bar was never shown and is
        // hidden right away.
        if (shownFor >= 500 || shownAt == -1) {
            setVisibility(8);
        } else if (!this.hidePending) {
            postDelayed(this.hideAction, 500 - shownFor);
            this.hidePending = true;
        }
    }

    public void postShow() {
        post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                DelayedProgressBar.this.showDelayed();
            }
        });
    }

    public final void resetAndHide() {
        this.hidePending = false;
        this.startTime = -1;
        setVisibility(8);
    }

    public final void cancelPending() {
        removeCallbacks(this.hideAction);
        removeCallbacks(this.showAction);
    }

    // The bar only appears if it is still wanted after a 500 ms delay
    @MainThread
    public final void showDelayed() {
        // A new show request cancels any queued hide and restarts the cycle. The minimum-show
        // timer starts only when showNow actually runs.
        this.startTime = -1;
        this.hideRequested = false;
        removeCallbacks(this.hideAction);
        this.hidePending = false;
        if (!this.showPending) {
            postDelayed(this.showAction, 500);
            this.showPending = true;
        }
    }

    public final void showNow() {
        this.showPending = false;
        if (!this.hideRequested) {
            this.startTime = System.currentTimeMillis();
            setVisibility(0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any queued show or hide action whenever the view enters or leaves a window.
        cancelPending();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPending();
    }
}
