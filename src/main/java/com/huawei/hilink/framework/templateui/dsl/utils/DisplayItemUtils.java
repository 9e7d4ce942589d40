/*
 * Builds icon URLs from the cloud server URL, the client type and a theme and status subdirectory,
 * loads images into ImageViews through PicassoUtil, and maps size names to text sizes. It fills a
 * DisplayItemView from a DisplayItemModel by branching on the model's display type, and it
 * assembles fastjson objects describing text and icon-text display content. The class keeps no
 * state of its own: every result depends on its arguments and on global settings read from
 * ConfigManager, RenderUtils, TemplateUtils and PanelThemeUtils at call time, so the same model
 * can yield different URLs after a theme or config change.
 */
package com.huawei.hilink.framework.templateui.dsl.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.PicassoUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.database.ConfigManager;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.utils.PanelThemeUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ThreeStringBuilderConcat;
import unnamed.VarargConcat;

public class DisplayItemUtils {
    public static final String TAG = "DisplayItemUtils";
    /**
     * Radius handed to PicassoUtil.setRoundCornerImageViewByUrl by loadRoundCornerImage; no other
     * method here uses it.
     */
    public static final int ROUND_CORNER_RADIUS = 8;

    // A view status of 2 selects the enabled icon set, anything else the disabled one.
    public static String getIconSubDirectory(int viewStatus) {
        // A non-empty picture style from RenderUtils wins over dark mode and the panel theme, e.g.
        // style "s" with status 2 gives "/s/enable/" and with status 1 gives "/s/disable/".
        String pictureStyle = RenderUtils.getPictureStyle();
        if (!TextUtils.isEmpty(pictureStyle)) {
            return VarargConcat.concat("/", pictureStyle, viewStatus != 2 ? "/disable/" : "/enable/");
        }
        boolean isDarkMode = TemplateUtils.getIsDarkMode();
        // The light set is used only when dark mode is off and no panel theme applies; either
        // condition alone switches to the dark set.
        if (!isDarkMode && !PanelThemeUtils.shouldApplyPanelTheme(DeviceTemplateMgr.getAppContext())) {
            return viewStatus != 2 ? "/light/disable/" : "/light/enable/";
        }
        return viewStatus != 2 ? "/dark/disable/" : "/dark/enable/";
    }

    /**
     * The name argument is ignored and mirroring is always off.
     */
    public static void loadImage(ImageView imageView, String name, String url) {
        loadImage(imageView, url, false);
    }

