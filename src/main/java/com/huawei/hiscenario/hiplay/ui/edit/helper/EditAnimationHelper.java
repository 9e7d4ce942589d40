/*
 * Drives the edit page's item animations through one shared instance. Added items grow from 0.8 to
 * full scale while fading in, removed items shrink and fade out (optionally while a blank
 * placeholder view animates its height), and moved items slide to target translations. Each public
 * start method builds animators with a private builder, plays them together in an AnimatorSet, and
 * reports completion through AnimationCallback from the set's end listener. For a batch of moves,
 * one AtomicInteger counter shared by every per-view callback makes the caller's callback fire
 * once, after the last view finishes. Every animator except the blank view's height animator uses
 * the interpolator created in the constructor.
 */
package com.huawei.hiscenario.hiplay.ui.edit.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.DigitalUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 编辑页动画管理类
 *
 */
public class EditAnimationHelper {
    public static final String TAG = "HiSceneEditAnimationHelper";
    /**
     * Shorter move duration that callers can pass to the three-argument startItemMoveAnimation; it
     * is half the default 400 ms.
     */
    public static final int ITEM_MOVE_DURATION_QUICK = 200;
    public static final int DOUBLE_CLICK_INTERVAL = 400;
    public static final float CARD_BOTTOM_MARGIN = 4f;
    public static final float CARD_TOP_MARGIN = 8f;

    /**
     * Value the batch move counter must reach before the caller's callback runs.
     */
    private static final int ANIMATION_END_FLAG = 0;
    /**
     * Scale runs for 400 ms, while alpha needs only 100 ms to appear or 150 ms to vanish. The view
     * is therefore fully opaque or transparent well before the scale ends, but the set's end still
     * waits for the 400 ms scale.
     */
    private static final int ITEM_VISIBLE_DURATION = 400;
    private static final int ALPHA_VISIBLE_DURATION = 100;
    private static final int ALPHA_INVISIBLE_DURATION = 150;
    private static final int ITEM_MOVE_DURATION = 400;
    private static final float CUBIC_BEZIER = 0.4f;
    private static final float DEFAULT_TRANSLATION = 0f;
    /**
     * Items are added from, and removed to, 80 percent of their size rather than zero, so the
     * alpha change is what actually hides or reveals them.
     */
    private static final float SCALE_START = 0.8f;
    private static final float SCALE_END = 1f;
    private static final float ALPHA_START = 0f;
    private static final float ALPHA_END = 1f;
    /**
     * ObjectAnimator resolves these View property names through their setters; for example,
     * "scaleX" drives setScaleX.
     */
    private static final String ALPHA_ATTRIBUTE = "alpha";
    private static final String SCALE_X_ATTRIBUTE = "scaleX";
    private static final String SCALE_Y_ATTRIBUTE = "scaleY";
    private static final String TRANSLATION_X_ATTRIBUTE = "translationX";
    private static final String TRANSLATION_Y_ATTRIBUTE = "translationY";
    private static final int DEFAULT_WINDOW_LOCATION = 0;
    /**
     * Indexes into the two-element array filled by View.getLocationOnScreen, with x at 0 and y at
     * 1.
     */
    private static final int SCREEN_LOCATION_X_INDEX = 0;
    private static final int SCREEN_LOCATION_Y_INDEX = 1;
    private static final int SCREEN_LOCATION_ARRAY_SIZE = 2;
    /**
     * Eagerly created single instance; the constructor is private, so getInstance is the only way
     * in and every caller shares mInterpolator.
     */
    private static final EditAnimationHelper INSTANCE = new EditAnimationHelper();

    /**
     * 缩放动画插值器
     */
    private Interpolator mInterpolator;

