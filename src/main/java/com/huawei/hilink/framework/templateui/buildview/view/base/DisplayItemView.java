/*
 * Builds one display tile for a device template: a LinearLayout that inflates one of several
 * layouts chosen by a sub-type string and then lets template code fill in its texts, icons,
 * colours, sizes and gravity. setSubType (or initViews) has to run first, because it picks the
 * layout, binds the child views into the public fields and records subType, and most setters check
 * that field or a null view before they act. The text setters pass their strings to applyHotWords,
 * which builds a hot-word list from viewType, can prefix each word with the device name and type
 * name, and registers the list with the BaseVisibleAdapter from DeviceTemplateMgr under
 * visibleTag. So viewType, visibleTag, the device names, moreItem and the icon size should be set
 * before the text and icon setters for those values to take effect.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ColorResolver;

/**
 * View fields are public and are assigned only by initViews and initIconViews. Each call assigns
 * just the fields of the chosen sub-type and clears none, so fields that belong to other sub-types
 * stay null unless an earlier call set them.
 */
public class DisplayItemView extends LinearLayout {
    public static final String TAG = "DisplayItemView";
    /**
     * Views of the centerIconTextHorizontal layout, bound in initViews and used by
     * setCenterIconText, setCenterIconTextColor and setIconTextIconMargins.
     */
    public TextView centerIconDownText;
    public LinearLayout centerIconImageTextLayout;
    public LinearLayout centerIconLayout;
    public ImageView centerIconLeftImage;
    public TextView centerIconUpText;
    /**
     * Views shared by the textIconHorizontal and iconTextTextVertical layouts; setTextIcon returns
     * early unless all four are bound.
     */
    public ViewGroup textIconLayout;
    public ImageView textIconImage;
    public TextView textIconUpText;
    public TextView textIconDownText;
    /**
     * Bound only for the "text" sub-type. downText's visibility and line count also decide the
     * up-left text size and the text layout's top margin.
     */
    public TextView downRightText;
    public TextView downText;
    /**
     * Icon width in dp, converted with dipToPx. setIconSize and setTextIcon ignore it unless both
     * iconWidth and iconHeight are positive.
     */
    public int iconWidth;

    /**
     * Chains to the three-argument constructor with null attributes and style 0. Only the context
     * is stored; nothing is inflated until a sub-type is set.
     */
    public DisplayItemView(Context context) {
        this(context, null);
    }

