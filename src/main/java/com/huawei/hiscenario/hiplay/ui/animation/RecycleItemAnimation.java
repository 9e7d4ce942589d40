/*
 * Plays a 750 ms click pulse on a card's control area. A ValueAnimator runs from 0 to 1, and each
 * frame maps that progress to a 0→1→0 curve. The curve drives both the alpha of a mask child view
 * and the scale of the clicked button. The animator is created on the calling thread, but its
 * listeners are attached and it is started inside a block handed to
 * ThreadPoolUtil.executeInMainThread. The mask's background depends on whether the control is on.
 */
package com.huawei.hiscenario.hiplay.ui.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;

/**
 * RecycleItem动画效果封装
 *
 */
public class RecycleItemAnimation {
    public static final float MAX_SCALE = 1.0f;
    private static final int CLICK_ANIMATION_TIME = 750;
    private static final float MIDDLE = 0.5f;
    /**
     * Extra scale added at the peak of the pulse, so the button grows to 1 + 0.4 = 1.4 and returns
     * to 1.0.
     */
    private static final float CONTROL_MAX_SCALE = 0.4f;
    private static final float MIN_PROGRESS = 0.0f;
    private static final float MAX_PROGRESS = 1.0f;

    /**
     * 控制区点击动画(遮罩层和功能按钮的放大缩小动画)
     *
     * @param maskView 包含遮罩层的view
     * @param clickView 点击的按钮view
     * @param cardAlpha 卡片的透明度
     * @param adapter 动画监听类
     * @param isOn 当前按钮是否为开启状态
     */
    public static void clickQuickMenuAnimation(View maskView, View clickView, float cardAlpha,
                                               AnimatorListenerAdapter adapter, boolean isOn) {
        // Only the two views are checked; the adapter is passed to addListener unchecked.
        if (maskView == null || clickView == null) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(MIN_PROGRESS, MAX_PROGRESS);
        valueAnimator.setDuration(CLICK_ANIMATION_TIME);
        ThreadPoolUtil.executeInMainThread(() -> {
            // 进度0→1映射为比例0→1→0，用于先放大再恢复
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null || animation.getAnimatedValue() == null) {
                        return;
                    }
                    // Triangular mapping, for example: progress 0.25 gives (0.5 - 0.25) / 0.5 =
                    // 0.5, 0.5 gives 1, 0.75 gives 0.5, and 1.0 gives 0.
                    float scalePercent = (MIDDLE - Math.abs(MIDDLE - (float) animation.getAnimatedValue()))
                            / MIDDLE;
                    // The mask is looked up by id on every frame, and its background and
                    // visibility are reset each time. If no such child exists, only the button
                    // scales.
                    View view = maskView.findViewById(R.id.scene_view_masking);
                    if (view != null) {
                        view.setBackgroundResource(isOn ? R.drawable.hiscene_auto_switch_black_background_corner
                            : R.drawable.hiscene_auto_switch_blue_background_corner);
                        // Alpha peaks at cardAlpha halfway through. With cardAlpha 0.8, the mask
                        // is at 0.4 after about 188 ms and at 0.8 at 375 ms. At the end it sits at
                        // alpha 0 but stays VISIBLE.
                        view.setAlpha(scalePercent * cardAlpha);
                        view.setVisibility(View.VISIBLE);
                    }
                    // At progress 1 the scale is exactly 1.0, so the button ends at its normal
                    // size.
                    float scale = scalePercent * CONTROL_MAX_SCALE + 1.0f;
                    clickView.setScaleX(scale);
                    clickView.setScaleY(scale);
                }
            });
            valueAnimator.addListener(adapter);
            valueAnimator.start();
        });
    }
}
