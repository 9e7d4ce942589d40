/*
 * Builds and runs property animations for moving, adding and removing item views while editing,
 * exposed through the static INSTANCE. startItemMoveAnimation translates each listed view with
 * runTranslateAnimation and shares an AtomicInteger countdown, so the caller's callback runs once
 * after every entry has either finished animating or been skipped. The add and remove paths scale
 * between 0.8 and 1 and fade the view in or out. The remove paths wrap their animators in
 * createRemoveAnimatorSet, which leaves the view hidden at full scale and notifies the callback
 * once on end or cancel. The slide variant also animates a second view's layout height toward a
 * dimension resource, except on big pads.
 */
package com.huawei.hilink.framework.plugin.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *  dnd animator
 */
public class EditAnimationHelper {
    public static final String TAG = "EditAnimationHelper";
    public static final float BEZIER_CONTROL_X1 = 0.4f;
    public static final String PROPERTY_ALPHA = "alpha";
    public static final String PROPERTY_SCALE_X = "scaleX";
    public static final String PROPERTY_SCALE_Y = "scaleY";
    /**
     * The durations below are in milliseconds, as passed to setDuration. Scale runs 400 ms while
     * the add fade-in ends after 100 ms and the remove fade-out after 150 ms, so opacity settles
     * well before size does.
     */
    public static final int DURATION_MOVE_STANDARD = 400;
    public static final int DURATION_SCALE_STANDARD = 400;
    public static final int DURATION_ADD_ALPHA = 100;
    public static final int DURATION_REMOVE_ALPHA = 150;
    public static final float ALPHA_HIDDEN = 0.0f;
    public static final float SCALE_SMALL = 0.8f;
    public static final float SCALE_NORMAL = 1.0f;
    public static final float ALPHA_VISIBLE = 1.0f;
    public static final float CARD_TOP_MARGIN = 8.0f;
    public static final float CARD_BOTTOM_MARGIN = 4.0f;
    public static final int DOUBLE_CLICK_INTERVAL = 400;
    public static final int ITEM_MOVE_DURATION_QUICK = 200;
    public static final String PROPERTY_TRANSLATION_Y = "translationY";
    public static final String PROPERTY_TRANSLATION_X = "translationX";
    public static final int FLAG_NONE = 0x0;
    public static final int FLAG_DEFAULT = 0x0;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final float TRANSLATION_ZERO = 0.0f;
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final EditAnimationHelper INSTANCE = new EditAnimationHelper();

    /**
     *Animation finish callback
     */
    public interface AnimationCallback {
        /**
         *Execute method when manipulation completed
         */
        void onAnimationFinish();
    }

    /**
     * Listener notified when a data set update has finished
     */
    public interface NotifyDataSetListener {
        void notifyFinish();
    }

    /**
     * Dnd transform animation view class
     */
    public static class AnimationViewHolder {

        public View view;
        /**
         * distanceX and distanceY are absolute translation targets, not offsets, because
         * runTranslateAnimation animates from the view's current translation to exactly these
         * values.
         */
        public float distanceX;
        public float distanceY;

        public AnimationViewHolder(View view, float distanceX, float distanceY) {
            this.view = view;
            this.distanceX = distanceX;
            this.distanceY = distanceY;
        }

        public float getDistanceX() {
            return distanceX;
        }

        public float getDistanceY() {
            return distanceY;
        }

        public View getView() {
            return view;
        }
    }


    // Animation interpolator
    public Interpolator interpolator = ScaleInOutAnimationFactory.createCubitBezierInterpolator();

    /**
     * Dnd transform animation execution method
     * @param animationViewHolderList animationViewHolderList
     * @param callback callback view interface
     */
    public void startItemMoveAnimation(List<EditAnimationHelper.AnimationViewHolder> animationViewHolderList,
        AnimationCallback callback) {
        // Uses the 400 ms standard move duration.
        startItemMoveAnimation(animationViewHolderList, callback, DURATION_MOVE_STANDARD);
    }
        /**
     * Dnd transform animation execution method
     *  @param animationViewHolderList animationViewHolderList
     * @param callback callback view interface
     * @param animationDuration animationDuration
     */
    public void startItemMoveAnimation(List<EditAnimationHelper.AnimationViewHolder> animationViewHolderList,
        AnimationCallback callback, int animationDuration) {
        // With no callback nothing is animated at all, so the listed views keep their current
        // translations.
        if (callback == null) {
            return;
        }
        // An empty or null list completes synchronously, before this method returns.
        if (animationViewHolderList == null || animationViewHolderList.isEmpty()) {
            callback.onAnimationFinish();
            return;
        }
        // The counter starts at the list size and each entry decrements it exactly once. For
        // example, with three entries where one is null, the count drops 3 to 2 at once and
        // reaches 0 only when both translations end. If every entry is null, the callback runs
        // inside this loop.
        final AtomicInteger viewCount = new AtomicInteger(animationViewHolderList.size());
        for (EditAnimationHelper.AnimationViewHolder animationViewHolder : animationViewHolderList) {
            if (animationViewHolder == null) {
                countDownAndFinish(viewCount, callback);
                continue;
            }
            View animationView = animationViewHolder.getView();
            if (animationView == null) {
                countDownAndFinish(viewCount, callback);
                continue;
            }
            // These current translations are only logged; the animation reads them again itself.
            float translationX = animationView.getTranslationX();
            float translationY = animationView.getTranslationY();
            LogUtil.info(TAG, "startItemMoveAnimation distanceX : ", animationViewHolder.getDistanceX(),
                " distanceXy : ", animationViewHolder.getDistanceY(), "tansLationX : ", translationX,
                "translationY : ", translationY);
            // The lambda serves as this view's AnimationCallback, and finishing it contributes one
            // decrement to the shared counter.
            runTranslateAnimation(animationView, animationViewHolder.getDistanceX(), animationViewHolder.getDistanceY(),
                () -> {
                    countDownAndFinish(viewCount, callback);
                }, animationDuration);
        }
    }

