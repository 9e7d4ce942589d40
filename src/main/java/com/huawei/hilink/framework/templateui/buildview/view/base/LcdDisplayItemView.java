/*
 * Picks LCD or in-car layouts for a display item from its subType, and sets text sizes and colours
 * from theme colours or parsed colour strings. The colour setters write to the text views of the
 * chosen layout, most of them without null checks. On cars, several methods set the secondary text
 * colour last, so it overrides any colour given.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ColorResolver;

/**
 * LcdDisplayItemView
 *
 */
public class LcdDisplayItemView extends DisplayItemView {
    // 日志标签
    public static final String TAG = "LcdDisplayItemView";

    /**
     * 显示文字布局
     *
     * @param context 上下文信息
     */
    public LcdDisplayItemView(Context context) {
        super(context);
    }

    /**
     * 显示文字布局
     *
     * @param context 上下文信息
     * @param attrs 初始属性
     */
    public LcdDisplayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示文字布局
     *
     * @param context 上下文信息
     * @param attrs 初始属性
     * @param defStyleAttr 当前view基类属性
     */
    public LcdDisplayItemView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getViewLayout() {
        // subType must not be null, since switching on a null String throws NullPointerException.
        // On cars, moreIconTextsVertical still uses the LCD layout, and unlisted subtypes,
        // including iconTextTextVertical, use the car text-icon layout. Off cars, unlisted
        // subtypes fall through to the LCD text-icon layout.
        if (BaseDeviceUtil.isCar()) {
            switch (subType) {
                case "centerIconTextHorizontal":
                    return R.layout.view_car_display_item_center_icon_text;
                case "text":
                    return R.layout.view_car_display_item_text;
                case "iconTextVertical":
                case "icon":
                case "iconTextHorizontal":
                    return R.layout.view_car_display_item_icon_text;
                case "moreIconTextsVertical":
                    return R.layout.view_lcd_display_item_more_icon_texts;
                default:
                    return R.layout.view_car_display_item_text_icon;
            }
        } else {
            switch (subType) {
                case "centerIconTextHorizontal":
                    return R.layout.view_lcd_display_item_center_icon_text;
                case "text":
                    return R.layout.view_lcd_display_item_text;
                case "iconTextVertical":
                case "icon":
                case "iconTextHorizontal":
                    return R.layout.view_lcd_display_item_icon_text;
                case "moreIconTextsVertical":
                    return R.layout.view_lcd_display_item_more_icon_texts;
                case "iconTextTextVertical":
                    return R.layout.view_lcd_display_item_icon_text_text;
                default:
                    break;
            }
        }
        return R.layout.view_lcd_display_item_text_icon;
    }

    @Override
    public void adjustUpLeftTextSize() {
        // Only the text subtype with one of the four listed view types gets a 24dp top-left text;
        // every other combination keeps the layout's size.
        if (TextUtils.isEmpty(getViewType()) || !TextUtils.equals(subType, "text")) {
            return;
        }
        switch (getViewType()) {
            case "DISPLAY":
            case "MULTIFUNCTION":
            case "INCREASE_DECREASE":
            case "START_STOP_PRESS":
                upLeftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                break;
            default:
                break;
        }
    }

    @Override
    public void setIconTextColor(String upColor, String downColor) {
        // Only iconTextVertical and iconTextHorizontal (case ignored) take colours; other
        // subtypes, including icon, which shares their layout, only log a warning. Given strings
        // go through Color.parseColor, which throws IllegalArgumentException on text it cannot
        // parse. Empty strings fall back to the primary and secondary text colours.
        if (!"iconTextVertical".equalsIgnoreCase(subType) && !"iconTextHorizontal".equalsIgnoreCase(subType)) {
            Log.warn(true, TAG, "setIconTextColor unknown subType");
        } else {
            if (!TextUtils.isEmpty(upColor)) {
                iconTextUpText.setTextColor(Color.parseColor(upColor));
            } else {
                iconTextUpText.setTextColor(ColorResolver.getColor(context, R.color.emui_color_text_primary));
            }
            if (!TextUtils.isEmpty(downColor)) {
                iconTextDownText.setTextColor(Color.parseColor(downColor));
            } else {
                iconTextDownText.setTextColor(ColorResolver.getColor(context, R.color.emui_color_text_secondary));
            }
        }
        // 适配车联网 车控界面
        if (BaseDeviceUtil.isCar() && "text".equalsIgnoreCase(subType)) {
            // Runs after the branch above, so on cars the text subtype's bottom text always ends
            // up in the secondary colour.
            downText.setTextColor(ColorResolver.getColor(context, R.color.emui_color_secondary));
        }
    }

    @Override
    public void setTextIconLayoutColor(String upColor, String downColor) {
        // Only textIconHorizontal is handled, and it gets the primary and secondary theme colours;
        // if either view is missing, neither is changed.
        if (TextUtils.equals(subType, "textIconHorizontal")) {
            if (textIconUpText == null || textIconDownText == null) {
                return;
            }
            // 设置默认文字颜色
            textIconUpText.setTextColor(ColorResolver.getColor(context, R.color.emui_color_primary));
            textIconDownText.setTextColor(ColorResolver.getColor(context, R.color.emui_color_secondary));
        }
    }

    @Override
    public void setTextLayoutColor(String upLeftColor, String upRightColor, String downColor) {
        // Each of the three texts uses its parsed colour string when one is given and a theme
        // colour otherwise.
        if (!TextUtils.isEmpty(upLeftColor)) {
            upLeftText.setTextColor(Color.parseColor(upLeftColor));
        } else {
            upLeftText.setTextColor(ColorResolver.getColor(context, R.color.emui_text_primary));
        }
        if (!TextUtils.isEmpty(upRightColor)) {
            upRightText.setTextColor(Color.parseColor(upRightColor));
        } else {
            upRightText.setTextColor(ColorResolver.getColor(context, R.color.emui_text_primary));
        }
        if (!TextUtils.isEmpty(downColor)) {
            downText.setTextColor(Color.parseColor(downColor));
        } else {
            downText.setTextColor(ColorResolver.getColor(context, R.color.emui_color_text_secondary));
        }
        // The car override comes last, so on cars downColor never takes effect for the bottom
        // text.
        if (BaseDeviceUtil.isCar()) {
            downText.setTextColor(ColorResolver.getColor(context, R.color.emui_color_secondary));
        }
    }

    @Override
    public void updateHighlight(boolean isHighlight) {
        // Highlighting switches all three texts to the car highlight colour; turning it off
        // restores primary above and secondary below. Views missing from the current layout are
        // skipped.
        if (upLeftText != null) {
            upLeftText.setTextColor(ColorResolver.getColor(context, isHighlight ?
                    R.color.car_card_highlight_title : R.color.emui_text_primary));
        }
        if (upRightText != null) {
            upRightText.setTextColor(ColorResolver.getColor(context, isHighlight ?
                    R.color.car_card_highlight_title : R.color.emui_text_primary));
        }
        if (downText != null) {
            downText.setTextColor(ColorResolver.getColor(context, isHighlight ?
                    R.color.car_card_highlight_title : R.color.emui_color_secondary));
        }
    }
}
