/*
 * Builds and starts property animations on card views: a grow-and-fade-in for an added card, a
 * shrink-and-fade-out for a removed card, and translation moves for a batch of cards. Each
 * animation reports completion through AnimationCallback. The batch move joins many per-view
 * animations into one completion through a shared countdown. Every animator is built with the
 * instance's single mInterpolator. Small helpers read a view's on-screen coordinates and reset
 * translation and alpha.
 */
package com.huawei.hilink.framework.controlcenter.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 编辑模式帮助类
 *
 */
public class EditAnimationHelper {

    /**
     * Eagerly created shared instance that getInstance returns; its instance initializer runs
     * here, so mInterpolator is set before any animation is built.
     */
    public static final EditAnimationHelper INSTANCE = new EditAnimationHelper();

    /**
     * Card top margin.
     */
    public static final float CARD_TOP_MARGIN = 8f;

    /**
     * Card bottom margin.
     */
    public static final float CARD_BOTTOM_MARGIN = 4f;

    /**
     * Default translation value.
     */
    public static final float DEFAULT_TRANSLATION = 0f;

    /**
     * Default window location.
     */
    public static final int DEFAULT_WINDOW_LOCATION = 0;

    /**
     * Animation end flag.
     */
    public static final int ANIMATION_END_FLAG = 0;

    /**
     * Shared scale bound: the add animation grows from this value to SCALE_END, and the remove
     * animation shrinks from SCALE_END back to it.
     */
    public static final float SCALE_START = 0.8f;

    public static final float SCALE_END = 1.0f;

    /**
     * Milliseconds, as passed to ObjectAnimator.setDuration; it is used for both scale animators
     * in add and in remove.
     */
    public static final int ITEM_VISIBLE_DURATION = 400;

    public static final int ITEM_MOVE_DURATION = 400;

    /**
     * A shorter alternative to ITEM_MOVE_DURATION that can be passed as animatorTime to the
     * three-argument startItemMoveAnimation.
     */
    public static final int ITEM_MOVE_DURATION_QUICK = 200;

    public static final float ALPHA_START = 0f;

    public static final float ALPHA_END = 1f;

    /**
     * The fade is much shorter than the 400 ms scale, so an added card is fully opaque after 100
     * ms while it keeps growing until 400 ms.
     */
    public static final int ALPHA_VISIBLE_DURATION = 100;

    public static final int ALPHA_INVISIBLE_DURATION = 150;

    /**
     * ObjectAnimator resolves these property names to the matching View setters, so they must
     * match the View property names exactly.
     */
    public static final String SCALE_X_ATTRIBUTE = "scaleX";

    public static final String SCALE_Y_ATTRIBUTE = "scaleY";

    public static final String ALPHA_ATTRIBUTE = "alpha";

    public static final String TAG = "EditAnimationHelper";

    /**
     * getLocationOnScreen fills a two-element array with x at index 0 and y at index 1.
     */
    public static final int SCREEN_LOCATION_ARRAY_SIZE = 2;

    public static final int SCREEN_LOCATION_X_INDEX = 0;

    public static final int SCREEN_LOCATION_Y_INDEX = 1;

    /**
     * double click interval
     */
    public static final int DOUBLE_CLICK_INTERVAL = 400;

    public static final String TRANSLATION_X_ATTRIBUTE = "translationX";

    public static final String TRANSLATION_Y_ATTRIBUTE = "translationY";

    /**
     * All animators copy this reference when they are built, so assigning a new interpolator
     * affects only animations started afterwards.
     */
    public Interpolator mInterpolator;

    {
        // Runs as part of construction, so it runs once for INSTANCE, and again for any other
        // instance created with new.
        mInterpolator = ScaleInOutAnimationFactory.createCubitBezierInterpolator();
    }

    /**
     * Get singleton.
     *
     * @return EditAnimationHelper
     */
    public static EditAnimationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Get visual X direction position.
     *
     * @param view Animation view.
     * @return View location X
     */
    public int getViewScreenLocationX(View view) {
        // A null view yields 0, which looks the same as a view at the left screen edge.
        if (view == null) {
            return 0;
        }
        int[] location = new int[SCREEN_LOCATION_ARRAY_SIZE];
        view.getLocationOnScreen(location);
        return location[SCREEN_LOCATION_X_INDEX];
    }

    /**
     * Get View's absolute Y position on screen
     *
     * @param view animation view
     * @return View location Y
     */
    public int getViewWindowLocationY(View view) {
        // Despite the method name, the value comes from getLocationOnScreen, so it is a screen
        // coordinate like the X helper's.
        if (view == null) {
            return 0;
        }
        int[] location = new int[SCREEN_LOCATION_ARRAY_SIZE];
        view.getLocationOnScreen(location);
        return location[SCREEN_LOCATION_Y_INDEX];
    }

    /**
     * Reset view's animation parameter.
     */
    public void recoveryViewStatus(View view) {
        if (view == null) {
            return;
        }
        // Restores translation and alpha only; any scale left by an add or remove animation is not
        // touched.
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setAlpha(1f);
    }

