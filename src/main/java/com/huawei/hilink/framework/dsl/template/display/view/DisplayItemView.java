/*
 * A LinearLayout that inflates one fixed layout with two areas: a grid of four text cells, and an
 * icon that can have text beside it or below it. A display type string decides which area shows.
 * Many setters only store a value (icon size, gravity strings, extend flag) that a later call
 * reads, so the order of calls matters. setDisplayType must run before the icon-text setters. Size
 * and layout gravity must be set before setIcon, and gravity strings before setTextLayout. Colours
 * are parsed from strings and fall back to theme colours, and style names are mapped to Typeface
 * constants.
 */
package com.huawei.hilink.framework.dsl.template.display.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ColorResolver;

public class DisplayItemView extends LinearLayout {
    public static final int DEFAULT_SIZE = 2;

    public static final String TAG = DisplayItemView.class.getSimpleName();

    /**
     * Compared by the icon-text setters to pick which text views they change; any other value
     * makes them log a warning instead.
     */
    public String displayType;

    public String itemGravity;

    public String textGravity;

    public String itemLayoutGravity;

    public String icon;

    /**
     * Target icon height in pixels, 0 until set. updateIconSize applies a size only when both this
     * and iconWidth are positive, so 0 or -1 keeps the height from the inflated layout.
     */
    public int iconHeight;

    public int iconWidth;

    /**
     * Read only by setIconText in the vertical type to show or hide the arrow, so a change takes
     * effect only on the next setIconText call.
     */
    public boolean canExtend;

    public Context context;

    // 根View
    public View rootView;

    // 文字类型的Container
    public LinearLayout textContainer;

    public TextView upLeftText;

    public TextView upRightText;

    public TextView downLeftText;

    public TextView downRightText;

    // 图片类型的Container, 包括ICON_TEXT_VERTICAL和ICON_TEXT_HORIZONTAL
    public LinearLayout iconContainer;

    public ImageView iconImage;

    // ICON+TEXT_HORIZONTAL展示
    public TextView iconLeftText;

    // ICON+TEXT_VERTICAL展示
    public TextView iconDownText;

    public ImageView iconDownArrow;

    // ICON+TEXT_VERTICAL展示
    public TextView iconDownSecondText;

    public DisplayItemView(Context context) {
        this(context, null);
    }

    public DisplayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attributes and style 0, so every
     * construction path ends in initViews before any setter can use the child fields.
     */
    public DisplayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Positions the given container inside its own parent. "start" and "end" map to Gravity.START
     * and END; any other value, including null before setItemLayoutGravity is called, gives
     * CENTER. The params are changed only when they are LinearLayout.LayoutParams; otherwise
     * nothing happens.
     */
    private void setItemLayoutGravityParams(LinearLayout parentView) {
        int layoutGravity;
        if (TextUtils.equals(itemLayoutGravity, "start")) {
            layoutGravity = Gravity.START;
        } else if (TextUtils.equals(itemLayoutGravity, "end")) {
            layoutGravity = Gravity.END;
        } else {
            layoutGravity = Gravity.CENTER;
        }
        ViewGroup.LayoutParams params = parentView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)params;
            linearLayoutParams.gravity = layoutGravity;
            // Setting the params back makes the container lay out again with the new gravity.
            parentView.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * With attachToRoot true, inflate returns the root passed in, so rootView is this view and the
     * lookups search its new children. The method is final because the constructor calls it, and
     * every setter dereferences the fields found here.
     */
    public final void initViews() {
        rootView =
            LayoutInflater.from(context).inflate(R.layout.view_display_content_item, this, true);
        textContainer = rootView.findViewById(R.id.display_item_text_ll);
        upLeftText = rootView.findViewById(R.id.display_item_up_left_text_tv);
        upRightText = rootView.findViewById(R.id.display_item_up_right_text_tv);
        downLeftText = rootView.findViewById(R.id.display_item_down_left_text_tv);
        downRightText = rootView.findViewById(R.id.display_item_down_right_text_tv);

        iconContainer = rootView.findViewById(R.id.display_item_icon_ll);
        iconImage = rootView.findViewById(R.id.display_item_icon_iv);
        iconLeftText = rootView.findViewById(R.id.display_item_icon_left_text_tv);
        iconDownText = rootView.findViewById(R.id.display_item_icon_down_text_tv);
        iconDownArrow = rootView.findViewById(R.id.display_item_icon_down_text_arrow);
        iconDownSecondText = rootView.findViewById(R.id.display_item_icon_down_second_text_tv);
    }