    private EditAnimationHelper() {
        // Built once here and reused by every scale, alpha and translation animator this instance
        // creates.
        mInterpolator = ScaleInOutAnimationFactory.createCubitBezierInterpolator();
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static EditAnimationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns three unstarted animators for the appear effect: x and y scale from 0.8 to 1 over
     * 400 ms, and alpha from 0 to 1 over 100 ms. The caller is responsible for playing them and
     * listening for their end.
     */
    private List<Animator> getItemAddAnim(View view) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, SCALE_X_ATTRIBUTE, SCALE_START,
            SCALE_END);
        scaleXAnim.setInterpolator(mInterpolator);
        scaleXAnim.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(scaleXAnim);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, SCALE_Y_ATTRIBUTE, SCALE_START,
            SCALE_END);
        scaleYAnim.setInterpolator(mInterpolator);
        scaleYAnim.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(scaleYAnim);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, ALPHA_ATTRIBUTE, ALPHA_START,
            ALPHA_END);
        alphaAnim.setDuration(ALPHA_VISIBLE_DURATION);
        alphaAnim.setInterpolator(mInterpolator);
        animatorList.add(alphaAnim);
        return animatorList;
    }

    /**
     * Mirror of getItemAddAnim: scale goes from 1 to 0.8 over 400 ms and alpha from 1 to 0 over
     * 150 ms. When the animators finish, the view is transparent but still at reduced scale.
     */
    private List<Animator> getItemRemoveAnim(View view) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, SCALE_X_ATTRIBUTE, SCALE_END,
            SCALE_START);
        scaleXAnim.setInterpolator(mInterpolator);
        scaleXAnim.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(scaleXAnim);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, SCALE_Y_ATTRIBUTE, SCALE_END,
            SCALE_START);
        scaleYAnim.setInterpolator(mInterpolator);
        scaleYAnim.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(scaleYAnim);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, ALPHA_ATTRIBUTE, ALPHA_END,
            ALPHA_START);
        alpha.setDuration(ALPHA_INVISIBLE_DURATION);
        alpha.setInterpolator(mInterpolator);
        animatorList.add(alpha);
        return animatorList;
    }

    /**
     * Builds the same three shrink-and-fade animators as getItemRemoveAnim. When
     * DensityUtil.isBigPad is false, it adds a fourth that resizes blankView from its current
     * height to the hiscene_edit_tip_height dimension in pixels.
     */
    private List<Animator> getItemRemoveAnimWithSlide(View view, View blankView) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, SCALE_X_ATTRIBUTE, SCALE_END,
                SCALE_START);
        scaleXAnim.setInterpolator(mInterpolator);
        scaleXAnim.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(scaleXAnim);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, SCALE_Y_ATTRIBUTE, SCALE_END,
                SCALE_START);
        scaleYAnim.setInterpolator(mInterpolator);
        scaleYAnim.setDuration(ITEM_VISIBLE_DURATION);
        animatorList.add(scaleYAnim);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, ALPHA_ATTRIBUTE, ALPHA_END,
                ALPHA_START);
        alpha.setDuration(ALPHA_INVISIBLE_DURATION);
        alpha.setInterpolator(mInterpolator);
        animatorList.add(alpha);

        // 大屏平板不做空白card的高度动画
        if (DensityUtil.isBigPad(view.getContext())) {
            return animatorList;
        }

        // Pins the pivot to the bottom edge. The start height is read at this moment, so a
        // blankView that has not been laid out yet starts from 0.
        blankView.setPivotY(blankView.getHeight());
        ValueAnimator heightAnimator = ValueAnimator.ofInt(blankView.getHeight(),
                blankView.getContext().getResources().getDimensionPixelSize(R.dimen.hiscene_edit_tip_height));
        heightAnimator.setDuration(ITEM_VISIBLE_DURATION);
        // Uses its own cubic Bezier with control points (0.4, 0) and (0.4, 1) rather than
        // mInterpolator.
        heightAnimator.setInterpolator(new HwCubicBezierInterpolator(CUBIC_BEZIER, 0, CUBIC_BEZIER, 1));
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || animation.getAnimatedValue() == null) {
                    return;
                }
                // ValueAnimator.ofInt yields Integer values, so this cast matches. Passing the
                // params back through setLayoutParams requests a relayout on each frame so the new
                // height takes effect.
                int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = blankView.getLayoutParams();
                params.height = height;
                blankView.setLayoutParams(params);
            }
        });
        animatorList.add(heightAnimator);
        return animatorList;
    }

    /**
     * Slides view from its present translation to the given end values, which are absolute
     * translations rather than offsets. A view at translationX 10 with endTranslationX 50 moves 40
     * pixels and stops at 50, not 60. Both axes share the same duration and interpolator.
     */
    private void startTranslationAnimation(View view, float endTranslationX, float endTranslationY,
        AnimationCallback callback, int duration) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, TRANSLATION_X_ATTRIBUTE,
            view.getTranslationX(), endTranslationX);
        translationXAnim.setInterpolator(mInterpolator);
        translationXAnim.setDuration(duration);
        animatorList.add(translationXAnim);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, TRANSLATION_Y_ATTRIBUTE,
            view.getTranslationY(), endTranslationY);
        translationYAnim.setInterpolator(mInterpolator);
        translationYAnim.setDuration(duration);
        animatorList.add(translationYAnim);

        AnimatorSet animatorSet = new AnimatorSet();
        // A cancel is always followed by end, which reports finish once, so a cancelled move
        // still counts down the caller's counter.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });

        // Both axes start and end together, so the set's single end event covers the whole move.
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * 开启动画
     *
     * @param animViewList animViewList
     * @param callback call
     */
    public void startItemMoveAnimation(List<AnimationViewHolder> animViewList,
        AnimationCallback callback) {
        // Uses the standard 400 ms duration.
        startItemMoveAnimation(animViewList, callback, ITEM_MOVE_DURATION);
    }

    /**
     * 开启动画
     *
     * @param animViewList animViewList
     * @param callback call
     */
    public void startItemMoveAnimation(List<AnimationViewHolder> animViewList,
        AnimationCallback callback, int duration) {
        // Without a callback nothing is animated at all, not even the valid views.
        if (callback == null) {
            return;
        }
        // A null or empty list reports finish synchronously, before this method returns.
        if (animViewList == null || animViewList.isEmpty()) {
            callback.onAnimationFinish();
            return;
        }

        // Counts outstanding views; each invalid holder and each finished move decrements it once,
        // and the callback runs when it reaches 0. Example: three holders with one null start at 3
        // and drop to 2 immediately, then to 1 and 0 as the two moves end, so the callback fires
        // on the last end only.
        AtomicInteger count = new AtomicInteger(animViewList.size());
        for (AnimationViewHolder holder : animViewList) {
            boolean isNotValid = holder == null || holder.getView() == null;
            if (isNotValid) {
                // 无效数据直接计数减一
                if (count.decrementAndGet() == ANIMATION_END_FLAG) {
                    callback.onAnimationFinish();
                }
                continue;
            }
            View animView = holder.getView();
            LogUtil.info(TAG, "startItemMoveAnimation distanceX : ", holder.getDistanceX(),
                " distanceXy : ", holder.getDistanceY(), "tansLationX : ", animView.getTranslationX(),
                "translationY : ", animView.getTranslationY());
            // The distances are passed as end translations, so they are measured from the view's
            // untranslated layout position, not from wherever it currently sits.
            startTranslationAnimation(animView, holder.getDistanceX(), holder.getDistanceY(),
                () -> {
                    // 所有动画执行完成后再进行收尾
                    if (count.decrementAndGet() == ANIMATION_END_FLAG && callback != null) {
                        callback.onAnimationFinish();
                    }
                }, duration);
        }
    }

    /**
     * 获取view位置
     *
     * @param view view
     * @return x
     */
    public int getViewScreenLocationX(View view) {
        if (view == null) {
            return DEFAULT_WINDOW_LOCATION;
        }
        // Returns the view's left-edge x in screen coordinates. A null view yields 0, which is the
        // same value as a view at the screen's left edge.
        int[] location = new int[SCREEN_LOCATION_ARRAY_SIZE];
        view.getLocationOnScreen(location);
        return DigitalUtil.safeReadArrayVal(location, SCREEN_LOCATION_X_INDEX);
    }

    /**
     * 获取view位置
     *
     * @param view view
     * @return y
     */
    public int getViewWindowLocationY(View view) {
        if (view == null) {
            return DEFAULT_WINDOW_LOCATION;
        }
        // Reads index 1 from getLocationOnScreen, so this y is in screen coordinates, the same
        // space as getViewScreenLocationX; a null view yields 0.
        int[] location = new int[SCREEN_LOCATION_ARRAY_SIZE];
        view.getLocationOnScreen(location);
        return DigitalUtil.safeReadArrayVal(location, SCREEN_LOCATION_Y_INDEX);
    }

    /**
     * 恢复view 位移
     *
     * @param view view
     */
    public void recoveryViewStatus(View view) {
        if (view == null) {
            return;
        }
        // Clears translation left over from a move and restores full opacity. Scale is left
        // untouched; the remove listeners already reset it to 1.
        view.setTranslationX(DEFAULT_TRANSLATION);
        view.setTranslationY(DEFAULT_TRANSLATION);
        view.setAlpha(ALPHA_END);
    }

    /**
     * 开始添加动画
     *
     * @param view     view
     * @param callback callback
     */
    public void startItemAddAnimation(View view, AnimationCallback callback) {
        // A null view returns without ever calling the callback, unlike an empty list in
        // startItemMoveAnimation.
        if (view == null) {
            return;
        }
        view.setAlpha(0.8f);
        AnimatorSet animatorSet = new AnimatorSet();
        // Cancel and end both force alpha back to 1, so an interrupted add never leaves the view
        // partly transparent. Only end reports to the callback, and Android follows every cancel
        // with an end.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                view.setAlpha(ALPHA_END);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setAlpha(ALPHA_END);
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });
        // The set finishes when its longest child, the 400 ms scale, finishes.
        animatorSet.playTogether(getItemAddAnim(view));
        animatorSet.start();
    }

    /**
     * 开始删除动画
     *
     * @param view     view
     * @param callback callback
     */
    public void startItemRemoveAnimation(View view, AnimationCallback callback) {
        if (view == null) {
            return;
        }
        // Starts fully opaque so the fade always runs from 1, even if an earlier animation left
        // alpha lower.
        view.setAlpha(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                view.setScaleX(SCALE_END);
                view.setScaleY(SCALE_END);
                view.setAlpha(ALPHA_START);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Scale is restored to 1 but alpha stays at 0, so the view remains hidden at full
                // size for whatever the caller does next.
                view.setScaleX(SCALE_END);
                view.setScaleY(SCALE_END);
                view.setAlpha(ALPHA_START);
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });
        animatorSet.playTogether(getItemRemoveAnim(view));
        animatorSet.start();
    }

    /**
     * 开始删除带上滑动画
     *
     * @param view      view
     * @param blankView blankView
     * @param callback  callback
     */
    public void startItemRemoveAnimationWithSlide(View view, View blankView, AnimationCallback callback) {
        // Needs both views; if either is null, nothing runs and the callback is never called.
        if (view == null || blankView == null) {
            return;
        }
        view.setAlpha(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                view.setScaleX(SCALE_END);
                view.setScaleY(SCALE_END);
                view.setAlpha(ALPHA_START);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setScaleX(SCALE_END);
                view.setScaleY(SCALE_END);
                view.setAlpha(ALPHA_START);
                if (callback != null) {
                    callback.onAnimationFinish();
                }
            }
        });
        // The set ends when its longest children end, here the 400 ms scale and, when present, the
        // 400 ms height animator.
        animatorSet.playTogether(getItemRemoveAnimWithSlide(view, blankView));
        animatorSet.start();
    }

    /**
     * 动画执行完成后的回调
     */
    public interface AnimationCallback {
        /**
         * 动画执行完成
         */
        void onAnimationFinish();
    }

    /**
     * Single-method listener, so callers can supply it as a lambda.
     */
    public interface NotifyDataSetListener {
        /**
         * 刷新完成
         */
        void notifyFinish();
    }

    /**
     * 动画view数据holder
     */
    public static class AnimationViewHolder {
        /**
         * x轴移动的距离
         */
        private float mDistanceX;

        /**
         * y轴移动的距离
         */
        private float mDistanceY;

        /**
         * 移动view
         */
        private View mView;

        /**
         * 动画view数据holder
         *
         * @param view      view
         * @param distanceX distanceX
         * @param distanceY distanceY
         */
        public AnimationViewHolder(View view, float distanceX, float distanceY) {
            // Pairs a view with the translation it should reach. There are no setters, so the
            // values are fixed after construction.
            mView = view;
            mDistanceX = distanceX;
            mDistanceY = distanceY;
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

}
