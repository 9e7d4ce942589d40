/*
 * Static helpers that build short ValueAnimator effects for list items. Each one checks its views,
 * then runs an animator whose update listener maps progress to scale and mask opacity. It also
 * attaches the caller's listener so the caller can react to the animation's start and end. Two of
 * them share a triangular curve over 0 to 1 that peaks at the midpoint. The tap effect uses a
 * quadratic that dips and returns to full size.
 */
package com.huawei.hilink.framework.controlcenter.ui.adapter;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.ui.QuickMenuView;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

/**
 * RecycleView Item Animation class
 */
public class RecycleItemAnimation {

    public static final String TAG = "IotItemAnimation";

    // 点击qucikmenu的动画播放时间
    public static final int CLICK_ANIMATION_TIME = 750;

    // 最小缩放比例
    public static final float MIN_SCALE = 0.95f;

    // 最大缩放比例
    public static final float MAX_SCALE = 1.0f;

    // 遮罩的最大透明度
    public static final float MAX_ALPHA = 0.15f;

    // 移动快捷菜单圆圈缩放比例
    public static final float CONTROL_MAX_SCALE = 0.4f;

    // 一半
    public static final float CONSTANT_HALF = 0.5f;

    // 放大或者缩小的倍数
    public static final int CONSTANT_MULTIPLIER = 4;

    // 缩放中间值
    public static final float MIDDLE = 0.5f;

    // 点击非快捷菜单磨砂的动画开始进度
    public static final float MIN_PROGRESS = 0.0f;

    // 点击非快捷菜单磨砂的动画结束进度
    public static final float MAX_PROGRESS = 1.0f;

    // 单击动画播放时间
    public static final int SINGLE_TAP_UP_ANIMATION_TIME = 350;

    // 默认值
    public static final int DEFAULT_VALUE = 0;

    /**
     * 点击quickmenu，非快捷菜单区域的背景和缩放动画
     *
     * @param animationView 绑定动画视图
     * @param menuView 快捷菜单试图
     * @param udpateListener 更新监听
     */
    public static void clickQuickMenuAnimation(final View animationView, final QuickMenuView menuView,
            AnimatorListenerAdapter udpateListener) {
        if (animationView == null || menuView == null) {
            return;
        }
        // 得到此时应该有的颜色
        menuView.getImageResource();
        // Progress runs from 0 to 1 over 750 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(MIN_PROGRESS, MAX_PROGRESS);
        animator.setDuration(CLICK_ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || animation.getAnimatedValue() == null) {
                    return;
                }
                final float animationValue = (float) animation.getAnimatedValue();
                final View view = animationView.findViewById(R.id.smarthome_devices_masking);
                // Switch status 1 uses the black mask background, and any other status the blue
                // one.
                if (menuView.getDeviceCardEntity().getSwitchStatus() == 1) {
                    view.setBackgroundResource(R.drawable.quick_menu_black_background_corner);
                } else {
                    view.setBackgroundResource(R.drawable.quick_menu_blue_background_corner);
                }
                // Triangular curve: 0 at progress 0, 1 at 0.5, back to 0 at 1. Example: progress
                // 0.25 gives 0.5, so mask alpha is 0.075 and circle scale is 1.2. The peak is 0.15
                // alpha and 1.4 scale.
                float scaleProcess =
                        (MIDDLE - Math.abs(CONSTANT_HALF - animationValue)) / MIDDLE;
                view.setAlpha(MAX_ALPHA * scaleProcess);
                view.setVisibility(View.VISIBLE);
                float scaleCircle = scaleProcess * CONTROL_MAX_SCALE + MAX_SCALE;
                menuView.setScaleX(scaleCircle);
                menuView.setScaleY(scaleCircle);
            }
        });
        // The caller's listener is added before start, so it receives the start and end callbacks.
        animator.addListener(udpateListener);
        animator.start();
    }

    /**
     * 点击时动画
     *
     * @param holderView 动画视图
     * @param udpateListener 动画监听
     */
    public static void singleTapUpDeviceCardAnimation(final View holderView, AnimatorListenerAdapter udpateListener) {
        if (holderView == null) {
            return;
        }
        // Runs only over 0 to 0.5 in 350 ms, which is the span where the curve below dips and
        // returns to 1.
        ValueAnimator animator = ValueAnimator.ofFloat(MIN_PROGRESS, MIDDLE);
        animator.setDuration(SINGLE_TAP_UP_ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                // If the animated value is not a Float, the card is held at the 0.95 minimum.
                float scaleX = MIN_SCALE;
                Object animateValue = animation.getAnimatedValue();
                // 缩放曲线为0.8x^2-0.4x+1，先缩小到0.95，x=0.5时恢复到1
                if (animateValue instanceof Float) {
                    float animatedValue = (float) animateValue;
                    // At x=0 the scale is 1. At x=0.25 it is 0.8·0.0625 − 0.1 + 1 = 0.95, the
                    // lowest point. At x=0.5 it is 0.2 − 0.2 + 1 = 1.
                    scaleX = 0.8000002f * animatedValue * animatedValue - animatedValue * 0.4000001f + 1.0f;
                }
                holderView.setScaleX(scaleX);
                holderView.setScaleY(scaleX);
            }
        });
        animator.addListener(udpateListener);
        animator.start();
    }

    /**
     * 点击设备磨砂
     *
     * @param animationView 动画视图
     * @param circleView 圆形视图
     * @param deviceCard 设备卡片数据
     * @param udpateListener 动画监听
     */
    public static void clickNoiseAnimation(final View animationView, final QuickMenuView circleView,
            final HiPlayDeviceCardEntity deviceCard, AnimatorListenerAdapter udpateListener) {
        // All three arguments are required, otherwise no animation runs and the caller's listener
        // is never called.
        if (animationView == null || circleView == null || deviceCard == null) {
            LogUtil.warn(TAG, "clickNoiseAnimation return");
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(MIN_PROGRESS, MAX_PROGRESS);
        animator.setDuration(CLICK_ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || animation.getAnimatedValue() == null) {
                    return;
                }
                final float animationValue = (float) animation.getAnimatedValue();
                final View view = animationView.findViewById(R.id.smarthome_devices_masking);
                // 这部分结合变换部分，开始的时候磨砂的由小到大达到完全不透明，逐渐f(x)=x的滑动到透明，之后不会得到磨砂（开始半阶段的进度）
                float scaleProcess = (MIDDLE - Math.abs(CONSTANT_HALF - animationValue)) / MIDDLE;
                // A missing mask view only skips the mask; the circle is still scaled.
                if (view != null) {
                    view.setAlpha(MAX_ALPHA * scaleProcess);
                    view.setVisibility(View.VISIBLE);
                    // In this effect switch status 2 selects the black background, and any other
                    // status the blue one.
                    if (deviceCard.getSwitchStatus() == 2) {
                        view.setBackgroundResource(R.drawable.quick_menu_black_background_corner);
                    } else {
                        view.setBackgroundResource(R.drawable.quick_menu_blue_background_corner);
                    }
                }
                // 这部分结合变换部分，圆圈开始的时候达到最大，f(x)=X的收敛到正常（开始半阶段的进度）
                float scaleCircle = scaleProcess * CONTROL_MAX_SCALE + MAX_SCALE;
                circleView.setScaleX(scaleCircle);
                circleView.setScaleY(scaleCircle);
            }
        });
        animator.addListener(udpateListener);
        animator.start();
    }
}