    public static void loadImage(ImageView imageView, String url, boolean isMirrorSupport) {
        // Returns without loading when the view is null or the url is empty, so the caller's
        // ImageView keeps whatever it showed before.
        if (imageView == null || TextUtils.isEmpty(url)) {
            Log.warn(true, TAG, new Object[]{" loadImg() imageView == null"});
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Log.warn(true, TAG, new Object[]{" loadImg() TextUtils.isEmpty(url)"});
            return;
        }
        try {
            // A mirrored image is loaded only when the current language is a mirror language and
            // the caller allows mirroring.
            if (TemplateUtils.isMirrorLanguage() && isMirrorSupport) {
                PicassoUtil.setMirrorImageViewByUrl(imageView, url);
            } else {
                PicassoUtil.setImageViewByUrl(imageView, url);
            }
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, new Object[]{"load picture by url meet Illegal arg exception!"});
        }
    }

    /**
     * Returns "" when the item is null, has no icon, or no server URL is configured. Otherwise,
     * e.g. server value S, client type "lcd", light theme with no picture style, status 2 and icon
     * "a.png" give S + "template/pic/lcd/light/enable/a.png"; S is joined without a separator, so
     * it must end with one.
     */
    public static String getDisplayIconUrl(DisplayItemModel item) {
        if (item == null || TextUtils.isEmpty(item.getIcon())) {
            return "";
        }
        String productIconUrl = ConfigManager.getCloudServerUrl();
        if (TextUtils.isEmpty(productIconUrl)) {
            Log.warn(true, TAG, new Object[]{"TextUtils.isEmpty(cloudServerUrl)"});
            return "";
        } else {
            return ThreeStringBuilderConcat.startBuilder(productIconUrl, "template/pic/")
                            .append(ConfigManager.getClientType())
                            .append(getIconSubDirectory(item.getViewStatus()))
                            .append(item.getIcon()).toString();
        }
    }

    /**
     * Yields the icon directory without a file name, always with the status-1 subdirectory, which
     * is the disable set.
     */
    public static String getDisplayIconUrl() {
        String productIconUrl = ConfigManager.getCloudServerUrl();
        if (TextUtils.isEmpty(productIconUrl)) {
            Log.warn(true, TAG, new Object[]{"TextUtils.isEmpty(cloudServerUrl)"});
            return "";
        } else {
            return ThreeStringBuilderConcat.startBuilder(productIconUrl, "template/pic/")
                            .append(ConfigManager.getClientType())
                            .append(getIconSubDirectory(1)).toString();
        }
    }

    /**
     * Matching is exact and case-sensitive; null, "" or any other name yields -1, the same value
     * getLcdTextSize returns off the lcd client.
     */
    public static int getTextSizeValue(String size) {
        if (TextUtils.equals(size, "SUPER")) {
            return 32;
        }
        if (TextUtils.equals(size, "LARGE")) {
            return 20;
        }
        if (TextUtils.equals(size, "MEDIUM")) {
            return 18;
        }
        if (TextUtils.equals(size, "SMALL")) {
            return 14;
        }
        if (TextUtils.equals(size, "ENUM_SMALL")) {
            return 10;
        }
        return -1;
    }

    /**
     * model and itemView must be non-null; this sets only subtype, height and gravity, not
     * content.
     */
    public static void applyBaseLayout(String displayType, DisplayItemModel model, DisplayItemView itemView) {
        itemView.setSubType(displayType);
        itemView.setHeightType(model.getHeightType());
        itemView.setItemGravity(model.getItemGravity());
        itemView.setItemLayoutGravity(model.getItemLayoutGravity());
    }

    /**
     * Does nothing when the model has no text display. Only three text slots get text: the fourth
     * gets "" and a size from getLcdTextSize(""), which is always -1, though its style still comes
     * from getDownRightStyle.
     */
    public static void fillTextLayout(DisplayItemModel model, DisplayItemView itemView) {
        TextDisplayModel textDisplay = model.getTextDisplay();
        if (textDisplay != null) {
            itemView.setTextLayoutText(textDisplay.getUpLeft(), textDisplay.getUpRight(), textDisplay.getDownLeft(), "");
            itemView.setTextLayoutColor(textDisplay.getUpLeftColor(), textDisplay.getUpRightColor(), textDisplay.getDownLeftColor());
            itemView.setTextLayoutSize(getLcdTextSize(textDisplay.getUpLeftSize()), getLcdTextSize(textDisplay.getUpRightSize()), getLcdTextSize(textDisplay.getDownLeftSize()), getLcdTextSize(""));
            itemView.setTextLayoutStyle(textDisplay.getUpLeftStyle(), textDisplay.getUpRightStyle(), textDisplay.getDownLeftStyle(), textDisplay.getDownRightStyle());
        }
    }

    /**
     * Card variant: "text" items keep their subtype, but every other display type is laid out as
     * "iconTextTextVertical" regardless of what the model says. The isLarge sizing is applied only
     * when the view is a CardDisplayItemView.
     */
    public static void fillingCardItemView(final Context context, DisplayItemModel item, final DisplayItemView itemView, final boolean isLarge) {
        if (context == null || item == null || itemView == null) {
            return;
        }
        String displayType = item.getDisplayType();
        final boolean isMirrorSupport = item.getIsIconSupportMirror();
        if ("text".equalsIgnoreCase(displayType)) {
            applyBaseLayout(displayType, item, itemView);
            fillTextLayout(item, itemView);
        } else {
            applyBaseLayout("iconTextTextVertical", item, itemView);
            itemView.setTextIcon(item.getText(), item.getSecondTex(), getDisplayIconUrl(item), isMirrorSupport);
            itemView.setTextIconLayoutColor(item.getTextColor(), item.getSecondTextColor());
        }
        if (itemView instanceof CardDisplayItemView) {
            ((CardDisplayItemView) itemView).setCardIconSize(isLarge);
            ((CardDisplayItemView) itemView).setCardTextSize(isLarge);
        }
    }

    /**
     * Sets the base layout first, then fills content by display type. Type matching ignores case
     * except for "centerIconTextHorizontal", which must match exactly; an unknown type is only
     * logged, leaving the base layout set but no content.
     */
    public static void fillingItemView(DisplayItemModel item, final DisplayItemView itemView) {
        if (item == null || itemView == null) {
            return;
        }
        String displayType = item.getDisplayType();
        itemView.setSubType(displayType);
        itemView.setHeightType(item.getHeightType());
        itemView.setItemGravity(item.getItemGravity());
        itemView.setItemLayoutGravity(item.getItemLayoutGravity());
        final boolean isMirrorSupport = item.getIsIconSupportMirror();
        if ("text".equalsIgnoreCase(displayType)) {
            fillTextLayout(item, itemView);
        } else if ("icon".equalsIgnoreCase(displayType)) {
            itemView.setIconTextIcon(getDisplayIconUrl(item), isMirrorSupport);
        } else if ("iconTextVertical".equalsIgnoreCase(displayType) || "iconTextHorizontal".equalsIgnoreCase(displayType)) {
            itemView.setIconTextIcon(getDisplayIconUrl(item), isMirrorSupport);
            itemView.setIconTextText(item.getText(), item.getSecondTex());
            itemView.setIconTextColor(item.getTextColor(), item.getSecondTextColor());
            // The first size applies only on the lcd client via getLcdTextSize, while the second
            // is resolved through getTextSizeValue on every client.
            itemView.setIconTextTextSize(getLcdTextSize(item.getTextSize()), getTextSizeValue(item.getSecondTextSize()));
        } else if ("textIconHorizontal".equalsIgnoreCase(displayType) || "iconTextTextVertical".equalsIgnoreCase(displayType)) {
            itemView.setTextIcon(item.getText(), item.getSecondTex(), getDisplayIconUrl(item), isMirrorSupport);
            itemView.setTextIconLayoutColor(item.getTextColor(), item.getSecondTextColor());
        } else if ("moreIconTextsVertical".equalsIgnoreCase(displayType)) {
            itemView.setMoreLayout(item.getText(), item.getSecondTex());
            // Status 2, the same value that selects the enable icon set, forces a fixed text color
            // and the selected background; other statuses use the model's colors and leave the
            // background untouched.
            if (item.getViewStatus() == 2) {
                itemView.setMoreTextColor("#E5000000", "#E5000000");
                itemView.setBackgroundResource(R.drawable.lcd_enum_selected_bg);
            } else {
                itemView.setMoreTextColor(item.getTextColor(), item.getSecondTextColor());
            }
            // An icon width of Integer.MAX_VALUE suppresses the icon, leaving only the text parts
            // of the layout.
            if (item.getIconWidth() != Integer.MAX_VALUE) {
                itemView.setMoreIcon(getDisplayIconUrl(item), isMirrorSupport);
            }
        } else if (TextUtils.equals(displayType, "centerIconTextHorizontal")) {
            itemView.setCenterIconText(item.getText(), item.getSecondTex(), getDisplayIconUrl(item), isMirrorSupport);
            itemView.setCenterIconTextColor(item.getTextColor(), item.getSecondTextColor());
        } else {
            Log.warn(true, TAG, new Object[]{"setSubType() unknown subType"});
        }
    }

    public static JSONObject createTextDisplayContent(JSONObject upLeft) {
        return createTextDisplayContent(upLeft, null);
    }

    /**
     * upLeft takes priority; when it is null or empty, downLeft is promoted into the "upLeft"
     * slot, e.g. (null, D) gives {"type":"TEXT","upLeft":D}. If both are empty, only "type" is
     * set.
     */
    public static JSONObject createTextDisplayContent(JSONObject upLeft, JSONObject downLeft) {
        JSONObject textDisplay = new JSONObject();
        textDisplay.put("type", "TEXT");
        if (upLeft != null && !upLeft.isEmpty()) {
            textDisplay.put("upLeft", upLeft);
            if (downLeft != null && !downLeft.isEmpty()) {
                textDisplay.put("downLeft", downLeft);
            }
            return textDisplay;
        }
        if (downLeft != null && !downLeft.isEmpty()) {
            textDisplay.put("upLeft", downLeft);
        }
        return textDisplay;
    }

    /**
     * With non-empty text the type is "ICON_TEXT_HORIZONTAL" and down is added if present. With
     * null or empty text the type is rewritten to "TEXT" and down is dropped, while a non-null
     * icon is kept either way.
     */
    public static JSONObject createIconTextDisplayContent(JSONObject text, JSONObject down, JSONObject icon) {
        JSONObject textDisplay = new JSONObject();
        textDisplay.put("type", "ICON_TEXT_HORIZONTAL");
        if (icon != null) {
            textDisplay.put("icon", icon);
        }
        if (text != null && !text.isEmpty()) {
            textDisplay.put("text", text);
            if (down != null && !down.isEmpty()) {
                textDisplay.put("down", down);
            }
            return textDisplay;
        } else {
            textDisplay.put("type", "TEXT");
            if (text != null && !text.isEmpty()) {
                textDisplay.put("text", text);
            }
            return textDisplay;
        }
    }

    /**
     * Values are stored as given, including nulls; size is a raw name such as "LARGE", which
     * getTextSizeValue maps to 20.
     */
    public static JSONObject createNormalText(String text, String size) {
        JSONObject object = new JSONObject();
        object.put("type", "NORMAL");
        object.put("value", text);
        object.put("size", size);
        return object;
    }

    // Text sizes are only applied on the lcd client; elsewhere -1 keeps the default size.
    public static int getLcdTextSize(String size) {
        // The client type must equal "lcd" exactly; any other value, including null, gives -1.
        if (TextUtils.equals(RenderUtils.getClientType(), "lcd")) {
            return getTextSizeValue(size);
        }
        return -1;
    }

    /**
     * Uses the same guards as loadImage but never mirrors, and it does not catch exceptions thrown
     * by PicassoUtil.
     */
    public static void loadRoundCornerImage(ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            Log.warn(true, TAG, new Object[]{" loadImg() imageView == null"});
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Log.warn(true, TAG, new Object[]{" loadImg() TextUtils.isEmpty(url)"});
            return;
        }
        PicassoUtil.setRoundCornerImageViewByUrl(ROUND_CORNER_RADIUS, imageView, url);
    }
}
