/*
 * Static helpers that give feedback on card taps through ValueAnimator. The mask and quick-menu
 * animations run progress 0→1 and map it to a triangle wave that peaks at 0.5, so the mask fades
 * in and then out. The quick-menu version also picks the mask background from the device's switch
 * status and, outside the new control-center UI, grows and shrinks the QuickMenuView. The tap
 * animation shrinks the card and restores it along a parabola. Each helper attaches the caller's
 * listener so the caller receives the animator's lifecycle callbacks.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.ui.QuickMenuView;

import unnamed.TaskRunner;

/**
 * RecycleItem切换动画
 *
 */
public class RecycleItemAnimation {
    private static final String LOG_TAG = "IotItemAnimation";

    /**
     * Midpoint of the 0..1 progress; the triangle wave reaches 1 here.
     */
    private static final float HALF_ALPHA = 0.5f;

    private static final float FULL_SCALE = 1.0f;

    private static final float HALF_SCALE = 0.5f;

    private static final float ZERO_SCALE = 0.0f;

    /**
     * Peak opacity of the mask: at the wave's top the mask is 15% opaque.
     */
    private static final float MASK_MAX_ALPHA = 0.15f;

    private static final float SCALE_AMPLITUDE = 0.4f;

    private static final int MASK_ANIMATION_DURATION = 1500;

    private static final int QUICK_MENU_DURATION = 750;

    private static final int MASK_VISIBLE = 0;

    private static final int MASK_INVISIBLE = 4;

    public static final float MAX_SCALE = 1.0f;

    private static final float PRESSED_SCALE = 0.95f;

    public static final int SINGLE_TAP_UP_ANIMATION_TIME = 350;

    /**
     * Draws one quick-menu frame: mask background and opacity, plus QuickMenuView scale when the
     * new UI is off.
     */
    private static void applyAnimationFrame(ValueAnimator animation, View viewToScale, QuickMenuView quickMenuView, float maxAlpha) {
        if (animation == null || animation.getAnimatedValue() == null) {
            return;
        }

        float value = (float) animation.getAnimatedValue();

        // alpha = (0.5 - |0.5 - v|) / 0.5. For v = 0 this gives 0, for 0.25 it gives 0.5, for 0.5
        // it gives 1, and for 1 it gives 0.
        float alpha = (HALF_ALPHA - Math.abs(HALF_ALPHA - value)) / HALF_ALPHA;
        View masking = viewToScale.findViewById(R.id.smarthome_devices_masking);
        if (masking != null) {
            // Switch status 1 selects the black background and any other value the blue one. This
            // reads the entity that clickQuickMenuAnimation required to be non-null.
            if (quickMenuView.getDeviceCardEntity().getSwitchStatus() == 1) {
                masking.setBackgroundResource(R.drawable.quick_menu_black_background_corner);
            } else {
                masking.setBackgroundResource(R.drawable.quick_menu_blue_background_corner);
            }
            // Scales the wave by maxAlpha; with MASK_MAX_ALPHA, the peak opacity is 0.15.
            masking.setAlpha(alpha * maxAlpha);
            masking.setVisibility(View.VISIBLE);
        }

        if (!NextUtil.isNewControlCenterUi()) {
            // 为了产生先放大再恢复的动画
            float scale = FULL_SCALE + SCALE_AMPLITUDE * alpha;
            quickMenuView.setScaleX(scale);
            quickMenuView.setScaleY(scale);
        }
    }

