package com.huawei.hilink.framework.plugin.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Paired scale animations: startScaleAnimation shrinks a view from full size to 88% over 500 ms,
 * and startRecoveryAnimation grows it back to full size over 300 ms.
 */
public class AnimationUtils {
    /**
     * The scale indicator of the unpressed state
     */
    public static final float SCALE_NORMAL = 1.0f;

    /**
     * The scale indicator of the pressed state
     */
    public static final float SCALE_PRESSED = 0.88f;

    /**
     * Shrinking animation duration
     */
    public static final int SCALE_DOWN_DURATION = 500;

    /**
     * Recovery animation duration
     */
    public static final int RECOVERY_DURATION = 300;

    /**
     * Play the recovery animation, scaling the view back to its normal size.
     *
     * @param view The target view
     * @param listener Listener of the animation
     */
    public static void startRecoveryAnimation(View view, Animator.AnimatorListener listener) {
        // A null listener also cancels the animation, so callers that need no callback must still
        // pass one.
        if (view == null || listener == null) {
            return;
        }
        AnimatorSet recoverAnimatorSet = new AnimatorSet();
        // Starts from SCALE_PRESSED rather than the current scale, so calling this mid-shrink
        // makes the view jump to 0.88 first.
        ObjectAnimator recoveryX = ObjectAnimator.ofFloat(view, "scaleX",
            SCALE_PRESSED, SCALE_NORMAL);
        ObjectAnimator recoveryY = ObjectAnimator.ofFloat(view, "scaleY",
            SCALE_PRESSED, SCALE_NORMAL);
        // Duration and interpolator set on the set apply to both child animators, which play
        // together.
        recoverAnimatorSet.setDuration(RECOVERY_DURATION);
        recoverAnimatorSet.addListener(listener);
        recoverAnimatorSet.setInterpolator(new DecelerateInterpolator());
        recoverAnimatorSet.play(recoveryX).with(recoveryY);
        recoverAnimatorSet.start();
    }

    /**
     * Start the shrinking animation.
     *
     * @param view The target view
     * @param listener Listener of the animation
     */
    public static void startScaleAnimation(View view, Animator.AnimatorListener listener) {
        if (view == null || listener == null) {
            return;
        }
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", SCALE_NORMAL,
            SCALE_PRESSED);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", SCALE_NORMAL,
            SCALE_PRESSED);
        scaleAnimatorSet.setDuration(SCALE_DOWN_DURATION);
        scaleAnimatorSet.addListener(listener);
        scaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
        scaleAnimatorSet.play(scaleX).with(scaleY);
        scaleAnimatorSet.start();
    }
}