    /**
     * Maps BOLD, ITALIC or BOLD_ITALIC, matched with exact case, to the Typeface constant. A null
     * view, an empty string or any other value returns without touching the view, so a style set
     * earlier stays. A null typeface lets TextView use the default family in that style.
     */
    public final void setTextStyle(TextView textView, String style) {
        if (textView == null || TextUtils.isEmpty(style)) {
            return;
        }
        int textStyle;
        if (TextUtils.equals(style, "BOLD")) {
            textStyle = Typeface.BOLD;
        } else if (TextUtils.equals(style, "ITALIC")) {
            textStyle = Typeface.ITALIC;
        } else if (TextUtils.equals(style, "BOLD_ITALIC")) {
            textStyle = Typeface.BOLD_ITALIC;
        } else {
            return;
        }
        textView.setTypeface(null, textStyle);
    }

    public final void resetTextLayout() {
    }

    /**
     * Uses the same mapping as layout gravity, so with no itemGravity set the four texts are
     * centred inside the grid.
     */
    public final void applyItemGravity() {
        int itemGravityInt;
        if (TextUtils.equals(itemGravity, "start")) {
            itemGravityInt = Gravity.START;
        } else if (TextUtils.equals(itemGravity, "end")) {
            itemGravityInt = Gravity.END;
        } else {
            itemGravityInt = Gravity.CENTER;
        }
        textContainer.setGravity(itemGravityInt);
    }

    /**
     * An icon whose name ends in ic_switch_selected.png or ic_switch_unselected.png replaces any
     * caller size with the slide-switch dimensions from resources, truncated to int. The size is
     * applied only when both values are positive. For example, width 48 with height -1 leaves the
     * image at its layout size.
     */
    public final void updateIconSize() {
        Resources res = context.getResources();
        if (icon != null && res != null
            && (icon.endsWith("ic_switch_selected.png")
            || icon.endsWith("ic_switch_unselected.png"))) {
            iconWidth = (int)res.getDimension(R.dimen.semi_pic_width_slide_switch);
            iconHeight = (int)res.getDimension(R.dimen.semi_pic_height_slide_switch);
        }
        if (iconWidth > 0 && iconHeight > 0) {
            Log.info(true, TAG, "setIconSize iconWidth = ", iconWidth, " iconHeight = ", iconHeight);
            // The image's existing params are changed in place and set back so the new size is
            // laid out.
            ViewGroup.LayoutParams imgViewLayoutParams = iconImage.getLayoutParams();
            imgViewLayoutParams.width = iconWidth;
            imgViewLayoutParams.height = iconHeight;
            iconImage.setLayoutParams(imgViewLayoutParams);
        }
    }

    /**
     * 填写 TEXT type以及使用文字内容展示
     * 填写 ICON type以及使用Icon+文字内容展示
     *
     * @param displayType 展示类型：① TEXT ：只需要设置Text UI。② ICON：只需要设置Icon UI。
     * ③ ICON_TEXT_HORIZONTAL：只需要设置Icon UI+横向文字UI。
     * ④ ICON_TEXT_VERTICAL：只需要设置Icon UI+纵向文字UI。
     */
    public void setDisplayType(String displayType) {
        // The type is stored before it is checked, so an unknown value is kept and later icon-text
        // setters will just log a warning.
        this.displayType = displayType;
        View view;
        // Each branch sets the two containers' visibility and chooses one inner view, which is
        // hidden after the branches. TEXT hides the icon area. ICON leaves only the image.
        // ICON_TEXT_VERTICAL hides the side text. ICON_TEXT_HORIZONTAL hides both texts below the
        // icon.
        if (TextUtils.equals(displayType, "TEXT")) {
            textContainer.setVisibility(VISIBLE);
            view = iconContainer;
        } else if (TextUtils.equals(this.displayType, "ICON")) {
            textContainer.setVisibility(GONE);
            iconContainer.setVisibility(VISIBLE);
            iconLeftText.setVisibility(GONE);
            iconDownText.setVisibility(GONE);
            view = iconDownSecondText;
        } else if (TextUtils.equals(this.displayType, "ICON_TEXT_VERTICAL")) {
            textContainer.setVisibility(GONE);
            iconContainer.setVisibility(VISIBLE);
            view = iconLeftText;
        } else if (TextUtils.equals(this.displayType, "ICON_TEXT_HORIZONTAL")) {
            textContainer.setVisibility(GONE);
            iconContainer.setVisibility(VISIBLE);
            iconDownText.setVisibility(GONE);
            view = iconDownSecondText;
        } else {
            // An unrecognised type returns before any visibility change, so whatever the previous
            // call showed stays.
            Log.warn(TAG, "setSubType() unknown subType");
            return;
        }
        view.setVisibility(GONE);
    }