    /**
     * Data set refresh listener.
     */
    public interface NotifyDataSetListener {
        /**
         * Notify data set change finish callback interface.
         */
        void notifyFinish();
    }

    /**
     * Holder of an animation view and its target translation.
     *
     */
    public static class AnimationViewHolder {

        public View mView;

        /**
         * These are absolute translation targets, not offsets. For example, with the view's
         * translationX at 20 and mDistanceX at 0, the move brings it back by 20 px to its layout
         * position.
         */
        public float mDistanceX;
        public float mDistanceY;

        public AnimationViewHolder(View view, float distanceX, float distanceY) {
            this.mView = view;
            this.mDistanceX = distanceX;
            this.mDistanceY = distanceY;
        }

        public float getDistanceX() {
            return mDistanceX;
        }

        public float getDistanceY() {
            return mDistanceY;
        }

        public View getView() {
            return mView;
        }
    }

    /**
     * Get addition animator.
     *
     * @param view Animation view.
     * @return List Animator
     */
    private List<Animator> getItemAddAnim(View view) {
        // Returns unstarted animators for the caller to play together. The set ends when the
        // longest one ends, at 400 ms, even though the alpha animator ends at 100 ms.
        List<Animator> animatorList = new ArrayList<>();

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator
                .ofFloat(view, SCALE_X_ATTRIBUTE, SCALE_START, SCALE_END);
        objectAnimatorScaleX.setInterpolator(mInterpolator);
        objectAnimatorScaleX.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(objectAnimatorScaleX);

        ObjectAnimator objectAnimatorScaleY = ObjectAnimator
                .ofFloat(view, SCALE_Y_ATTRIBUTE, SCALE_START, SCALE_END);
        objectAnimatorScaleY.setInterpolator(mInterpolator);
        objectAnimatorScaleY.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(objectAnimatorScaleY);

        ObjectAnimator mAlphaAnimator = ObjectAnimator
                .ofFloat(view, ALPHA_ATTRIBUTE, ALPHA_START, ALPHA_END);

        mAlphaAnimator.setDuration(ALPHA_VISIBLE_DURATION);
        mAlphaAnimator.setInterpolator(mInterpolator);
        animatorList.add(mAlphaAnimator);
        return animatorList;
    }

    /**
     * Get delete animator.
     *
     * @param view Animation view.
     * @return List Animator
     */
    private List<Animator> getItemRemoveAnim(View view) {
        // Mirror of getItemAddAnim with the start and end values swapped, and a 150 ms fade
        // instead of 100 ms.
        List<Animator> animatorList = new ArrayList<>();

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator
                .ofFloat(view, SCALE_X_ATTRIBUTE, SCALE_END, SCALE_START);
        objectAnimatorScaleX.setInterpolator(mInterpolator);
        objectAnimatorScaleX.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(objectAnimatorScaleX);

        ObjectAnimator objectAnimatorScaleY = ObjectAnimator
                .ofFloat(view, SCALE_Y_ATTRIBUTE, SCALE_END, SCALE_START);
        objectAnimatorScaleY.setInterpolator(mInterpolator);
        objectAnimatorScaleY.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(objectAnimatorScaleY);

        ObjectAnimator mAlphaAnimator = ObjectAnimator
                .ofFloat(view, ALPHA_ATTRIBUTE, ALPHA_END, ALPHA_START);
        mAlphaAnimator.setDuration(ALPHA_INVISIBLE_DURATION);
        mAlphaAnimator.setInterpolator(mInterpolator);
        animatorList.add(mAlphaAnimator);
        return animatorList;
    }