    /**
     * Registers hot words for the current texts. It needs an adapter, a viewType and a visibleTag,
     * and returns quietly when any of them is missing. viewType is first mapped to a case number;
     * the number then picks which words are added and how they are registered. HOTLINE registers
     * with scene "page". Single-word types go through setHotWordsByMode, as do the enum list, mode
     * and enum types, which add extra variants. Any other type, including a null one, goes to
     * setHotWordsForPage.
     */
    public final void applyHotWords(String text, String subText) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        if ((TextUtils.isEmpty(this.viewType)) || (TextUtils.isEmpty(getVisibleTag()))) {
            return;
        }
        ArrayList<String> hotWords = new ArrayList<>();
        String type = this.viewType;
        // Stays -1 for a viewType the first switch does not name, which sends it to the default
        // branch.
        int i = -1;
        switch (type) {
            case "SINGLE":
                i = 0;
                break;
            case "ENUM_LIST":
                i = 1;
                break;
            case "ENUM_MODE":
                i = 2;
                break;
            case "START_STOP":
                i = 3;
                break;
            case "ENUM":
                i = 4;
                break;
            case "ENUM_FUNCTION":
                i = 5;
                break;
            case "ENUM_BUTTON":
                i = 6;
                break;
            case "HOTLINE":
                i = 7;
                break;
            default:
                break;
        }
        switch (i) {
            // HOTLINE: only the main text is used, with device prefixes, and an empty text
            // registers nothing.
            case 7:
                if (!TextUtils.isEmpty(text)) {
                    hotWords.add(text);
                    updateHotWords(hotWords);
                    visibleAdapter.setHotWord(getVisibleTag(), this, "page", true, hotWords);
                }
                break;
            // SINGLE, START_STOP, ENUM_FUNCTION and ENUM_BUTTON use only the main text. Example:
            // text "Auto" with deviceName "Lamp" and no type name gives ["Auto", "LampAuto"].
            case 0:
            case 3:
            case 5:
            case 6:
                if (TextUtils.isEmpty(text)) return;
                hotWords.add(text);
                updateHotWords(hotWords);
                setHotWordsByMode(visibleAdapter, hotWords);
                break;
            // ENUM_LIST, ENUM_MODE and ENUM add variants. Example: text "90°" and subText "Swing"
            // give "90°", "90" followed by the fan_angle_unit string, "Swing" and "90°Swing";
            // updateHotWords then adds prefixed copies of all four.
            case 1:
            case 2:
            case 4:
                if (TextUtils.isEmpty(text)) return;
                hotWords.add(text);
                if (text.contains("°")) {
                    // replaceAll takes a regular expression, but the degree sign has no special
                    // meaning there, so every occurrence is replaced literally.
                    hotWords.add(text.replaceAll("°", this.context.getString(R.string.fan_angle_unit)));
                }
                if (!TextUtils.isEmpty(subText)) {
                    hotWords.add(subText);
                    hotWords.add(text + subText);
                }
                updateHotWords(hotWords);
                setHotWordsByMode(visibleAdapter, hotWords);
                break;
            // Every other viewType: setHotWordsForPage picks one word, preferring subText over
            // text.
            default:
                setHotWordsForPage(hotWords, text, subText, visibleAdapter);
        }
    }

    /**
     * Sets the gravity of the children inside textLayout from itemGravity. "start" gives
     * Gravity.START (8388611), "end" gives Gravity.END (8388613), and anything else, null
     * included, gives CENTER. textLayout is bound only for the "text" sub-type, so callers check
     * that sub-type first.
     */
    public final void applyTextLayoutGravity() {
        int gravity;
        if (TextUtils.equals(this.itemGravity, "start")) {
            gravity = 8388611;
        } else if (TextUtils.equals(this.itemGravity, "end")) {
            gravity = 8388613;
        } else {
            gravity = Gravity.CENTER;
        }
        this.textLayout.setGravity(gravity);
    }

    /**
     * Binds the views of the shared icon layout used by the icon, iconTextVertical and
     * iconTextHorizontal sub-types, and hides the text container the chosen variant does not use.
     * Plain "icon" hides both text containers and binds neither the text views nor
     * bottomMoreBadge. A name outside the three only logs a warning and returns before the badge
     * is bound; initViews never passes such a name.
     */
    public final void initIconViews(String subTypeName) {
        this.iconImageTextLayout = ((LinearLayout) this.inflatedView.findViewById(R.id.display_item_icon_ll));
        this.iconTextVerticalLayout = ((LinearLayout) this.inflatedView.findViewById(R.id.display_icon_text_vertical_text_layout));
        this.iconTextHorizontalLayout = ((LinearLayout) this.inflatedView.findViewById(R.id.display_icon_text_horizontal_text_layout));
        this.iconImage = ((ImageView) this.inflatedView.findViewById(R.id.display_item_icon_iv));
        if ("icon".equalsIgnoreCase(subTypeName)) {
            // 8 is View.GONE, so the hidden containers also take no space in the layout.
            this.iconTextVerticalLayout.setVisibility(8);
            this.iconTextHorizontalLayout.setVisibility(8);
        } else {
            if ("iconTextVertical".equalsIgnoreCase(subTypeName)) {
                this.iconTextHorizontalLayout.setVisibility(8);
                this.iconTextUpText = ((TextView) this.inflatedView.findViewById(R.id.display_icon_text_vertical_tv));
                this.iconTextDownText = ((TextView) this.inflatedView.findViewById(R.id.display_icon_text_vertical_down_tv));
                // In this variant moreSubIcon is the title badge, so setMoreSubIcon and
                // setMoreSubIconVisibility also work on this layout.
                this.moreSubIcon = ((ImageView) this.inflatedView.findViewById(R.id.iv_vertical_title_badge));
            } else if ("iconTextHorizontal".equalsIgnoreCase(subTypeName)) {
                this.iconTextVerticalLayout.setVisibility(8);
                this.iconTextUpText = ((TextView) this.inflatedView.findViewById(R.id.display_icon_text_horizontal_tv));
                this.iconTextDownText = ((TextView) this.inflatedView.findViewById(R.id.display_icon_text_horizontal_down_tv));
            } else {
                String tag = TAG;
                Object[] logArgs = new Object[2];
                logArgs[0] = "initView() do nothing subType = ";
                logArgs[1] = this.subType;
                Log.warn(true, tag, logArgs);
                return;
            }
            // Reached only for the two icon-with-text variants, so the badge is null for plain
            // "icon" and setIconBottomMoreBadgeVisible does nothing there.
            this.bottomMoreBadge = ((ImageView) this.inflatedView.findViewById(R.id.iv_bottom_more_badge));
        }
    }

    /**
     * subType is stored before inflating because getViewLayout switches on it to choose the layout
     * resource. The layout is inflated without a parent and then added to this view. The first
     * checks ignore case, but the later ones and getViewLayout compare exactly, so callers should
     * pass the camel-case names that toSubTypeName returns. A null name makes the switch in
     * getViewLayout throw NullPointerException.
     */
    public final void initViews(String subTypeName) {
        this.subType = subTypeName;
        this.inflatedView = LayoutInflater.from(this.context).inflate(getViewLayout(), null);
        if ("text".equalsIgnoreCase(subTypeName)) {
            this.textLayout = ((LinearLayout) this.inflatedView.findViewById(R.id.display_item_text_ll));
            this.textDownLayout = ((LinearLayout) this.inflatedView.findViewById(R.id.display_item_text_down_ll));
            this.upLeftText = ((TextView) this.inflatedView.findViewById(R.id.display_item_up_left_text_tv));
            this.upRightText = ((TextView) this.inflatedView.findViewById(R.id.display_item_up_right_text_tv));
            this.downText = ((TextView) this.inflatedView.findViewById(R.id.display_item_down_text_tv));
            this.downRightText = ((TextView) this.inflatedView.findViewById(R.id.display_item_down_right_text_tv));
            this.filterMoreIcon = ((ImageView) this.inflatedView.findViewById(R.id.filter_more));
        } else if (("icon".equalsIgnoreCase(subTypeName)) || ("iconTextVertical".equalsIgnoreCase(subTypeName)) || ("iconTextHorizontal".equalsIgnoreCase(subTypeName))) {
            initIconViews(subTypeName);
        } else if ("centerIconTextHorizontal".equalsIgnoreCase(this.subType)) {
            this.centerIconTextLayout = ((LinearLayout) this.inflatedView.findViewById(R.id.display_item_icon_text_ll));
            this.centerIconLayout = ((LinearLayout) this.inflatedView.findViewById(R.id.ic_text_icon_left_ll));
            this.centerIconLeftImage = ((ImageView) this.inflatedView.findViewById(R.id.ic_text_icon_left_iv));
            this.centerIconUpText = ((TextView) this.inflatedView.findViewById(R.id.display_item_icon_text_up_tv));
            this.centerIconDownText = ((TextView) this.inflatedView.findViewById(R.id.display_item_icon_text_down_tv));
        } else if (("textIconHorizontal".equals(this.subType)) || ("iconTextTextVertical".equals(this.subType))) {
            this.textIconLayout = ((ViewGroup) this.inflatedView.findViewById(R.id.display_item_text_icon_ll));
            this.textIconImage = ((ImageView) this.inflatedView.findViewById(R.id.display_item_text_icon_iv));
            this.textIconUpText = ((TextView) this.inflatedView.findViewById(R.id.display_item_text_icon_tv));
            this.textIconDownText = ((TextView) this.inflatedView.findViewById(R.id.display_item_text_icon_down_tv));
        } else if ("moreIconTextsVertical".equals(this.subType)) {
            this.moreIconDownText = ((TextView) this.inflatedView.findViewById(R.id.display_more_icon_down_text_tv));
            this.moreTextDownText = ((TextView) this.inflatedView.findViewById(R.id.display_more_text_down_text_tv));
            this.moreIconImage = ((ImageView) this.inflatedView.findViewById(R.id.display_more_icon_iv));
            this.moreSubIcon = ((ImageView) this.inflatedView.findViewById(R.id.display_more_iv));
        } else {
            String tag = TAG;
            Object[] logArgs = new Object[2];
            logArgs[0] = "initView() unknown subType = ";
            logArgs[1] = this.subType;
            Log.warn(true, tag, logArgs);
        }
        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        addView(this.inflatedView, layoutParams);
    }

    // Device name prefixes are not added for display and adjustable (slider-like) view types.
    public final boolean isDeviceHotWordType(String type) {
        boolean isAdjustType = TextUtils.equals(type, "COLOR_TEMPERATURE") || TextUtils.equals(type, "COLOUR")
                || TextUtils.equals(type, "PROGRESS");
        // A null or unknown type passes every check and returns true, so prefixes are added for
        // it.
        return !TextUtils.equals(type, "DISPLAY") && !TextUtils.equals(type, "INCREASE_DECREASE") && !isAdjustType;
    }

    /**
     * Clears the top margin of the vertical text block. It runs only after the icon has been
     * hidden, and only when that block exists, is not GONE and sits in a LinearLayout.
     */
    public final void resetVerticalTextTopMargin() {
        View verticalLayout = this.iconTextVerticalLayout;
        if (verticalLayout != null && verticalLayout.getVisibility() != 8
                && this.iconTextVerticalLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) this.iconTextVerticalLayout.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * Registers the words with scene "settingMode" and commit set to true on every path. For
     * SINGLE, ENUM and ENUM_BUTTON tiles that are not "more" items, the call goes through the
     * HotWordParam.Builder overload. Every other case uses the positional overload with the same
     * tag, view, scene, commit flag and words.
     */
    public final void setHotWordsByMode(BaseVisibleAdapter visibleAdapter, List<String> hotWords) {
        String type = this.viewType;
        switch (type) {
            case "SINGLE":
            case "ENUM":
            case "ENUM_BUTTON":
                if (this.moreItem) {
                    visibleAdapter.setHotWord(getVisibleTag(), this, "settingMode", true, hotWords);
                } else {
                    HotWordParam.Builder builder = new HotWordParam.Builder();
                    builder.tag(getVisibleTag()).view(this).hotWords(hotWords).isCommit(true).scene("settingMode");
                    visibleAdapter.setHotWord(builder.build());
                }
                break;
            default:
                visibleAdapter.setHotWord(getVisibleTag(), this, "settingMode", true, hotWords);
                break;
        }
    }

    /**
     * Adds only one word: subText when it is non-empty, otherwise text. When both are empty
     * nothing is registered. Device prefixes are added only when isDeviceHotWordType allows them.
     * Example: viewType "PROGRESS", text "40" and subText "Brightness" register just
     * ["Brightness"] under scene "page".
     */
    public final void setHotWordsForPage(List<String> hotWords, String text, String subText, BaseVisibleAdapter visibleAdapter) {
        if (!TextUtils.isEmpty(subText)) {
            hotWords.add(subText);
        } else if (!TextUtils.isEmpty(text)) {
            hotWords.add(text);
        } else {
            return;
        }
        if (isDeviceHotWordType(this.viewType)) {
            updateHotWords(hotWords);
        }
        visibleAdapter.setHotWord(getVisibleTag(), this, "page", true, hotWords);
    }

    /**
     * Applies iconWidth and iconHeight, both in dp, to the image's layout params. It does nothing
     * unless both are positive, so setting only one dimension leaves the size from the XML layout.
     */
    private void setIconSize(ImageView imageView) {
        if ((this.iconWidth <= 0) || (this.iconHeight <= 0)) return;
        String tag = TAG;
        Object[] logArgs = new Object[4];
        logArgs[0] = "setIconSize iconWidth = ";
        logArgs[1] = Integer.valueOf(this.iconWidth);
        logArgs[2] = " iconHeight = ";
        logArgs[3] = Integer.valueOf(this.iconHeight);
        Log.info(true, tag, logArgs);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = DensityUtilsBase.dipToPx(this.context, this.iconWidth);
        layoutParams.height = DensityUtilsBase.dipToPx(this.context, this.iconHeight);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the layout_gravity of the given group inside its parent from itemLayoutGravity, which
     * is a different field from the itemGravity read by applyTextLayoutGravity. The same mapping
     * is used: "start", "end", and CENTER for anything else. Nothing changes when the parent is
     * not a LinearLayout.
     */
    private void setItemLayoutGravityParams(ViewGroup viewGroup) {
        int gravity;
        if (TextUtils.equals(this.itemLayoutGravity, "start")) {
            gravity = 8388611;
        } else if (TextUtils.equals(this.itemLayoutGravity, "end")) {
            gravity = 8388613;
        } else {
            gravity = Gravity.CENTER;
        }
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        if ((layoutParams instanceof LinearLayout.LayoutParams)) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            linearParams.gravity = gravity;
            viewGroup.setLayoutParams(linearParams);
        }
    }

    /**
     * A non-empty colour goes through Color.parseColor, which accepts forms such as "#RRGGBB",
     * "#AARRGGBB" or a known colour name and throws IllegalArgumentException for anything else. A
     * null or empty colour falls back to the text_primary resource.
     */
    public final void setTextColorOrDefault(TextView textView, String color) {
        if (textView == null) {
            return;
        }
        int textColor;
        if (!TextUtils.isEmpty(color)) {
            textColor = Color.parseColor(color);
        } else {
            textColor = ColorResolver.getColor(this.context, R.color.emui_text_primary);
        }
        textView.setTextColor(textColor);
    }

    /**
     * A null or empty text hides the view as GONE (8) and leaves its old text in place; otherwise
     * the view is made VISIBLE (0) and the text is set.
     */
    public final void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(8);
        } else {
            textView.setVisibility(0);
            textView.setText(text);
        }
    }

    /**
     * The size is in sp, since TextView.setTextSize(float) uses that unit. Zero or a negative size
     * keeps the current size.
     */
    public final void setTextSizeIfValid(TextView textView, int size) {
        if ((textView == null) || (size <= 0)) {
            return;
        }
        textView.setTextSize(size);
    }

    /**
     * Maps "BOLD", "ITALIC" and "BOLD_ITALIC" to the Typeface style constants 1, 2 and 3. Any
     * other string, "NORMAL" included, leaves the typeface unchanged. Passing a null typeface with
     * a positive style makes TextView use the default family in that style.
     */
    public final void setTypefaceStyle(TextView textView, String style) {
        if ((textView == null) || (TextUtils.isEmpty(style))) {
            return;
        }
        int typefaceStyle;
        if (TextUtils.equals(style, "BOLD")) {
            typefaceStyle = 1;
        } else if (TextUtils.equals(style, "ITALIC")) {
            typefaceStyle = 2;
        } else {
            if (!TextUtils.equals(style, "BOLD_ITALIC")) return;
            typefaceStyle = 3;
        }
        textView.setTypeface(null, typefaceStyle);
    }

    /**
     * Sets textLayout's top margin to the lcd_display_text_margin_top dimension when downText
     * wraps to two or more lines, and to 0 otherwise, so a shorter text removes a margin added
     * earlier. Before layout the line count is 0, which would always give margin 0; that is why
     * adjustTextMarginOnLayout defers the call.
     */
    public final void adjustTextTopMargin() {
        int topMargin = 0;
        if (this.downText.getLineCount() > 1) {
            topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lcd_display_text_margin_top);
        }
        ViewGroup.LayoutParams layoutParams = this.textLayout.getLayoutParams();
        if ((layoutParams instanceof LinearLayout.LayoutParams)) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            linearParams.topMargin = topMargin;
            this.textLayout.setLayoutParams(linearParams);
        }
    }

    public final void adjustTextMarginOnLayout() {
        // A count of 0 means the text has not been laid out yet.
        if (this.downText.getLineCount() == 0) {
            // Line count is only known after layout.
            this.downText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before adjusting. setLayoutParams requests
                    // another layout, so a listener left in place would run again on every pass.
                    downText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    DisplayItemView.this.adjustTextTopMargin();
                }
            });
            return;
        }
        adjustTextTopMargin();
    }

    /**
     * Picks the layout resource for subType. The three icon sub-types share one layout, which
     * initIconViews trims. textIconHorizontal and any unknown name fall to the default text-icon
     * layout. The String switch is case-sensitive and throws NullPointerException when subType is
     * null.
     */
    public int getViewLayout() {
        int layoutId;
        switch (this.subType) {
            case "centerIconTextHorizontal":
                layoutId = R.layout.view_display_item_center_icon_text;
                break;
            case "icon":
            case "iconTextVertical":
            case "iconTextHorizontal":
                layoutId = R.layout.view_display_item_icon_text;
                break;
            case "text":
                layoutId = R.layout.view_display_item_text;
                break;
            case "moreIconTextsVertical":
                layoutId = R.layout.view_lcd_display_item_more_icon_texts;
                break;
            case "iconTextTextVertical":
                layoutId = R.layout.view_lcd_display_item_icon_text_text;
                break;
            default:
                layoutId = R.layout.view_display_item_text_icon;
                break;
        }
        return layoutId;
    }

    /**
     * Chooses the up-left text size in sp. For heightType "low" it is 24 when textGravity is
     * "center" or "centerDivider", or when itemLayoutGravity is "center" and downText is VISIBLE;
     * otherwise it is 16. Example: low, textGravity "start", itemLayoutGravity "center" and
     * downText GONE give 16. For any other heightType it is 24 when either gravity is centred and
     * 18 otherwise.
     */
    public void adjustUpLeftTextSize() {
        if (TextUtils.equals(this.heightType, "low")) {
            // downText is read only after itemLayoutGravity has matched "center", so its
            // visibility matters only in that case.
            if ((!TextUtils.equals(this.textGravity, "center")) && (!TextUtils.equals(this.textGravity, "centerDivider")) && ((!TextUtils.equals(this.itemLayoutGravity, "center")) || (this.downText.getVisibility() != 0))) {
                this.upLeftText.setTextSize(16.0F);
            } else {
                this.upLeftText.setTextSize(24.0F);
            }
        } else if ((TextUtils.equals(this.textGravity, "center")) || (TextUtils.equals(this.textGravity, "centerDivider")) || (TextUtils.equals(this.itemLayoutGravity, "center")))
            this.upLeftText.setTextSize(24.0F);
        else
            this.upLeftText.setTextSize(18.0F);
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceTypeName() {
        return this.deviceTypeName;
    }

    public ImageView getIcon() {
        return this.iconImage;
    }

    public String getViewType() {
        return this.viewType;
    }

    /**
     * A null or empty tag makes applyHotWords skip registration entirely.
     */
    public String getVisibleTag() {
        return this.visibleTag;
    }

    /**
     * Returns false when the icon layout was never bound, which is the case for sub-types that do
     * not use it.
     */
    public boolean isIconLayoutVisible() {
        return (this.iconImageTextLayout != null) && (this.iconImageTextLayout.getVisibility() == 0);
    }

    public boolean isIconTextIconVisible() {
        return (this.centerIconLayout != null) && (this.centerIconLayout.getVisibility() == 0);
    }

    /**
     * True when either the center-icon down text or the icon-text down text is bound and VISIBLE.
     */
    public boolean isIconTextLeftDownVisible() {
        return ((this.centerIconDownText != null) && (this.centerIconDownText.getVisibility() == 0)) || ((this.iconTextDownText != null) && (this.iconTextDownText.getVisibility() == 0));
    }

    /**
     * The single-url loaders delegate to DisplayItemUtils; the two-argument form passes imageFlag
     * as false. These methods are public and not final, so a subclass can change how every setter
     * here loads images.
     */
    public void loadImage(ImageView imageView, String url) {
        DisplayItemUtils.loadImage(imageView, url, false);
    }

    public void loadImage(ImageView imageView, String url, boolean imageFlag) {
        DisplayItemUtils.loadImage(imageView, url, imageFlag);
    }

    /**
     * The loaders that take a url and an altUrl delegate to TemplateUtils, again with imageFlag
     * false unless it is given.
     */
    public void loadImage(ImageView imageView, String url, String altUrl) {
        TemplateUtils.loadImage(imageView, url, altUrl, false);
    }

    public void loadImage(ImageView imageView, String url, String altUrl, boolean imageFlag) {
        TemplateUtils.loadImage(imageView, url, altUrl, imageFlag);
    }

    /**
     * Static entry to adjustTextTopMargin; the view must use the "text" sub-type, whose downText
     * and textLayout the method reads.
     */
    public static void refreshTextMargin(DisplayItemView view) {
        view.adjustTextTopMargin();
    }

    /**
     * The icon container is shown and loaded only when both url and altUrl are non-empty;
     * otherwise it is GONE. The up text is set even when empty, while the down text is hidden when
     * empty. Hot words come from both texts. The icon size is applied after loading, so
     * setIconWidth and setIconHeight must be called before this method to take effect.
     */
    public void setCenterIconText(String url, String upText, String downText, String altUrl, boolean imageFlag) {
        if ((this.centerIconTextLayout == null) || (this.centerIconLayout == null) || (this.centerIconLeftImage == null) || (this.centerIconUpText == null)) {
            return;
        }
        if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(altUrl))) {
            this.centerIconLayout.setVisibility(0);
            loadImage(this.centerIconLeftImage, url, altUrl, imageFlag);
            setIconSize(this.centerIconLeftImage);
        } else {
            this.centerIconLayout.setVisibility(8);
        }
        this.centerIconUpText.setText(upText);
        if (TextUtils.isEmpty(downText)) {
            this.centerIconDownText.setVisibility(8);
        } else {
            this.centerIconDownText.setText(downText);
            this.centerIconDownText.setVisibility(0);
        }
        applyHotWords(upText, downText);
        setItemLayoutGravityParams(this.centerIconTextLayout);
    }

    /**
     * Same flow as the overload above with a single url. Note the different argument order: the
     * texts come first and the url third.
     */
    public void setCenterIconText(String upText, String downText, String url, boolean imageFlag) {
        if ((this.centerIconTextLayout == null) || (this.centerIconLayout == null) || (this.centerIconLeftImage == null) || (this.centerIconUpText == null)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            this.centerIconLayout.setVisibility(0);
            loadImage(this.centerIconLeftImage, url, imageFlag);
            setIconSize(this.centerIconLeftImage);
        } else {
            this.centerIconLayout.setVisibility(8);
        }
        this.centerIconUpText.setText(upText);
        if (TextUtils.isEmpty(downText)) {
            this.centerIconDownText.setVisibility(8);
        } else {
            this.centerIconDownText.setText(downText);
            this.centerIconDownText.setVisibility(0);
        }
        applyHotWords(upText, downText);
        setItemLayoutGravityParams(this.centerIconTextLayout);
    }

    /**
     * Works only for centerIconTextHorizontal; other sub-types just log. A missing up colour falls
     * back to emui_color_secondary when BaseDeviceUtil.isCar() is true and emui_color_primary
     * otherwise. A missing down colour always falls back to secondary. Non-empty colours must be
     * parseable by Color.parseColor.
     */
    public void setCenterIconTextColor(String upColor, String downColor) {
        if ((this.centerIconUpText == null) || (this.centerIconDownText == null)) {
            return;
        }
        if (TextUtils.equals(this.subType, "centerIconTextHorizontal")) {
            if (!TextUtils.isEmpty(upColor)) {
                this.centerIconUpText.setTextColor(Color.parseColor(upColor));
            }
            else {
                this.centerIconUpText.setTextColor(ColorResolver.getColor(this.context, BaseDeviceUtil.isCar() ? R.color.emui_color_secondary : R.color.emui_color_primary));
            }

            if (!TextUtils.isEmpty(downColor)) {
                this.centerIconDownText.setTextColor(Color.parseColor(downColor));
            }
            else {
                this.centerIconDownText.setTextColor(ColorResolver.getColor(this.context, R.color.emui_color_secondary));
            }
        } else {
            String tag = TAG;
            Object[] logArgs = new Object[2];
            logArgs[0] = "setCenterIconTextColor subType = ";
            logArgs[1] = this.subType;
            Log.warn(true, tag, logArgs);
        }
    }

    /**
     * Used by updateHotWords as a prefix with no separator, so it must be set before the text
     * setters that trigger applyHotWords.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    /**
     * Takes an already resolved ARGB int, unlike the String colour setters here.
     */
    public void setDownTextColor(int color) {
        if (this.downText == null) return;
        this.downText.setTextColor(color);
    }

    /**
     * Unlike setTextSizeIfValid, any value is applied, including 0.
     */
    public void setDownTextSize(int size) {
        if (this.downText == null) return;
        this.downText.setTextSize(size);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE. The icon exists only in the "text" layout.
     */
    public void setFilterMoreIconVisibility(int visibility) {
        if (this.filterMoreIcon == null) return;
        this.filterMoreIcon.setVisibility(visibility);
    }

    /**
     * Only the value "low" is checked, in adjustUpLeftTextSize. setTextLayoutText runs that
     * method, so this must be set before it.
     */
    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    /**
     * true gives VISIBLE (0) and false gives GONE (8). The badge is bound only for the two
     * icon-with-text variants.
     */
    public void setIconBottomMoreBadgeVisible(boolean isVisible) {
        if (this.bottomMoreBadge == null) return;
        this.bottomMoreBadge.setVisibility(isVisible ? 0 : 8);
    }

    /**
     * Only for the three icon sub-types. An empty url hides the icon and clears the vertical
     * text's top margin. A non-empty url loads the image, applies itemLayoutGravity to the icon
     * block and sizes the icon.
     */
    public void setIconTextIcon(String url, boolean imageFlag) {
        if ((!"icon".equalsIgnoreCase(this.subType)) && (!"iconTextHorizontal".equalsIgnoreCase(this.subType)) && (!"iconTextVertical".equalsIgnoreCase(this.subType))) {
            return;
        }
        if ((TextUtils.isEmpty(url)) && (this.iconImage != null)) {
            this.iconImage.setVisibility(8);
            resetVerticalTextTopMargin();
            return;
        }
        // The warning is reached with an empty url only when iconImage is null, and with a url
        // only when the icon or its block is not bound.
        if ((TextUtils.isEmpty(url)) || (this.iconImage == null) || (this.iconImageTextLayout == null)) {
            Log.warn(true, TAG, new Object[]{"setIconTextIcon TextUtils.isEmpty(url)"});
        } else {
            loadImage(this.iconImage, url, imageFlag);
            setItemLayoutGravityParams(this.iconImageTextLayout);
            setIconSize(this.iconImage);
        }
    }

    /**
     * Needs both url and altUrl. If either is empty, this overload only logs and does not hide the
     * icon, unlike the single-url version.
     */
    public void setIconTextIcon(String url, String altUrl, boolean imageFlag) {
        if ((!"icon".equalsIgnoreCase(this.subType)) && (!"iconTextVertical".equalsIgnoreCase(this.subType)) && (!"iconTextHorizontal".equalsIgnoreCase(this.subType))) {
            return;
        }
        if ((TextUtils.isEmpty(url)) || (TextUtils.isEmpty(altUrl)) || (this.iconImage == null) || (this.iconImageTextLayout == null)) {
            Log.warn(true, TAG, new Object[]{"setIcon TextUtils.isEmpty(url)"});
        } else {
            loadImage(this.iconImage, url, altUrl, imageFlag);
            setItemLayoutGravityParams(this.iconImageTextLayout);
            setIconSize(this.iconImage);
        }
    }

    /**
     * Icon height in dp; it applies only together with a positive iconWidth.
     */
    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    /**
     * For the two icon-with-text variants, the first argument colours both the up and the down
     * text when it is non-empty. The fallbacks differ: the up text gets secondary on a car and
     * primary otherwise, and the down text gets secondary. For textIconHorizontal only the down
     * text is coloured. Any other sub-type only logs.
     */
    public void setIconTextColor(String color, String secondColor) {
        if ((!"iconTextVertical".equalsIgnoreCase(this.subType)) && (!"iconTextHorizontal".equalsIgnoreCase(this.subType))) {
            if (TextUtils.equals(this.subType, "textIconHorizontal")) {
                if (!TextUtils.isEmpty(color)) {
                    this.textIconDownText.setTextColor(Color.parseColor(color));
                }
                else {
                    this.textIconDownText.setTextColor(ColorResolver.getColor(this.context, BaseDeviceUtil.isCar() ? R.color.emui_color_secondary : R.color.emui_color_primary));
                }
            } else {
                String tag = TAG;
                Object[] logArgs = new Object[2];
                logArgs[0] = "setIconTextColor subType = ";
                logArgs[1] = this.subType;
                Log.warn(true, tag, logArgs);
            }
        }
        else {
            if (!TextUtils.isEmpty(color)) {
                this.iconTextUpText.setTextColor(Color.parseColor(color));
            }
            else {
                this.iconTextUpText.setTextColor(ColorResolver.getColor(this.context, BaseDeviceUtil.isCar() ? R.color.emui_color_secondary : R.color.emui_color_primary));
            }

            if (!TextUtils.isEmpty(color)) {
                this.iconTextDownText.setTextColor(Color.parseColor(color));
            }
            else {
                this.iconTextDownText.setTextColor(ColorResolver.getColor(this.context, R.color.emui_color_secondary));
            }
        }
    }

    /**
     * Margins are given in dp. A negative value keeps the current margin, so -1 means unchanged
     * and 0 clears it.
     */
    public void setIconTextIconMargins(int marginStart, int marginEnd) {
        if (this.centerIconLayout == null) return;
        ViewGroup.LayoutParams layoutParams = this.centerIconLayout.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        if (marginStart >= 0) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(DensityUtilsBase.dipToPx(this.context, marginStart));
        }
        if (marginEnd >= 0) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(DensityUtilsBase.dipToPx(this.context, marginEnd));
        }
    }

    /**
     * Same flow as setIconTextIcon, but the image is loaded through
     * DisplayItemUtils.loadRoundCornerImage and there is no imageFlag.
     */
    public void setIconTextRoundCornerIcon(String url) {
        if ((!"icon".equalsIgnoreCase(this.subType)) && (!"iconTextVertical".equalsIgnoreCase(this.subType)) && (!"iconTextHorizontal".equalsIgnoreCase(this.subType))) {
            return;
        }
        if ((TextUtils.isEmpty(url)) && (this.iconImage != null)) {
            this.iconImage.setVisibility(8);
            resetVerticalTextTopMargin();
            return;
        }
        if ((TextUtils.isEmpty(url)) || (this.iconImage == null) || (this.iconImageTextLayout == null)) {
            Log.warn(true, TAG, new Object[]{"setIcon TextUtils.isEmpty(url)"});
        } else {
            DisplayItemUtils.loadRoundCornerImage(this.iconImage, url);
            setItemLayoutGravityParams(this.iconImageTextLayout);
            setIconSize(this.iconImage);
        }
    }

    /**
     * Only the two icon-with-text variants have these text views; plain "icon" and other sub-types
     * just log. Each text is hidden when empty. Hot words are built from both.
     */
    public void setIconTextText(String upText, String downText) {
        if ((!"iconTextVertical".equalsIgnoreCase(this.subType)) && (!"iconTextHorizontal".equalsIgnoreCase(this.subType))) {
            Log.warn(true, TAG, new Object[]{"setIconText unknown subType"});
        } else {
            if (!TextUtils.isEmpty(upText)) {
                this.iconTextUpText.setVisibility(0);
                this.iconTextUpText.setText(upText);
            } else {
                this.iconTextUpText.setVisibility(8);
            }
            if (!TextUtils.isEmpty(downText)) {
                this.iconTextDownText.setVisibility(0);
                this.iconTextDownText.setText(downText);
            } else {
                this.iconTextDownText.setVisibility(8);
            }
            applyHotWords(upText, downText);
        }
    }

    /**
     * Zero or negative sizes keep the current size, through setTextSizeIfValid.
     */
    public void setIconTextTextSize(int upSize, int downSize) {
        if ((!"iconTextVertical".equalsIgnoreCase(this.subType)) && (!"iconTextHorizontal".equalsIgnoreCase(this.subType)))
            Log.warn(true, TAG, new Object[]{"setIconText unknown subType"});
        else {
            setTextSizeIfValid(this.iconTextUpText, upSize);
            setTextSizeIfValid(this.iconTextDownText, downSize);
        }
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    /**
     * Read by applyTextLayoutGravity to set the gravity of the children inside textLayout.
     */
    public void setItemGravity(String itemGravity) {
        this.itemGravity = itemGravity;
    }

    /**
     * Read by setItemLayoutGravityParams for layout_gravity, and by adjustUpLeftTextSize, where
     * "center" can enlarge the up-left text.
     */
    public void setItemLayoutGravity(String itemLayoutGravity) {
        this.itemLayoutGravity = itemLayoutGravity;
    }

    /**
     * Unlike the url loaders, this one always makes the icon VISIBLE before setting the drawable,
     * then applies layout gravity and size.
     */
    public void setLocalIconTextIcon(int resId) {
        if (("icon".equalsIgnoreCase(this.subType)) || ("iconTextVertical".equalsIgnoreCase(this.subType)) || ("iconTextHorizontal".equalsIgnoreCase(this.subType))) {
            if (this.iconImage == null) {
                return;
            }
            this.iconImage.setVisibility(0);
            this.iconImage.setImageResource(resId);
            setItemLayoutGravityParams(this.iconImageTextLayout);
            setIconSize(this.iconImage);
        }
    }

    /**
     * moreIconImage is bound only for moreIconTextsVertical, so this does nothing for other
     * sub-types.
     */
    public void setMoreIcon(int resId) {
        if (this.moreIconImage == null) return;
        this.moreIconImage.setImageResource(resId);
    }

    /**
     * An empty url is ignored and the current image stays.
     */
    public void setMoreIcon(String url, boolean imageFlag) {
        if ((this.moreIconImage != null) && (!TextUtils.isEmpty(url))) {
            loadImage(this.moreIconImage, url, imageFlag);
        }
    }

    /**
     * Both urls must be non-empty, otherwise nothing changes.
     */
    public void setMoreIcon(String url, String altUrl, boolean imageFlag) {
        if ((this.moreIconImage != null) && (!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(altUrl))) {
            loadImage(this.moreIconImage, url, altUrl, imageFlag);
        }
    }

    /**
     * Read in setHotWordsByMode to choose the positional adapter overload for SINGLE, ENUM and
     * ENUM_BUTTON tiles.
     */
    public void setMoreItem(boolean moreItem) {
        this.moreItem = moreItem;
    }

    /**
     * Only for moreIconTextsVertical. Hot words are built from both strings, with the second used
     * as subText, before the two texts are shown or hidden by emptiness.
     */
    public void setMoreLayout(String iconDownText, String textDownText) {
        if (!TextUtils.equals(this.subType, "moreIconTextsVertical")) {
            return;
        }
        applyHotWords(iconDownText, textDownText);
        if (TextUtils.isEmpty(iconDownText)) {
            this.moreIconDownText.setVisibility(8);
        } else {
            this.moreIconDownText.setVisibility(0);
            this.moreIconDownText.setText(iconDownText);
        }
        if (TextUtils.isEmpty(textDownText)) {
            this.moreTextDownText.setVisibility(8);
        } else {
            this.moreTextDownText.setVisibility(0);
            this.moreTextDownText.setText(textDownText);
        }
    }

    /**
     * Setting a drawable also makes the badge VISIBLE. The badge is bound for
     * moreIconTextsVertical and iconTextVertical.
     */
    public void setMoreSubIcon(int resId) {
        if (this.moreSubIcon == null) return;
        this.moreSubIcon.setImageResource(resId);
        this.moreSubIcon.setVisibility(0);
    }

    public void setMoreSubIconVisibility(int visibility) {
        if (this.moreSubIcon == null) return;
        this.moreSubIcon.setVisibility(visibility);
    }

    /**
     * Defaults are emui_text_primary for the icon text and emui_color_text_secondary for the other
     * text. Non-empty values go through Color.parseColor.
     */
    public void setMoreTextColor(String iconTextColor, String textColor) {
        if (!TextUtils.equals(this.subType, "moreIconTextsVertical")) {
            return;
        }
        if (TextUtils.isEmpty(iconTextColor)) {
            this.moreIconDownText.setTextColor(ColorResolver.getColor(this.context, R.color.emui_text_primary));
        } else {
            this.moreIconDownText.setTextColor(Color.parseColor(iconTextColor));
        }
        if (TextUtils.isEmpty(textColor)) {
            this.moreTextDownText.setTextColor(ColorResolver.getColor(this.context, R.color.emui_color_text_secondary));
        } else {
            this.moreTextDownText.setTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * Accepts either the upper-case constant form or the camel-case form. Example: with subType
     * "text", setSubType("TEXT") converts to "text", matches and returns without inflating again.
     * If both the current and the new value are null it also returns. A null argument otherwise
     * throws NullPointerException in toSubTypeName.
     */
    public void setSubType(String subType) {
        if (TextUtils.equals(this.subType, subType) || TextUtils.equals(this.subType, toSubTypeName(subType))) {
            return;
        }
        initViews(toSubTypeName(subType));
    }

    /**
     * 81 is Gravity.BOTTOM (80) combined with CENTER_HORIZONTAL (1). The params object is changed
     * in place.
     */
    public void setTextDownLayoutCenter() {
        if (("text".equalsIgnoreCase(this.subType)) && (this.textDownLayout != null)) {
            ViewGroup.LayoutParams layoutParams = this.textDownLayout.getLayoutParams();
            if ((layoutParams instanceof LinearLayout.LayoutParams)) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                linearParams.gravity = 81;
            }
        }
    }

    /**
     * Only "center" and "centerDivider" are checked, in adjustUpLeftTextSize.
     */
    public void setTextGravity(String textGravity) {
        this.textGravity = textGravity;
    }

    /**
     * The icon is loaded and sized only when both url and altUrl are non-empty; its visibility is
     * not touched on any path here. The size block repeats setIconSize for textIconImage. Hot
     * words are built before the texts are shown or hidden, and each text is hidden when empty.
     */
    public void setTextIcon(String url, String upText, String downText, String altUrl, boolean imageFlag) {
        if ((this.textIconImage == null) || (this.textIconUpText == null) || (this.textIconDownText == null) || (this.textIconLayout == null)) {
            return;
        }
        if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(altUrl))) {
            loadImage(this.textIconImage, url, altUrl, imageFlag);
            if ((this.iconWidth > 0) && (this.iconHeight > 0)) {
                String tag = TAG;
                Object[] logArgs = new Object[4];
                logArgs[0] = "setIconSize iconWidth = ";
                logArgs[1] = Integer.valueOf(this.iconWidth);
                logArgs[2] = " iconHeight = ";
                logArgs[3] = Integer.valueOf(this.iconHeight);
                Log.info(true, tag, logArgs);
                ViewGroup.LayoutParams layoutParams = this.textIconImage.getLayoutParams();
                layoutParams.width = DensityUtilsBase.dipToPx(this.context, this.iconWidth);
                layoutParams.height = DensityUtilsBase.dipToPx(this.context, this.iconHeight);
                this.textIconImage.setLayoutParams(layoutParams);
            }
        }
        applyHotWords(upText, downText);
        if (TextUtils.isEmpty(upText)) {
            this.textIconUpText.setVisibility(8);
        } else {
            this.textIconUpText.setVisibility(0);
            this.textIconUpText.setText(upText);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so on a 4-inch screen the up text is fixed at
            // 20 dp.
            if (DensityUtils.is4InchesScreen(this.context)) {
                this.textIconUpText.setTextSize(1, 20.0F);
            }
        }
        if (TextUtils.isEmpty(downText)) {
            this.textIconDownText.setVisibility(8);
        } else {
            this.textIconDownText.setVisibility(0);
            this.textIconDownText.setText(downText);
        }
        setItemLayoutGravityParams(this.textIconLayout);
    }

    /**
     * With a single url the icon is shown when the url is non-empty and hidden as GONE when it is
     * empty; otherwise the flow matches the overload above.
     */
    public void setTextIcon(String upText, String downText, String url, boolean imageFlag) {
        if ((this.textIconImage == null) || (this.textIconUpText == null) || (this.textIconDownText == null) || (this.textIconLayout == null)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            this.textIconImage.setVisibility(0);
            loadImage(this.textIconImage, url, imageFlag);
            if ((this.iconWidth > 0) && (this.iconHeight > 0)) {
                String tag = TAG;
                Object[] logArgs = new Object[4];
                logArgs[0] = "setIconSize iconWidth = ";
                logArgs[1] = Integer.valueOf(this.iconWidth);
                logArgs[2] = " iconHeight = ";
                logArgs[3] = Integer.valueOf(this.iconHeight);
                Log.info(true, tag, logArgs);
                ViewGroup.LayoutParams layoutParams = this.textIconImage.getLayoutParams();
                layoutParams.width = DensityUtilsBase.dipToPx(this.context, this.iconWidth);
                layoutParams.height = DensityUtilsBase.dipToPx(this.context, this.iconHeight);
                this.textIconImage.setLayoutParams(layoutParams);
            }
        } else {
            this.textIconImage.setVisibility(8);
        }
        applyHotWords(upText, downText);
        if (TextUtils.isEmpty(upText)) {
            this.textIconUpText.setVisibility(8);
        } else {
            this.textIconUpText.setVisibility(0);
            this.textIconUpText.setText(upText);
        }
        if (TextUtils.isEmpty(downText)) {
            this.textIconDownText.setVisibility(8);
        } else {
            this.textIconDownText.setVisibility(0);
            this.textIconDownText.setText(downText);
        }
        setItemLayoutGravityParams(this.textIconLayout);
    }

    /**
     * When visible, the text is set even if it is null or empty. A missing colour falls back to
     * emui_color_primary.
     */
    public void setTextIconDownText(boolean isVisible, String text, String color) {
        if (this.textIconDownText == null) return;
        if (isVisible) {
            this.textIconDownText.setVisibility(0);
            this.textIconDownText.setText(text);
            if (!TextUtils.isEmpty(color)) {
                this.textIconDownText.setTextColor(Color.parseColor(color));
            }
            else {
                this.textIconDownText.setTextColor(ColorResolver.getColor(this.context, R.color.emui_color_primary));
            }
        } else {
            this.textIconDownText.setVisibility(8);
        }
    }

    /**
     * Only for textIconHorizontal with both texts bound. The fallbacks are primary for the up text
     * and secondary for the down text.
     */
    public void setTextIconLayoutColor(String upColor, String downColor) {
        if ((TextUtils.equals(this.subType, "textIconHorizontal")) && (this.textIconUpText != null) && (this.textIconDownText != null)) {
            if (!TextUtils.isEmpty(upColor)) {
                this.textIconUpText.setTextColor(Color.parseColor(upColor));
            }
            else {
                this.textIconUpText.setTextColor(ColorResolver.getColor(this.context, R.color.emui_color_primary));
            }

            if (!TextUtils.isEmpty(downColor)) {
                this.textIconDownText.setTextColor(Color.parseColor(downColor));
            }
            else {
                this.textIconDownText.setTextColor(ColorResolver.getColor(this.context, R.color.emui_color_secondary));
            }
        }
    }

    /**
     * The three-colour form leaves downRightText's colour unchanged. Each text that gets no colour
     * falls back to text_primary.
     */
    public void setTextLayoutColor(String upLeftColor, String upRightColor, String downColor) {
        if (!"text".equalsIgnoreCase(this.subType)) {
            return;
        }
        setTextColorOrDefault(this.upLeftText, upLeftColor);
        setTextColorOrDefault(this.upRightText, upRightColor);
        setTextColorOrDefault(this.downText, downColor);
    }

    public void setTextLayoutColor(String upLeftColor, String upRightColor, String downColor, String downRightColor) {
        if (!"text".equalsIgnoreCase(this.subType)) {
            return;
        }
        setTextColorOrDefault(this.upLeftText, upLeftColor);
        setTextColorOrDefault(this.upRightText, upRightColor);
        setTextColorOrDefault(this.downText, downColor);
        setTextColorOrDefault(this.downRightText, downRightColor);
    }

    /**
     * There is no sub-type check here; views that are not bound are skipped by the null test in
     * setTextSizeIfValid.
     */
    public void setTextLayoutSize(int upLeftSize, int upRightSize, int downSize, int downRightSize) {
        setTextSizeIfValid(this.upLeftText, upLeftSize);
        setTextSizeIfValid(this.upRightText, upRightSize);
        setTextSizeIfValid(this.downText, downSize);
        setTextSizeIfValid(this.downRightText, downRightSize);
    }

    public void setTextLayoutStyle(String upLeftStyle, String upRightStyle, String downStyle, String downRightStyle) {
        setTypefaceStyle(this.upLeftText, upLeftStyle);
        setTypefaceStyle(this.upRightText, upRightStyle);
        setTypefaceStyle(this.downText, downStyle);
        setTypefaceStyle(this.downRightText, downRightStyle);
    }

    /**
     * Texts are set first because adjustUpLeftTextSize reads downText's visibility. Hot words use
     * only upLeft and down, with down as subText; the right-hand texts are not included. Item
     * gravity and then layout gravity are applied afterwards.
     */
    public void setTextLayoutText(String upLeft, String upRight, String down, String downRight) {
        if (!"text".equalsIgnoreCase(this.subType)) {
            return;
        }
        setTextOrHide(this.upLeftText, upLeft);
        setTextOrHide(this.upRightText, upRight);
        setTextOrHide(this.downText, down);
        setTextOrHide(this.downRightText, downRight);

        applyHotWords(upLeft, down);
        adjustUpLeftTextSize();
        applyTextLayoutGravity();
        setItemLayoutGravityParams(this.textLayout);

        // When the down text is empty, the top margin from the previous call is left as it was.
        if ((this.downText != null) && (!TextUtils.isEmpty(down))) {
            adjustTextMarginOnLayout();
        }
    }

    /**
     * No bounds check; the value is applied as sp.
     */
    public void setUpLeftTextSize(int size) {
        if (this.upLeftText == null) return;
        this.upLeftText.setTextSize(size);
    }

    /**
     * Lets the up-left text wrap to two lines with an end ellipsis and shrink uniformly from its
     * current pixel size down to minSizeSp. These line and gravity settings are applied even when
     * the method returns early below. The early return happens when the auto-size maximum is
     * already at least the current size; getAutoSizeMaxTextSize returns -1 when auto-size is off,
     * so the setup then goes ahead.
     */
    public void setUpLeftTextSizeLimit(int minSizeSp) {
        if ((this.upLeftText == null) || (minSizeSp <= 0)) {
            return;
        }
        this.upLeftText.setGravity(Gravity.CENTER);
        this.upLeftText.setSingleLine(false);
        this.upLeftText.setMaxLines(2);
        this.upLeftText.setEllipsize(TextUtils.TruncateAt.END);
        int maxAutoSize = this.upLeftText.getAutoSizeMaxTextSize();
        int textSize = (int) this.upLeftText.getTextSize();
        Context viewContext = getContext();
        if ((maxAutoSize >= textSize) || (viewContext == null)) {
            return;
        }
        //autosize TextView
        int minSize = DensityUtils.spToPx(viewContext, minSizeSp);
        // The minimum must stay below the maximum. When the minimum in pixels is at least the pixel
        // text size, the minimum becomes one pixel less than that size. Example: a 40 px text with
        // a 48 px minimum gets a 39 px minimum.
        if (minSize >= textSize) minSize = textSize - 1;

        try {
            // Granularity 1 and unit 0, which is TypedValue.COMPLEX_UNIT_PX, so both bounds are
            // pixels. Bad bounds, such as a minimum of 0 when the text size is 1 px, throw
            // IllegalArgumentException. That is logged and leaves the earlier auto-size setting in
            // place.
            this.upLeftText.setAutoSizeTextTypeUniformWithConfiguration(minSize, textSize, 1, 0);
        } catch (IllegalArgumentException exception) {
            Log.error(true, TAG, new Object[]{"setUpLeftTextSizeLimit error."});
        }
    }

    /**
     * Drives the case choice in applyHotWords and the prefix rule in isDeviceHotWordType.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }

    /**
     * Recolours every bound text view regardless of sub-type: all get the highlight colour when
     * isHighlight is true. Otherwise the upper texts return to primary and the lower texts to
     * secondary. downText, upRightText and downRightText are not changed.
     */
    public void updateHighlight(boolean isHighlight) {
        if (this.iconTextDownText != null) {
            this.iconTextDownText.setTextColor(ColorResolver.getColor(this.context, isHighlight ? R.color.car_card_highlight_content : R.color.emui_color_secondary));
        }
        if (this.iconTextUpText != null) {
            this.iconTextUpText.setTextColor(ColorResolver.getColor(this.context, isHighlight ? R.color.car_card_highlight_content : R.color.emui_color_primary));
        }
        if (this.textIconDownText != null) {
            this.textIconDownText.setTextColor(ColorResolver.getColor(this.context, isHighlight ? R.color.car_card_highlight_content : R.color.emui_color_secondary));
        }
        if (this.upLeftText != null) {
            this.upLeftText.setTextColor(ColorResolver.getColor(this.context, isHighlight ? R.color.car_card_highlight_content : R.color.emui_color_primary));
        }
        if (this.centerIconUpText != null) {
            this.centerIconUpText.setTextColor(ColorResolver.getColor(this.context, isHighlight ? R.color.car_card_highlight_content : R.color.emui_color_primary));
        }
        if (this.centerIconDownText != null)
            this.centerIconDownText.setTextColor(ColorResolver.getColor(this.context, isHighlight ? R.color.car_card_highlight_content : R.color.emui_color_secondary));
    }

    /**
     * Changes the given list in place and returns the same list. Prefixed words are collected in a
     * separate list first, because adding to hotWords while iterating it would throw
     * ConcurrentModificationException. Example: ["Auto"] with deviceName "Lamp" and deviceTypeName
     * "Light" becomes ["Auto", "LampAuto", "LightAuto"]. A null or empty list is returned
     * unchanged.
     */
    public List<String> updateHotWords(List<String> hotWords) {
        if ((hotWords == null) || (hotWords.isEmpty())) return hotWords;
        String deviceName = getDeviceName();
        String deviceTypeName = getDeviceTypeName();
        ArrayList<String> prefixedWords = new ArrayList<>();
        Iterator<String> iterator = hotWords.iterator();
        while (iterator.hasNext()) {
            String word = iterator.next();
            if (!TextUtils.isEmpty(deviceName)) {
                prefixedWords.add(deviceName + word);
            }
            if (!TextUtils.isEmpty(deviceTypeName)) {
                prefixedWords.add(deviceTypeName + word);
            }
        }
        hotWords.addAll(prefixedWords);
        return hotWords;
    }

    public DisplayItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The context is also kept in the public context field, which the setters use for resources,
     * colours and dp conversion.
     */
    public DisplayItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    /**
     * Converts the upper-case sub-type constants to the layout names used by initViews and
     * getViewLayout. Any other string is returned unchanged, so "text" stays "text". A null name
     * throws NullPointerException because the switch is on a String.
     */
    public static String toSubTypeName(String name) {
        switch (name) {
            case "TEXT":
                return "text";
            case "ICON":
                return "icon";
            case "ICON_TEXT_VERTICAL":
                return "iconTextVertical";
            case "ICON_TEXT_HORIZONTAL":
                return "iconTextHorizontal";
            case "ICON_TEXT_TEXT_VERTICAL":
                return "iconTextTextVertical";
            case "TEXT_ICON_HORIZONTAL":
                return "textIconHorizontal";
            case "MORE_ICON_TEXTS_HORIZONTAL":
                return "moreIconTextsVertical";
            default:
                return name;
        }
    }

    public Context context;
    public String heightType;
    public LinearLayout iconImageTextLayout;
    public ImageView iconImage;
    public LinearLayout iconTextVerticalLayout;
    public LinearLayout iconTextHorizontalLayout;
    public TextView iconTextUpText;
    public TextView iconTextDownText;
    public TextView upLeftText;
    public TextView upRightText;
    /**
     * false by default, so SINGLE, ENUM and ENUM_BUTTON tiles use the builder path in
     * setHotWordsByMode.
     */
    public boolean moreItem = false;
    public ImageView moreIconImage;
    public TextView moreIconDownText;
    public ImageView moreSubIcon;
    public TextView moreTextDownText;
    public ImageView bottomMoreBadge;
    public String deviceTypeName;
    public String deviceName;
    public String visibleTag;
    public String textGravity;
    public ImageView filterMoreIcon;
    /**
     * null until initViews runs; most setters compare against it before touching any view.
     */
    public String subType;
    public String viewType;
    public String itemLayoutGravity;
    public String itemGravity;
    public int iconHeight;
    public View rootView;
    public LinearLayout textLayout;
    public LinearLayout textDownLayout;
    public LinearLayout centerIconTextLayout;
    /**
     * Replaced on every initViews call and used only to look up the child views of the layout just
     * inflated.
     */
    public View inflatedView;
}