    /**
     * 单击动画
     *
     * @param maskingView maskingView
     * @param listener    listener
     */
    public static void clickMaskViewAnimation(View maskingView, AnimatorListenerAdapter listener) {
        // Without a listener nothing runs. With a null view the listener still gets
        // onAnimationEnd(null) at once, so its end logic is not skipped.
        if (listener == null) {
            return;
        }
        if (maskingView == null) {
            LogUtil.warn(LOG_TAG, "animationView is null");
            listener.onAnimationEnd(null);
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(MASK_ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || animation.getAnimatedValue() == null) {
                    return;
                }

                float value = (float) animation.getAnimatedValue();
                // Same wave scaled by 0.15: v = 0.25 gives 0.075, and v = 0.5 gives 0.15.
                float alpha = ((HALF_ALPHA - Math.abs(HALF_ALPHA - value)) / HALF_ALPHA) * MASK_MAX_ALPHA;
                maskingView.setAlpha(alpha);
                maskingView.setVisibility(View.VISIBLE);
            }
        });
        animator.addListener(listener);
        animator.start();
    }

    /**
     * quickMenuView 显示或隐藏动画
     *
     * @param animationView animationView
     * @param quickMenuView quickMenuView
     * @param deviceEntity  BestHomePageDeviceDataWrapper
     * @param listener      AnimatorListenerAdapter
     */
    public static void clickNoiseAnimation(View animationView, QuickMenuView quickMenuView,
                                           HiPlayDeviceCardEntity deviceEntity, AnimatorListenerAdapter listener) {
        if (quickMenuView == null || deviceEntity == null) {
            return;
        }
        // The entity is stored on the view first because clickQuickMenuAnimation checks it and
        // every frame reads it back.
        quickMenuView.setDeviceCardEntity(deviceEntity);
        float maxAlpha = MASK_MAX_ALPHA;
        clickQuickMenuAnimation(animationView, quickMenuView, maxAlpha, listener);
    }

    /**
     * quickMenuView 显示或隐藏动画
     *
     * @param animationView animationView
     * @param quickMenuView quickMenuView
     * @param maxAlpha      maxAlpha
     * @param listener      AnimatorListenerAdapter
     */
    public static void clickQuickMenuAnimation(View animationView, QuickMenuView quickMenuView, float maxAlpha,
                                               AnimatorListenerAdapter listener) {
        // Returns without calling the listener, so its end callback never fires in these cases.
        if (animationView == null || quickMenuView == null || quickMenuView.getDeviceCardEntity() == null) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(QUICK_MENU_DURATION);
        // The animator is built here, but its listeners are attached and it is started only when
        // TaskRunner runs the serial task.
        TaskRunner.executeSerial(() -> startQuickMenuAnimator(animator, animationView, quickMenuView, maxAlpha, listener));
    }

    private static void startQuickMenuAnimator(ValueAnimator animator, View animationView, QuickMenuView quickMenuView,
                                               float maxAlpha, AnimatorListenerAdapter listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAnimationFrame(animation, animationView, quickMenuView, maxAlpha);
            }
        });
        animator.addListener(listener);
        animator.start();
    }

    /**
     * 单击效果，缩放并恢复尺寸
     *
     * @param cardContentLayout cardContentLayout
     */
    public static void singleTapUpDeviceCardAnimation(View cardContentLayout, AnimatorListenerAdapter listener) {
        if (cardContentLayout == null) {
            return;
        }
        // Progress runs only to 0.5 over 350 ms, which matches the span where the scale curve
        // below goes down and back up.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.5f);
        animator.setDuration(SINGLE_TAP_UP_ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                Object animatedValue = animation.getAnimatedValue();
                float scale;
                if (animatedValue instanceof Float) {
                    float value = (float) animatedValue;
                    // With 1 - 0.95 = 0.05, scale = 0.8v² - 0.4v + 1. For v = 0 this is 1.0, for v
                    // = 0.25 it is 0.95 (the minimum), and for v = 0.5 it is 1.0 again.
                    scale = 16 * (MAX_SCALE - PRESSED_SCALE) * value * value - 8 * (MAX_SCALE - PRESSED_SCALE) * value
                            + MAX_SCALE;
                } else {
                    // A non-Float value leaves the card at the pressed scale of 0.95.
                    scale = PRESSED_SCALE;
                }
                cardContentLayout.setScaleX(scale);
                cardContentLayout.setScaleY(scale);
            }
        });
        animator.addListener(listener);
        animator.start();
    }

}