    /**
     * Start translation animator.
     *
     * @param animationView Animation view
     * @param distanceX Distance X
     * @param distanceY Distance Y
     * @param animationListener Animation finish listener
     * @param duration Duration
     */
    private void startTranslationAnimation(View animationView, float distanceX, float distanceY,
                                           AnimationCallback animationListener, int duration) {
        List<Animator> animatorList = new ArrayList<>();

        // Starts from the current translation rather than zero, so a move that interrupts an
        // earlier move continues from where the view is now instead of jumping.
        ObjectAnimator objectAnimatorTranslationX = ObjectAnimator.ofFloat(animationView, TRANSLATION_X_ATTRIBUTE,
                animationView.getTranslationX(), distanceX);
        objectAnimatorTranslationX.setInterpolator(mInterpolator);
        objectAnimatorTranslationX.setDuration(duration);
        animatorList.add(objectAnimatorTranslationX);

        ObjectAnimator objectAnimatorTranslationY = ObjectAnimator.ofFloat(animationView, TRANSLATION_Y_ATTRIBUTE,
                animationView.getTranslationY(), distanceY);
        objectAnimatorTranslationY.setInterpolator(mInterpolator);
        objectAnimatorTranslationY.setDuration(duration);
        animatorList.add(objectAnimatorTranslationY);
        AnimatorSet moveAnimatorSet = new AnimatorSet();
        moveAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // End also follows a cancel, so a caller counting completions gets told once even
                // when the move is interrupted.
                if (animationListener != null) {
                    animationListener.onAnimationFinish();
                }
            }
        });
        // Both axes share one duration and interpolator, so the view travels along a straight path
        // and the set ends with them together.
        moveAnimatorSet.playTogether(animatorList);
        moveAnimatorSet.start();
    }

    /**
     * Card's add animation.
     *
     * @param view Animation view
     * @param animationListener Animation listener.
     */
    public void startItemAddAnimation(View view, AnimationCallback animationListener) {
        if (view == null) {
            return;
        }
        // The alpha animator supplies its own start value of ALPHA_START, so this pre-set alpha is
        // replaced once the animation runs.
        view.setAlpha(0.8f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Forces the final opaque state and notifies the caller. An AnimatorSet cancel is
                // followed by an end, so the callback also fires for an interrupted add.
                view.setAlpha(1.0f);
                AnimationCallback animationListen = animationListener;
                if (animationListen != null) {
                    animationListen.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Restores opacity on cancel as well. The end handler that follows a cancel sets
                // it again and runs the callback.
                view.setAlpha(1.0f);
            }
        });
        animatorSet.playTogether(getItemAddAnim(view));
        animatorSet.start();
    }

    /**
     * Start move animation of the cards.
     *
     * @param animationHolderList List AnimationViewHolder.
     * @param animationListener Animation listener.
     */
    public void startItemMoveAnimation(List<AnimationViewHolder> animationHolderList,
                                       AnimationCallback animationListener) {
        // Uses ITEM_MOVE_DURATION, 400 ms, as the move time.
        startItemMoveAnimation(animationHolderList, animationListener, ITEM_MOVE_DURATION);
    }

    /**
     * Start move animation of the cards.
     *
     * @param animationHolderList List AnimationViewHolder.
     * @param animationListener Animation listener.
     * @param animatorTime animation time
     */
    public void startItemMoveAnimation(List<AnimationViewHolder> animationHolderList,
                                       AnimationCallback animationListener,
                                       int animatorTime) {
        // A null listener skips every move, so views stay where they are rather than animating
        // without anyone being told.
        if (animationListener == null) {
            return;
        }

        // An empty or null list completes synchronously, before this method returns.
        if (animationHolderList == null || animationHolderList.isEmpty()) {
            animationListener.onAnimationFinish();
            return;
        }
        // Counts the animations still running; the listener fires when it reaches zero
        AtomicInteger mAnimationRunNumber = new AtomicInteger(animationHolderList.size());
        for (AnimationViewHolder animationViewHolder : animationHolderList) {
            // A null holder counts as already finished, so the countdown can still reach zero.
            // Example: with three holders and one null, the count goes 3 to 2 here, and the two
            // move ends take it to 0, firing the listener once.
            if (animationViewHolder == null) {
                if (mAnimationRunNumber.decrementAndGet() == 0) {
                    animationListener.onAnimationFinish();
                }
                continue;
            }
            View animationView = animationViewHolder.getView();
            // Same handling as a null holder. If every entry is skipped, the last skip fires the
            // listener.
            if (animationView == null) {
                if (mAnimationRunNumber.decrementAndGet() == 0) {
                    animationListener.onAnimationFinish();
                }
                continue;
            }
            // These current translations are read only for the log line below; the animation reads
            // them again itself.
            float tranDistX = animationView.getTranslationX();
            float tranDistY = animationView.getTranslationY();
            LogUtil.info(TAG, "startItemMoveAnimation distanceX : ", animationViewHolder.getDistanceX(),
                    " distanceXy : ", animationViewHolder.getDistanceY(),
                    "tansLationX : ", tranDistX, "translationY : ", tranDistY);
            startTranslationAnimation(animationView, animationViewHolder.getDistanceX(),
                    animationViewHolder.getDistanceY(), () -> {
                        int runCount = mAnimationRunNumber.decrementAndGet();
                        if (runCount == 0 && animationListener != null) {
                            animationListener.onAnimationFinish();
                        }
                    }, animatorTime);
        }
    }

    /**
     * Card's delete animation.
     *
     * @param view Animation view.
     * @param animationListener Animation listener.
     */
    public void startItemRemoveAnimation(View view, AnimationCallback animationListener) {
        if (view == null) {
            return;
        }

        // Starts from full opacity so the fade-out is visible even if an earlier animation left
        // the view partly transparent.
        view.setAlpha(1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Leaves the view hidden but back at normal scale, so a later add or a reset does
                // not start from the shrunken 0.8 size.
                view.setScaleX(SCALE_END);
                view.setScaleY(SCALE_END);
                view.setAlpha(0.0f);
                AnimationCallback animationListen = animationListener;
                if (animationListen != null) {
                    animationListen.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Puts the view in the same hidden, full-scale state on cancel. The end handler
                // that follows then runs the callback.
                view.setScaleX(SCALE_END);
                view.setScaleY(SCALE_END);
                view.setAlpha(0.0f);
            }
        });
        animatorSet.playTogether(getItemRemoveAnim(view));
        animatorSet.start();
    }

    /**
     * Animation finished callback.
     */
    public interface AnimationCallback {
        /**
         * Animation finished callback.
         */
        void onAnimationFinish();
    }
}