    /**
     * 设置ICON属性
     *
     * @param url icon url
     */
    public void setIcon(String url) {
        // A null or empty URL is ignored, so the previous icon, size and layout gravity stay.
        if (TextUtils.isEmpty(url)) {
            Log.warn(TAG, "setIcon TextUtils.isEmpty(url)");
            return;
        }
        // The URL is stored first because updateIconSize checks its file name for the switch
        // icons.
        icon = url;
        RenderUtils.loadImage(iconImage, url);
        // Width, height and layout gravity are read only here, so setIconWidth, setIconHeight and
        // setItemLayoutGravity must be called before setIcon to take effect.
        setItemLayoutGravityParams(iconContainer);
        updateIconSize();
    }

    /**
     * 如果设置该属性为-1，表示该ICON没有控制权
     *
     * @param iconHeight icon高度
     */
    public void setIconHeight(int iconHeight) {
        // Only stored; it is applied the next time setIcon runs updateIconSize.
        this.iconHeight = iconHeight;
    }

    /**
     * 设置Icon+竖向文字时上部分和下部分文字
     *
     * @param textContent 上部分文字
     * @param textSecondContent 下部分文字
     */
    public void setIconText(String textContent, String textSecondContent) {
        // Needs setDisplayType to have run first. In the vertical type, setIsCanExtend must also
        // come first, because the arrow is decided from canExtend here. An empty second line hides
        // its view, and a non-empty one shows it again.
        if (TextUtils.equals(displayType, "ICON_TEXT_VERTICAL")) {
            iconDownText.setText(textContent);
            if (TextUtils.isEmpty(textSecondContent)) {
                iconDownSecondText.setVisibility(GONE);
            } else {
                iconDownSecondText.setText(textSecondContent);
                iconDownSecondText.setVisibility(VISIBLE);
            }
            if (canExtend) {
                iconDownArrow.setVisibility(VISIBLE);
            } else {
                iconDownArrow.setVisibility(GONE);
            }
        } else if (TextUtils.equals(displayType, "ICON_TEXT_HORIZONTAL")) {
            // In the horizontal type only the first string is used and textSecondContent is
            // ignored.
            iconLeftText.setText(textContent);
        } else {
            Log.warn(TAG, "setIconText unknown subType");
        }
    }

    /**
     * 设置IconText颜色
     *
     * @param textColor 文字颜色
     * @param textSecondColor 第二行的文字颜色
     */
    public void setIconTextColor(String textColor, String textSecondColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // catch skips the rest of the method. So in the vertical type a bad first colour leaves
        // the second line unchanged, while a bad second colour keeps the first one applied. Empty
        // strings fall back to the secondary theme colour for both vertical lines and the primary
        // one for the horizontal text.
        try {
            if (TextUtils.equals(displayType, "ICON_TEXT_VERTICAL")) {
                if (!TextUtils.isEmpty(textColor)) {
                    iconDownText.setTextColor(Color.parseColor(textColor));
                } else {
                    iconDownText.setTextColor(ColorResolver.getColor(context, R.color.text_color_secondary));
                }
                if (!TextUtils.isEmpty(textSecondColor)) {
                    iconDownSecondText.setTextColor(Color.parseColor(textSecondColor));
                } else {
                    iconDownSecondText.setTextColor(ColorResolver.getColor(context, R.color.text_color_secondary));
                }
            } else if (TextUtils.equals(displayType, "ICON_TEXT_HORIZONTAL")) {
                if (!TextUtils.isEmpty(textColor)) {
                    iconLeftText.setTextColor(Color.parseColor(textColor));
                } else {
                    iconLeftText.setTextColor(ColorResolver.getColor(context, R.color.text_color_primary));
                }
            } else {
                Log.warn(TAG, "setIconTextColor unknown subType");
            }
        } catch (IllegalArgumentException e) {
            // Only the first colour is logged, even when the second one caused the failure.
            Log.error(true, TAG, "setIconTextColor fail textColor = ", textColor);
        }
    }

