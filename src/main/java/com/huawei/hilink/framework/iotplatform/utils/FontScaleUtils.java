/*
 * Adjusts dialog layouts when the system font scale is above MEDIUM. largeFontScaleProcess sets a
 * minimum description height and then delegates to updateBottomButtonForLargeFont. That method
 * sets the button row's bottom padding and calls applyButtonMargins on each button. The scale
 * level comes from ScreenUtils.getFontScale, and every size is given in dip and converted through
 * DensityUtils.dipToPx.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.kit.log.Log;

/**
 * 字体大小适配工具类
 */
public class FontScaleUtils {
    /**
     * 大字体时按钮边距
     */
    public static final int LARGE_FONT_SCALE_BUTTON_MARGIN = 8;

    /**
     * 弹窗的最小高度
     */
    public static final int LARGE_FONT_SCALE_DESC_MIN_HEIGHT = 120;

    /**
     * LOG_TAG
     */
    public static final String logTag = "FontScaleUtils";

    /**
     * applyButtonMargins
     *
     * @param button 按钮
     */
    public static void applyButtonMargins(View button) {
        if (button == null) {
            return;
        }

        // Only LinearLayout and RelativeLayout params have their vertical margins changed here.
        // Any other params type is only logged and its margins stay as they were.
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();

        int margin = DensityUtils.dipToPx(LARGE_FONT_SCALE_BUTTON_MARGIN);
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.topMargin = margin;
            linearLayoutParams.bottomMargin = margin;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.topMargin = margin;
            relativeLayoutParams.bottomMargin = margin;
        } else {
            Log.info(true, logTag, "button layout is not LinearLayout nor RelativeLayout");
        }

        // Reassigning the mutated params object is what makes the view apply the new margins and
        // request a fresh layout.
        button.setLayoutParams(layoutParams);
    }

    /**
     * 字体变大后的处理
     *
     * @param context        context
     * @param descContainer  descContainer
     * @param buttonLayout   buttonLayout
     * @param positiveButton 正向按钮
     * @param negativeButton 反向按钮
     */
    public static void largeFontScaleProcess(Context context, ViewGroup descContainer, ViewGroup buttonLayout,
                                             View positiveButton, View negativeButton) {
        // Scales classified as SMALL or MEDIUM leave the layout untouched; for example, a system
        // scale of 1.3 maps to MEDIUM. Only scales of 1.75 and above continue.
        if (ScreenUtils.getFontScale(context).isSmallerOrEqual(ScreenUtils.FontScale.MEDIUM)) {
            return;
        }
        if (descContainer != null) {
            descContainer.setMinimumHeight(DensityUtils.dipToPx(LARGE_FONT_SCALE_DESC_MIN_HEIGHT));
        }
        // The same scale check repeats inside this call, so that method can also be called
        // directly without going through this one.
        updateBottomButtonForLargeFont(context, buttonLayout, positiveButton, negativeButton);
    }

    /**
     * buttonLayout适配
     *
     * @param context        context
     * @param buttonLayout   buttonLayout
     * @param positiveButton 正向按钮
     * @param negativeButton 反向按钮
     */
    public static void updateBottomButtonForLargeFont(Context context, ViewGroup buttonLayout,
                                                      View positiveButton, View negativeButton) {
        if (ScreenUtils.getFontScale(context).isSmallerOrEqual(ScreenUtils.FontScale.MEDIUM)) {
            return;
        }
        int largeFontBottomPadding = DensityUtils.dipToPx(LARGE_FONT_SCALE_BUTTON_MARGIN);
        if (buttonLayout != null) {
            // Keeps the existing left, top and right padding and replaces only the bottom padding.
            // The new value is the same 8 dip used for the button margins.
            buttonLayout.setPadding(buttonLayout.getPaddingLeft(),
                    buttonLayout.getPaddingTop(), buttonLayout.getPaddingRight(), largeFontBottomPadding);
        }

        applyButtonMargins(positiveButton);
        applyButtonMargins(negativeButton);
    }
}
