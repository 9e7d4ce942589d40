/*
 * Picks a panel-specific layout for a display item from `subType` and colors its text views. Each
 * color is parsed from a string argument when one is given and otherwise falls back to a theme
 * color resource. `subType`, `context` and the text view fields come from `DisplayItemView`. Color
 * strings go through `Color.parseColor`, which throws `IllegalArgumentException` for a value it
 * cannot parse.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ColorResolver;

/**
 *
 * Panel DisplayItemView
 *
 */
public class PanelDisplayItemView extends DisplayItemView {
    /**
     * Log tag used for the warning in `setIconTextColor`.
     */
    public static final String TAG88 = PanelDisplayItemView.class.getSimpleName();

    public PanelDisplayItemView(Context activity) {
        super(activity);
    }

    public PanelDisplayItemView(Context activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public PanelDisplayItemView(Context activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
    }

    @Override
    public int getViewLayout() {
        int modelRes;
        // This is a case-sensitive `String` switch, unlike the `equalsIgnoreCase` checks below,
        // and a null `subType` throws `NullPointerException`. For example, "iconTextVertical" maps
        // to the icon_text layout, while any unlisted value falls to the text_icon layout.
        switch (subType) {
            case "text":
                modelRes = R.layout.view_panel_display_item_text;
                break;
            case "icon":
            case "iconTextVertical":
            case "iconTextHorizontal":
                modelRes = R.layout.view_panel_display_item_icon_text;
                break;
            case "centerIconTextHorizontal":
                modelRes = R.layout.view_panel_display_item_center_icon_text;
                break;
            default:
                modelRes = R.layout.view_panel_display_item_text_icon;
                break;
        }
        return modelRes;
    }

    @Override
    public void setIconTextColor(String iconTextUpColor, String iconTextDownColor) {
        // Only the two iconText subtypes are colored. "icon" shares their layout but lands in the
        // warning branch, as does every other `subType`.
        if ("iconTextVertical".equalsIgnoreCase(subType)
            || "iconTextHorizontal".equalsIgnoreCase(
            subType)) {
            // A null or empty color string falls back to the primary text color for the upper line
            // and the secondary text color for the lower line.
            if (!TextUtils.isEmpty(iconTextUpColor)) {
                iconTextUpText.setTextColor(Color.parseColor(iconTextUpColor));
            } else {
                iconTextUpText.setTextColor(ColorResolver.getColor(context,
                    R.color.emui_color_text_primary));
            }
            if (!TextUtils.isEmpty(iconTextDownColor)) {
                iconTextDownText.setTextColor(Color.parseColor(iconTextDownColor));
            } else {
                iconTextDownText.setTextColor(ColorResolver.getColor(context,
                    R.color.emui_color_text_secondary));
            }
        } else {
            Log.warn(true, TAG88, "setIconTextColor unknown subType");
        }
    }

    @Override
    public void setTextLayoutColor(String textLeftUpColor, String textRightUpColor,
        String textLeftDownColor) {
        // Returns without changing anything unless `subType` is "text" and all three text views
        // exist. Other layouts may lack these views.
        if (!"text".equalsIgnoreCase(subType)
            || upLeftText == null || upRightText == null || downText == null) {
            return;
        }
        if (!TextUtils.isEmpty(textLeftUpColor)) {
            upLeftText.setTextColor(Color.parseColor(textLeftUpColor));
        } else {
            // Each default differs per view: the up-left text gets the primary theme color, and
            // both the up-right and down texts share `panel_left_down_text_color`.
            upLeftText.setTextColor(ColorResolver.getColor(context, R.color.emui_primary_colorPrimary));
        }
        if (!TextUtils.isEmpty(textRightUpColor)) {
            upRightText.setTextColor(Color.parseColor(textRightUpColor));
        } else {
            upRightText.setTextColor(ColorResolver.getColor(context, R.color.panel_left_down_text_color));
        }
        if (!TextUtils.isEmpty(textLeftDownColor)) {
            downText.setTextColor(Color.parseColor(textLeftDownColor));
        } else {
            downText.setTextColor(ColorResolver.getColor(context, R.color.panel_left_down_text_color));
        }
    }

    /**
     * The empty override replaces the superclass behavior, so panel items never resize their
     * up-left text.
     */
    @Override
    public void adjustUpLeftTextSize() {
    }
}
