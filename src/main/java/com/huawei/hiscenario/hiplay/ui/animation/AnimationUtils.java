/*
 * Gives a view press feedback by scaling both axes together: the shrink goes from full size to
 * 0.88 over 500 ms, and the recovery goes from 0.88 back to full size over 300 ms. Each call
 * builds a new AnimatorSet with a decelerating curve and reports progress through the caller's
 * listener. Calls share no state apart from the constants.
 */
package com.huawei.hiscenario.hiplay.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 动画工具类
 *
 */
public class AnimationUtils {
    private static final int RECOVERY_DURATION_TIME = 300;
    private static final int SCALE_DURATION_TIME = 500;
    private static final float SCALE_FACTOR_TO = 0.88f;
    private static final float SCALE_FACTOR_FROM = 1.0f;

    private AnimationUtils() {
    }

    /**
     * 恢复动画
     *
     * @param view {@link View}
     * @param listener {@link Animator.AnimatorListener}
     */
    public static void startRecoveryAnimation(View view, Animator.AnimatorListener listener) {
        // A null listener cancels the animation as surely as a null view does, so a caller that
        // needs no callbacks must still pass a listener.
        if (view == null || listener == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The recovery always starts at 0.88, not at the view's current scale. If it is called
        // partway through a shrink, the view snaps to 0.88 before growing.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", SCALE_FACTOR_TO, SCALE_FACTOR_FROM);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", SCALE_FACTOR_TO, SCALE_FACTOR_FROM);
        animatorSet.setDuration(RECOVERY_DURATION_TIME);
        animatorSet.addListener(listener);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // play().with() starts both axes at the same moment. The duration and interpolator set on
        // the AnimatorSet apply to both child animators.
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

    /**
     * 缩小动画
     *
     * @param view {@link View}
     * @param listener {@link Animator.AnimatorListener}
     */
    public static void startScaleAnimation(View view, Animator.AnimatorListener listener) {
        if (view == null || listener == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // This is the mirror of the recovery: 1.0 down to 0.88, so a later recovery starts from
        // exactly where this one ends.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", SCALE_FACTOR_FROM, SCALE_FACTOR_TO);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", SCALE_FACTOR_FROM, SCALE_FACTOR_TO);
        animatorSet.setDuration(SCALE_DURATION_TIME);
        animatorSet.addListener(listener);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }
}