    /**
     * 设置IconText字体大小
     *
     * @param textSize Icon文字大小
     * @param textSecondSize 第二行的文字大小
     */
    public void setIconTextSize(int textSize, int textSecondSize) {
        // A non-positive first size returns at once, even with a valid second size; textSecondSize
        // is applied as given. TextView.setTextSize treats these values as scaled pixels.
        if (textSize <= 0) {
            return;
        }
        if (TextUtils.equals(displayType, "ICON_TEXT_VERTICAL")) {
            iconDownText.setTextSize(textSize);
            iconDownSecondText.setTextSize(textSecondSize);
        } else if (TextUtils.equals(displayType, "ICON_TEXT_HORIZONTAL")) {
            iconLeftText.setTextSize(textSize);
        } else {
            Log.warn(TAG, "setIconTextSize unknown size");
        }
    }

    /**
     * 设置IconText字体风格
     *
     * @param textStyle 字体风格，目前支持BOLD（加粗）、ITALIC（斜体）、BOLD_ITALIC（加粗+斜体）。
     * @param textSecondStyle 字体风格二
     */
    public void setIconTextStyle(String textStyle, String textSecondStyle) {
        // A style can only be added here: an empty or unknown style leaves the current typeface,
        // so a bold set earlier cannot be cleared this way.
        if (TextUtils.equals(displayType, "ICON_TEXT_VERTICAL")) {
            setTextStyle(iconDownText, textStyle);
            setTextStyle(iconDownSecondText, textSecondStyle);
        } else if (TextUtils.equals(displayType, "ICON_TEXT_HORIZONTAL")) {
            setTextStyle(iconLeftText, textStyle);
        } else {
            Log.warn(TAG, "setIconTextSize unknown size");
        }
    }

    /**
     * 如果设置该属性为-1，表示该ICON没有控制权
     *
     * @param iconWidth icon宽度
     */
    public void setIconWidth(int iconWidth) {
        // Only stored; 0 or -1 keeps updateIconSize from resizing, and a new value takes effect on
        // the next setIcon.
        this.iconWidth = iconWidth;
    }

    /**
     * ICON+文字类型时，第二段文字可以拓展
     *
     * @param canExtend true表示支持拓展，false表示不支持拓展
     */
    public void setIsCanExtend(boolean canExtend) {
        this.canExtend = canExtend;
    }

    /**
     * 设置对齐方式
     *
     * @param itemGravity 对齐方式
     */
    public void setItemGravity(String itemGravity) {
        // Only stored; applyItemGravity reads it when setTextLayout runs, so set it before that
        // call.
        this.itemGravity = itemGravity;
    }

    /**
     * 设置Item布局处于的位置
     *
     * @param itemLayoutGravity 对齐方式
     */
    public void setItemLayoutGravity(String itemLayoutGravity) {
        // Only stored; it is read when setIcon or setTextLayout positions its container, so set it
        // before either.
        this.itemLayoutGravity = itemLayoutGravity;
    }

    /**
     * 【禁用】设置对齐方式
     *
     * @param textGravity 对齐方式
     */
    public void setTextGravity(String textGravity) {
        this.textGravity = textGravity;
    }