    /**
     * decrementAndGet returns the new value, so only the call that brings the count to exactly
     * zero fires the callback. Any further calls go negative and fire nothing.
     */
    public static void countDownAndFinish(AtomicInteger viewCount, AnimationCallback callback) {
        if (viewCount.decrementAndGet() == 0 && callback != null) {
            callback.onAnimationFinish();
        }
    }

    /**
     * Get single instance
     * @return EditAnimationHelper instance
     */
    public static EditAnimationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a set with no animators, only a listener; callers must add animators with
     * playTogether and start it. On end or cancel the view is reset to scale 1 but alpha 0, so it
     * ends invisible yet full-size.
     */
    public final AnimatorSet createRemoveAnimatorSet(final View parentView, final AnimationCallback callback) {
        parentView.setAlpha(ALPHA_VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel when a set is cancelled, so
            // this flag keeps the callback from running twice.
            private boolean isFinished = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                parentView.setScaleX(SCALE_NORMAL);
                parentView.setScaleY(SCALE_NORMAL);
                parentView.setAlpha(ALPHA_HIDDEN);
                if (callback != null && !isFinished) {
                    isFinished = true;
                    callback.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parentView.setScaleX(SCALE_NORMAL);
                parentView.setScaleY(SCALE_NORMAL);
                parentView.setAlpha(ALPHA_HIDDEN);
                if (callback != null && !isFinished) {
                    isFinished = true;
                    callback.onAnimationFinish();
                }
            }
        });
        return animatorSet;
    }

    /**
     * The animators are returned unstarted. Played together they grow the view from 0.8 to 1 over
     * 400 ms while fading it from 0 to 1 in the first 100 ms.
     */
    public final List<Animator> createAddAnimators(View view) {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, PROPERTY_SCALE_X, SCALE_SMALL, SCALE_NORMAL);
        scaleX.setInterpolator(interpolator);
        scaleX.setDuration(DURATION_SCALE_STANDARD);
        animators.add(scaleX);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, PROPERTY_SCALE_Y, SCALE_SMALL, SCALE_NORMAL);
        scaleY.setInterpolator(interpolator);
        scaleY.setDuration(DURATION_SCALE_STANDARD);
        animators.add(scaleY);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, PROPERTY_ALPHA, ALPHA_HIDDEN, ALPHA_VISIBLE);
        alpha.setDuration(DURATION_ADD_ALPHA);
        alpha.setInterpolator(interpolator);
        animators.add(alpha);
        return animators;
    }

    /**
     * This mirrors createAddAnimators: it shrinks from 1 to 0.8 over 400 ms and fades to 0 within
     * 150 ms.
     */
    public final List<Animator> createRemoveAnimators(View view) {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, PROPERTY_SCALE_X, SCALE_NORMAL, SCALE_SMALL);
        scaleX.setInterpolator(interpolator);
        scaleX.setDuration(DURATION_SCALE_STANDARD);
        animators.add(scaleX);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, PROPERTY_SCALE_Y, SCALE_NORMAL, SCALE_SMALL);
        scaleY.setInterpolator(interpolator);
        scaleY.setDuration(DURATION_SCALE_STANDARD);
        animators.add(scaleY);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, PROPERTY_ALPHA, ALPHA_VISIBLE, ALPHA_HIDDEN);
        alpha.setDuration(DURATION_REMOVE_ALPHA);
        alpha.setInterpolator(interpolator);
        animators.add(alpha);
        return animators;
    }

    public final List<Animator> createSlideRemoveAnimators(View view, final View slideView) {
        List<Animator> animators = createRemoveAnimators(view);
        // On big pads the slide view keeps its height and only the plain remove animators are
        // used.
        if (DensityUtils.isBigPad(view.getContext())) {
            return animators;
        }
        // Moves the pivot to the bottom edge, using the height read before any shrinking begins.
        slideView.setPivotY(slideView.getHeight());
        // Interpolates integer pixel heights from the current height to the tip height. For
        // example, from 300 px down to 120 px over 400 ms; if the dimension is larger than the
        // current height, the view grows instead.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(slideView.getHeight(),
            slideView.getContext().getResources().getDimensionPixelSize(R.dimen.edit_tip_height));
        valueAnimator.setDuration(DURATION_SCALE_STANDARD);
        valueAnimator.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0, 0.4f, 1f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the new height into the existing layout params and reassigns
                // them, because setLayoutParams is what requests a new layout pass.
                if (animation != null && animation.getAnimatedValue() != null) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = slideView.getLayoutParams();
                    params.height = currentValue;
                    slideView.setLayoutParams(params);
                }
            }
        });
        animators.add(valueAnimator);
        return animators;
    }

    /**
     * Both axes start from the view's current translation, so a move that interrupts an earlier
     * one continues from where the view is. targetLeft and targetTop are translation values, not
     * layout coordinates.
     */
    public final void runTranslateAnimation(View view, float targetLeft, float targetTop,
        final AnimationCallback callback, int duration) {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator translationX =
            ObjectAnimator.ofFloat(view, PROPERTY_TRANSLATION_X, view.getTranslationX(), targetLeft);
        translationX.setInterpolator(interpolator);
        translationX.setDuration(duration);
        animators.add(translationX);
        ObjectAnimator translationY =
            ObjectAnimator.ofFloat(view, PROPERTY_TRANSLATION_Y, view.getTranslationY(), targetTop);
        translationY.setInterpolator(interpolator);
        translationY.setDuration(duration);
        animators.add(translationY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });

        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * get view screen locaton x.
     *
     * @param targetView target view
     * @return screen location x
     */
    public int getViewScreenLocationX(View targetView) {
        if (targetView == null) {
            return 0;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * get view locaton y on screen.
     *
     * @param targetView target view
     * @return screen location y
     */
    public int getViewWindowLocationY(View targetView) {
        if (targetView == null) {
            return 0;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * recovery view status.
     *
     * @param targetView target view
     */
    public void recoveryViewStatus(View targetView) {
        // Clears translation and restores full opacity, but leaves scale as it is.
        if (targetView == null) {
            return;
        }
        targetView.setTranslationX(TRANSLATION_ZERO);
        targetView.setTranslationY(TRANSLATION_ZERO);
        targetView.setAlpha(ALPHA_VISIBLE);
    }

    /**
     * Dnd add animation
     *
     * @param targetView targetView
     * @param callback callback view interface
     */
    public void startItemAddAnimation(View targetView, final AnimationCallback callback) {
        if (targetView == null) {
            return;
        }

        // Once the set starts, the alpha animator drives opacity from its own start value of 0
        // toward 1.
        targetView.setAlpha(SCALE_SMALL);
        AnimatorSet animatorSet = new AnimatorSet();
        // Cancel restores full opacity here, and the onAnimationEnd that follows a cancel also
        // fires the callback.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                targetView.setAlpha(ALPHA_VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                targetView.setAlpha(ALPHA_VISIBLE);
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });
        animatorSet.playTogether(createAddAnimators(targetView));
        animatorSet.start();
    }

    /**
     * @param targetView target view
     * @param callback callback
     */
    public void startItemRemoveAnimation(View targetView, final AnimationCallback callback) {
        // Both arguments are required; otherwise the view is left untouched and no callback runs.
        if (targetView == null || callback == null) {
            return;
        }
        targetView.setAlpha(ALPHA_VISIBLE);
        AnimatorSet animatorSet = createRemoveAnimatorSet(targetView, callback);
        animatorSet.playTogether(createRemoveAnimators(targetView));
        animatorSet.start();
    }

    /**
     * 卡片删除动画
     * @param targetView 卡片
     * @param parentSlideView 卡片父布局
     * @param callback callback
     */
    public void startItemRemoveAnimationWithSlide(View targetView, View parentSlideView,
        final AnimationCallback callback) {
        // All three arguments are required; if any is null, nothing animates and the callback is
        // not called.
        if (targetView == null || parentSlideView == null || callback == null) {
            return;
        }
        targetView.setAlpha(ALPHA_VISIBLE);
        AnimatorSet animatorSet = createRemoveAnimatorSet(targetView, callback);
        // Adds the height animator for parentSlideView unless the device is a big pad; otherwise
        // this behaves like startItemRemoveAnimation.
        animatorSet.playTogether(createSlideRemoveAnimators(targetView, parentSlideView));
        animatorSet.start();
    }
}
