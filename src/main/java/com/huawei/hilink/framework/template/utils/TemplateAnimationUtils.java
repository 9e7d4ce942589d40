/*
 * Slides a bottom panel into place with a one-shot translationY animation from a fixed dp offset
 * back to 0, eased by a cubic Bezier curve; pads are skipped.
 */
package com.huawei.hilink.framework.template.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

/**
 * 模板动画工具类
 *
 */
public class TemplateAnimationUtils {

    public static final String TRANSLATION_Y_PROPERTY = "translationY";
    /**
     * These four values are passed in this order as the control points (0.2, 0) and (0.2, 1) of
     * HwCubicBezierInterpolator.
     */
    public static final float BEZIER_X1 = 0.2f;
    public static final float BEZIER_Y1 = 0.0f;
    public static final float BEZIER_X2 = 0.2f;
    public static final float BEZIER_Y2 = 1.0f;
    /**
     * ANIM_OFFSET is in dp and converted with DensityUtils.dipToPx; ANIM_DURATION is in
     * milliseconds.
     */
    public static final int ANIM_OFFSET = 550;
    public static final int ANIM_DURATION = 500;

    /**
     * 添加底部面板的动画
     *
     * @param excessView 子View
     */
    public static void addAnimation(View excessView) {
        if (excessView == null || DensityUtils.isPad()) {
            return;
        }

        // The view starts 550 dp below its laid-out position and returns to 0 over 500 ms.
        ObjectAnimator transition = ObjectAnimator.ofFloat(excessView, TRANSLATION_Y_PROPERTY,
                DensityUtils.dipToPx(ANIM_OFFSET), 0);
        transition.setDuration(ANIM_DURATION);
        HwCubicBezierInterpolator interpolator = new HwCubicBezierInterpolator(BEZIER_X1, BEZIER_Y1, BEZIER_X2,
                BEZIER_Y2);
        transition.setInterpolator(interpolator);
        transition.start();
    }
}