    /**
     * 设置普通的四段文字内容
     *
     * @param upLeftContent 左上角
     * @param upRightContent 右上角
     * @param downLeftContent 左下角
     * @param downRightContent 右下角
     */
    public void setTextLayout(String upLeftContent, String upRightContent, String downLeftContent,
        String downRightContent) {
        // Each cell shows only when its string is non-empty, so empty strings hide cells shown by
        // an earlier call; a cell comes back with the next non-empty value.
        if (TextUtils.isEmpty(upLeftContent)) {
            upLeftText.setVisibility(GONE);
        } else {
            upLeftText.setVisibility(VISIBLE);
            upLeftText.setText(upLeftContent);
        }

        if (TextUtils.isEmpty(upRightContent)) {
            upRightText.setVisibility(GONE);
        } else {
            upRightText.setVisibility(VISIBLE);
            upRightText.setText(upRightContent);
        }

        if (TextUtils.isEmpty(downLeftContent)) {
            downLeftText.setVisibility(GONE);
        } else {
            downLeftText.setVisibility(VISIBLE);
            downLeftText.setText(downLeftContent);
        }

        if (TextUtils.isEmpty(downRightContent)) {
            downRightText.setVisibility(GONE);
        } else {
            downRightText.setVisibility(VISIBLE);
            downRightText.setText(downRightContent);
        }
        resetTextLayout();
        // Gravity is applied after the texts, using whatever itemGravity and itemLayoutGravity
        // hold at this moment.
        applyItemGravity();
        setItemLayoutGravityParams(textContainer);
    }

    /**
     * 设置四段字体颜色
     *
     * @param upLeftColor 左上角
     * @param upRightColor 右上角
     * @param downLeftColor 左下角
     * @param downRightColor 右下角
     */
    public void setTextLayoutColor(String upLeftColor, String upRightColor, String downLeftColor,
        String downRightColor) {
        // By default the top-left text takes the primary theme colour and the other three the
        // secondary one. A parse failure ends the block, so the cells after it in the order
        // top-left, top-right, bottom-left, bottom-right keep their old colours. For example, a
        // bad upRightColor still applies upLeftColor but skips the two bottom cells.
        try {
            if (!TextUtils.isEmpty(upLeftColor)) {
                upLeftText.setTextColor(Color.parseColor(upLeftColor));
            } else {
                upLeftText.setTextColor(ColorResolver.getColor(context, R.color.text_color_primary));
            }
            if (!TextUtils.isEmpty(upRightColor)) {
                upRightText.setTextColor(Color.parseColor(upRightColor));
            } else {
                upRightText.setTextColor(ColorResolver.getColor(context, R.color.text_color_secondary));
            }
            if (!TextUtils.isEmpty(downLeftColor)) {
                downLeftText.setTextColor(Color.parseColor(downLeftColor));
            } else {
                downLeftText.setTextColor(ColorResolver.getColor(context, R.color.text_color_secondary));
            }
            if (!TextUtils.isEmpty(downRightColor)) {
                downRightText.setTextColor(Color.parseColor(downRightColor));
            } else {
                downRightText.setTextColor(ColorResolver.getColor(context, R.color.text_color_secondary));
            }
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "setTextLayoutColor fail" + " upLeftColor = ", upLeftColor, " upRightColor = ",
                upRightColor, " downLeftColor = ", downLeftColor, " downRightColor = ", downRightColor);
        }
    }

    /**
     * 设置四段字体尺寸
     *
     * @param upLeftSize 左上角
     * @param upRightSize 右上角
     * @param downLeftSize 左下角
     * @param downRightSize 右下角
     */
    public void setTextLayoutSize(int upLeftSize, int upRightSize, int downLeftSize, int downRightSize) {
        // Each size is applied only when positive, so 0 or a negative value keeps that cell's
        // current size.
        if (upLeftSize > 0) {
            upLeftText.setTextSize(upLeftSize);
        }

        if (upRightSize > 0) {
            upRightText.setTextSize(upRightSize);
        }

        if (downLeftSize > 0) {
            downLeftText.setTextSize(downLeftSize);
        }

        if (downRightSize > 0) {
            downRightText.setTextSize(downRightSize);
        }
    }

    /**
     * 设置四段字体风格
     *
     * @param upLeftStyle 左上角
     * @param upRightStyle 右上角
     * @param downLeftStyle 左下角
     * @param downRightStyle 右下角
     */
    public void setTextLayoutStyle(String upLeftStyle, String upRightStyle, String downLeftStyle,
        String downRightStyle) {
        // Each cell is styled on its own through setTextStyle, so one unknown value does not
        // affect the others.
        setTextStyle(upLeftText, upLeftStyle);
        setTextStyle(downLeftText, downLeftStyle);
        setTextStyle(upRightText, upRightStyle);
        setTextStyle(downRightText, downRightStyle);
    }
}
