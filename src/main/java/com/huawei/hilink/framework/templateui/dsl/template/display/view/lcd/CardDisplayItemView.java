/*
 * Shows one device-status item on a card, choosing a text-only or icon-with-text layout from
 * subType and then sizing and colouring the views that the parent class inflates. The "text"
 * layout fills upLeftText, upRightText and downText, while the other layout fills textIconUpText,
 * textIconDownText and an icon view. Sizing and colour methods branch on subType the same way as
 * getViewLayout, so they reach the text views of whichever layout was chosen. Text size comes from
 * CardTemplateUtils or from fixed small-LCD values, and colours come from hex strings or theme
 * colours.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;

import unnamed.ColorResolver;

/**
 * Description: Template卡片显示信息View
 */
public class CardDisplayItemView extends LcdDisplayItemView {

    public static final String logTag = "CardDisplayItemView";

    public static final float SMALL_LCD_MAIN_TEXT_SIZE = 20.0F;

    public static final float SMALL_LCD_SECONDARY_TEXT_SIZE = 14.0F;

    public static final float DEFAULT_MAIN_TEXT_SIZE = 16.0F;

    public static final float DEFAULT_SECONDARY_TEXT_SIZE = 12.0F;

    public CardDisplayItemView(Context context) {
        super(context);
    }

    public CardDisplayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardDisplayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getViewLayout() {
        // Matches "text" ignoring case, and a null subType selects the icon layout. The sizing
        // and colour methods below match "text" ignoring case.
        if ("text".equalsIgnoreCase(subType)) {
            return R.layout.view_lcd_display_item_text;
        } else {
            return R.layout.view_lcd_display_item_icon_text_text;
        }
    }

    /**
     * 设置卡片主要显示文字的字体大小
     *
     * @param isShowImg item是否显示图标（true:显示图标  false：不显示图标）
     */
    public void setCardTextSize(boolean isShowImg) {
        // Main texts and the secondary text get separate sizes from CardTemplateUtils, each
        // adjusted by whether an icon is shown.
        if ("text".equalsIgnoreCase(subType)) {
            CardTemplateUtils.setCardMainTextSize(context, upLeftText, isShowImg);
            CardTemplateUtils.setCardMainTextSize(context, upRightText, isShowImg);
            CardTemplateUtils.setCardSecondTextSize(context, downText, isShowImg);
        } else {
            CardTemplateUtils.setCardMainTextSize(context, textIconUpText, isShowImg);
            CardTemplateUtils.setCardSecondTextSize(context, textIconDownText, isShowImg);
        }
    }

    /**
     * 设置状态显示文字的字体大小
     */
    public void setCardStatusTextSize() {
        float mainTextSize;
        float secondaryTextSize;
        // The chosen size pair matches the SMALL_LCD and DEFAULT constants above;
        // TextView.setTextSize(float) reads the value as scaled pixels.
        if (BaseDeviceUtil.isSmallLcd(context)) {
            mainTextSize = 20;
            secondaryTextSize = 14;
        } else {
            mainTextSize = 16;
            secondaryTextSize = 12;
        }
        // Only the icon-layout text views are sized here; setTextSizeSafe skips any of them that
        // is null.
        setTextSizeSafe(textIconUpText, mainTextSize);
        setTextSizeSafe(textIconDownText, secondaryTextSize);
    }

    /**
     * A null view is ignored, so callers need no check of their own.
     */
    public final void setTextSizeSafe(TextView textView, float size) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(size);
    }

    /**
     * 设置卡片icon的大小
     *
     * @param isShowImg item是否显示图标（true:显示图标  false：不显示图标）
     */
    public void setCardIconSize(boolean isShowImg) {
        // The lookup runs on inflatedView, so this only works once the parent has set that field.
        View imageIcon = inflatedView.findViewById(R.id.display_item_text_icon_iv);
        CardTemplateUtils.setCardIconSize(context, imageIcon, isShowImg);
    }

    /**
     * A null or empty string falls back to the theme's primary text colour; otherwise
     * Color.parseColor needs #RRGGBB or #AARRGGBB and throws IllegalArgumentException on anything
     * else.
     */
    public final void setTextColorOrPrimary(TextView textView, String colorString) {
        textView.setTextColor(TextUtils.isEmpty(colorString) ? ColorResolver
                .getColor(context, R.color.emui_text_primary)
                : Color.parseColor(colorString));
    }

    /**
     * Same rule as above, but the fallback is the theme's secondary colour.
     */
    public final void setTextColorOrSecondary(TextView textView, String colorString) {
        textView.setTextColor(TextUtils.isEmpty(colorString) ? ColorResolver
                .getColor(context, R.color.emui_color_secondary)
                : Color.parseColor(colorString));
    }

    /**
     * 设置卡片文字的颜色
     */
    public void setCardTextColor(String colorPrimaryDark, String colorSecondaryDark) {
        if ("text".equalsIgnoreCase(subType)) {
            setTextColorOrPrimary(upLeftText, colorPrimaryDark);
            setTextColorOrPrimary(upRightText, colorPrimaryDark);
            setTextColorOrSecondary(downText, colorSecondaryDark);
        } else {
            setTextColorOrPrimary(textIconUpText, colorPrimaryDark);
            setTextColorOrSecondary(textIconDownText, colorSecondaryDark);
        }
    }

    /**
     * 设置选中态的主要显示文字颜色
     */
    public void setCardSelectedTextColor() {
        // Main text becomes opaque black, and the secondary text is black with alpha 0x99, about
        // 60% opacity.
        setCardTextColor("#000000", "#99000000");
    }

    /**
     * 设置前景色（有黑色和白色两种）
     *
     * @param isBlackDrawable true：黑色， false：白色
     */
    public void setForegroundWithColor(boolean isBlackDrawable) {
        int id;
        if (isBlackDrawable) {
            id = R.drawable.selector_card_dsl_fg;
        } else {
            id = R.drawable.selector_card_dsl_fg_white;
        }
        // The chosen drawable replaces any earlier foreground.
        setForeground(context.getDrawable(id));
    }

    /**
     * 设置前背景色透明
     */
    public void setForegroundWithTransparent() {
        // Colour 0 is fully transparent black, which hides the foreground without removing it.
        setForeground(new ColorDrawable(0));
    }
}
