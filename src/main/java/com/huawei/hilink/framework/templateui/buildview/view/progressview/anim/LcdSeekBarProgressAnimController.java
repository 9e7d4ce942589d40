/*
 * Animates a SeekBar and its percentage TextView from the current progress to a target value,
 * replacing any animation still running. Callers set the seek bar and text view, then request a
 * target. The first request after construction is skipped so the initial value is shown without
 * animating. Duration comes from the progress gap: either fixed steps or proportional to a
 * 15-second full sweep. The single current animator is kept in mAnimator and cleared on end, on
 * stop, or when the seek bar leaves the window.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview.anim;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/** 进度条根据进度创建对应的动画 */
public class LcdSeekBarProgressAnimController {

    public static final String TAG = "LcdSeekBarProgressAnimController";

    /** 最大进度 */
    public static final int PROGRESS_MAX = 100;

    /** 半进度值 */
    public static final int PROGRESS_HALF = PROGRESS_MAX / 2;

    /** 进度差较大时的动画时长 */
    public static final long SHORT_DURATION_MS = 2 * 1000;

    /** 进度差较小时的动画时长 */
    public static final long MEDIUM_DURATION_MS = 1 * 1000;

    /** 满进度的动画时长 */
    public static final long FULL_DURATION_MS = 15 * 1000;

    /** 进度动画开 */
    public static final int STATUS_OPEN = 0;

    /** 进度动画关 */
    public static final int STATUS_CLOSE = 1;

    /** 进度动画停止 */
    public static final int STATUS_STOP = 2;

    public static String getTag() {
        return TAG;
    }

    /** 动画 */
    public ValueAnimator mAnimator;

    /** 进度条 */
    public SeekBar mSeekBar;

    /** 进度文字视图 */
    public TextView mDisplayItemView;

    /** 跳过这次动画 */
    public boolean skipNextAnim = true;

    /**
     * Returns false without animating once, while skipNextAnim is set; every later call animates
     * and returns true.
     */
    public boolean isAnimateToProcess(int processInt, boolean isFullAnim) {
        if (skipNextAnim) {
            skipNextAnim = false;
            return false;
        }
        animateToProcess(processInt, isFullAnim);
        return true;
    }

    /**
     * Text is read back from the seek bar rather than the animated value, so both always agree;
     * for example, a value of 42 gives "42%".
     */
    public static void onAnimatorUpdate(SeekBar seekBar, TextView mDisplayItemView, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        seekBar.setProgress(value);
        mDisplayItemView.setText(seekBar.getProgress() + "%");
    }

    /**
     * Scales linearly against a full 0–100 sweep of FULL_DURATION_MS; a gap of 30 gives 30 * 15000
     * / 100 = 4500 ms.
     */
    public static long getDurationByDiff(int diffProgress) {
        return (long) (diffProgress * (float) FULL_DURATION_MS / PROGRESS_MAX);
    }

    /** 停止当前动画并动画到目标进度 */
    public void animateToProcess(int targetProgress, boolean isFullAnim) {
        // Copied into locals so the update lambda keeps using the views that were set when this
        // animation started.
        SeekBar seekBar = this.mSeekBar;
        TextView mDisplayItemView = this.mDisplayItemView;
        if (seekBar == null || mDisplayItemView == null) {
            return;
        }
        // The gap is measured before stopAnim, from whatever progress the previous animation had
        // reached, so the new run continues smoothly from that point.
        int diffProgress = Math.abs(seekBar.getProgress() - targetProgress);
        stopAnim();
        if (diffProgress == 0) {
            return;
        }

        ValueAnimator valueAnimator;
        valueAnimator = ValueAnimator.ofInt(seekBar.getProgress(), targetProgress);
        // A null interpolator makes ValueAnimator interpolate linearly.
        valueAnimator.setInterpolator(null);
        valueAnimator.setDuration(getAnimDuration(isFullAnim, diffProgress));

        valueAnimator.addUpdateListener(animation -> onAnimatorUpdate(seekBar, mDisplayItemView, animation));
        mAnimator = valueAnimator;
        mAnimator.start();
        mAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getTag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On normal completion, stopAnim removes the listeners and clears mAnimator.
                stopAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                getTag();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                getTag();
            }
        });
    }

    /**
     * With isFullAnim the time is proportional to the gap; otherwise a gap of 50 or less takes
     * 1000 ms and a larger gap takes 2000 ms (a gap of 70 gives 2000 ms).
     */
    public final long getAnimDuration(boolean isFullAnim, int diffProgress) {
        if (isFullAnim) {
            return getDurationByDiff(diffProgress);
        }
        if (diffProgress <= PROGRESS_HALF) {
            return MEDIUM_DURATION_MS;
        }
        return SHORT_DURATION_MS;
    }

    public void setDisplayItemViewRight(TextView mNumTextViewRight) {
        this.mDisplayItemView = mNumTextViewRight;
    }

    public void setSeekBar(SeekBar mSeekBar) {
        this.mSeekBar = mSeekBar;
        if (mSeekBar != null) {
            mSeekBar.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Log.info(true, getTag(), "onViewAttachedToWindow");
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // One-shot: the listener removes itself and stops the animation so no updates
                    // reach a detached view.
                    mSeekBar.removeOnAttachStateChangeListener(this);
                    stopAnim();
                }
            });
        }
    }

    public void stopAnim() {
        ValueAnimator valueAnimator = mAnimator;
        if (valueAnimator == null) {
            return;
        }
        // Listeners are removed before cancel so the old animator's end and cancel callbacks do
        // not run.
        valueAnimator.removeAllListeners();
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        mAnimator = null;
    }
}
