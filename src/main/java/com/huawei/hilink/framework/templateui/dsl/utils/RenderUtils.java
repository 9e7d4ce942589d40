package com.huawei.hilink.framework.templateui.dsl.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.PicassoUtil;
import com.huawei.hilink.framework.templateui.database.ConfigManager;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.DeviceEnvironment;

/**
 * Static helpers for rendering template views. Dark mode, mirroring, picture style and margins are
 * process-wide static state that every caller shares, set through the setters below.
 */
public class RenderUtils {
    public static final String START_KEYWORD = "start";
    public static final String PLAY_KEYWORD = "play";
    public static final String PAUSE_KEYWORD = "pause";
    public static final String CANCEL_KEYWORD = "cancel";
    public static final String STOP_KEYWORD = "stop";
    public static final String COMPLETE_KEYWORD = "complete";

    public static final int LCD_WIDTH = 360;

    public static final int MAX_COLUMNS = 9;

    public static final int MIN_COLUMNS = 3;

    public static final String LOG_TAG = RenderUtils.class.getSimpleName();
    /**
     * Margins in dp used by getContainerItemWidthBySpan: sTotalMargin is subtracted once per row,
     * sDeltaMargin once per gap between items.
     */
    public static int sTotalMargin = 24;
    public static int sDeltaMargin = 8;
    public static boolean sIsDarkMode;
    public static String sClientType = "lcd";
    public static boolean sIsMirrorLanguage;
    /**
     * When empty, getIconSubDirectory falls back to the light/dark directories.
     */
    public static String sPictureStyle = "";

    /**
     * get the string value of resource id
     *
     * @param context context
     * @param resId   resource id value
     * @return the string value of resource id
     */
    public static String getString(Context context, int resId) {
        // Returns "" rather than null so callers can use the result directly as text.
        if (context == null || context.getResources() == null) {
            return "";
        }

        return context.getResources().getString(resId);
    }

    /**
     * load image by url
     *
     * @param image image view to load
     * @param url   url
     */
    public static void loadImage(ImageView image, String url) {
        if (image == null) {
            Log.warn(true, LOG_TAG, " loadImg() image == null");
            return;
        }
        // A null or empty url leaves the image view unchanged.
        if (TextUtils.isEmpty(url)) {
            Log.warn(true, LOG_TAG, " loadImg() TextUtils.isEmpty(url)");
            return;
        }

        try {
            // Mirrored loading is chosen per call from the shared flag, so changing it only
            // affects images loaded afterwards.
            if (sIsMirrorLanguage) {
                PicassoUtil.setMirrorImageViewByUrl(image, url);
            } else {
                PicassoUtil.setImageViewByUrl(image, url);
            }
        } catch (IllegalArgumentException e) {
            Log.error(true, LOG_TAG, "load picture by url meet Illegal arg exception!");
        }
    }

    /**
     * mapping hot word
     *
     * @param context ctx
     * @param name    picture play option
     * @return map result
     */
    public static List<String> mapPicNameToHotWords(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return Collections.emptyList();
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return Collections.emptyList();
        }
        // Lower-casing with Locale.ENGLISH keeps matching independent of the device locale. The
        // keyword test is a substring match, checked in the order start/play, pause, cancel/stop,
        // complete. For example, "pause_play" maps to start.
        name = name.toLowerCase(Locale.ENGLISH);
        // keywords are matched in priority order.
        if (name.contains(START_KEYWORD) || name.contains(PLAY_KEYWORD)) {
            // A match returns a mutable copy of the resource array. No match returns an immutable
            // empty list.
            return new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hotword_multifunction_start)));
        } else if (name.contains(PAUSE_KEYWORD)) {
            return new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hotword_multifunction_pause)));
        } else if (name.contains(CANCEL_KEYWORD) || name.contains(STOP_KEYWORD)) {
            return new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hotword_multifunction_cancel)));
        } else if (name.contains(COMPLETE_KEYWORD)) {
            return new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.hotword_multifunction_complete)));
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * mapping word
     *
     * @param context ctx
     * @param name    picture model name
     * @return map result
     */
    public static String mapPicNameToText(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }

        // Uses the same keyword order as mapPicNameToHotWords. Keep the two in step so the text
        // and hot words of a picture agree.
        name = name.toLowerCase(Locale.ENGLISH);
        if (name.contains(START_KEYWORD) || name.contains(PLAY_KEYWORD)) {
            return resources.getString(R.string.multifunction_start);
        } else if (name.contains(PAUSE_KEYWORD)) {
            return resources.getString(R.string.multifunction_pause);
        } else if (name.contains(CANCEL_KEYWORD) || name.contains(STOP_KEYWORD)) {
            return resources.getString(R.string.multifunction_cancel);
        } else if (name.contains(COMPLETE_KEYWORD)) {
            return resources.getString(R.string.multifunction_complete);
        } else {
            return "";
        }
    }

    /**
     * resize view height
     *
     * @param view   current view
     * @param height target height
     */
    public static void resizeViewHeight(View view, int height) {
        // Negative heights are rejected, which also rejects MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2).
        if (view == null || height < 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        // Reassigning the params makes the view request a new layout.
        view.setLayoutParams(params);
    }

    /**
     * resize Weight view
     *
     * @param view   current view
     * @param weight weight
     * @param height target height
     */
    public static void changeWeightView(View view, int weight, int height) {
        if (view == null || weight < 0 || height < 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Weight only exists on LinearLayout params, so views in other parents are silently
        // skipped. A height of 0 is allowed, which is the usual pairing with a weight.
        if (!(params instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
        // The params are changed in place without setLayoutParams, so no layout request is issued
        // here.
        linearLayoutParams.weight = weight;
        linearLayoutParams.height = height;
    }

    /**
     * set icon size
     *
     * @param image  icon image view
     * @param width  width
     * @param height height
     */
    public static void setIconSizePx(ImageView image, int width, int height) {
        // Zero or negative sizes are ignored, so the view keeps its current size.
        if (image == null || width <= 0 || height <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = image.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        image.setLayoutParams(params);
    }

    /**
     * get icon width
     *
     * @param context context
     * @param type    size
     * @return icon width
     */
    public static int getIconWidth(Context context, String type) {
        Resources res = context.getResources();
        if (res == null) {
            return 0;
        }
        int typeId;
        // The comparison is case-sensitive. Null or any other value falls back to the medium size.
        if (TextUtils.equals(type, "SUPER")) {
            typeId = R.dimen.lcd_pic_size_super;
        } else if (TextUtils.equals(type, "LARGE")) {
            typeId = R.dimen.lcd_pic_size_large;
        } else if (TextUtils.equals(type, "SMALL")) {
            typeId = R.dimen.lcd_pic_size_small;
        } else {
            typeId = R.dimen.lcd_pic_size_medium;
        }
        // getDimension returns pixels. The fraction is truncated.
        return (int) res.getDimension(typeId);
    }

    /**
     * get item width by span
     *
     * @param context context
     * @param span    size
     * @return item width
     */
    public static int getContainerItemWidthBySpan(Context context, float span) {
        if (context == null) {
            return 0;
        }

        // getContainerWidth is in dp. Both the width and the margins are converted to px before
        // subtracting.
        int width = getContainerWidth(context);

        width = DensityUtilsBase.dipToPx(context, width);

        // Compared with a tolerance because span is a float. 0.25 means four items with three
        // gaps, and 0.5 means two items with one gap. Any other span gets the full width minus
        // sTotalMargin. With the defaults on lcd, in dp: (360 - (24 + 8 * 3)) * 0.25 = 78, and
        // (360 - 32) * 0.5 = 164.
        if (Math.abs(span - 0.25f) < 0.00000001) {
            width = (int) ((width - DensityUtilsBase.dipToPx(context, (float) (sTotalMargin + sDeltaMargin * 3))) * 0.25f);
        } else if (Math.abs(span - 0.5f) < 0.00000001) {
            width = (int) ((width - DensityUtilsBase.dipToPx(context, (float) (sTotalMargin + sDeltaMargin))) * 0.5f);
        } else {
            width = (width - DensityUtilsBase.dipToPx(context, sTotalMargin));
        }

        return width;
    }

    /**
     * get container width
     *
     * @param context context
     * @return item container width
     */
    public static int getContainerWidth(Context context) {
        if (context == null) {
            Log.error(true, LOG_TAG, "getContainerWidth context = null.");
            return 0;
        }
        String clientType = getClientType();
        // The lcd client always uses a fixed 360 dp, whatever the device.
        if (TextUtils.equals(clientType, "lcd")) {
            return LCD_WIDTH;
        }

        if (DensityUtilsBase.isPad()) {
            // Fixed 4 columns on pad
            return DensityUtils.getWidthByColumnsForPad(context, 4, 0);
        }

        boolean isSpreadScreen = DensityUtilsBase.isMateX() && DensityUtilsBase.isScreenSpreaded(context);
        int width = DensityUtils.getWrapContentWidth(context, isSpreadScreen ? 2 : 0);
        // The helper works in px, so the result is converted back to dp to match the other
        // branches.
        return DensityUtils.pxToDip(context, width);
    }

    /**
     * get item height by height type
     *
     * @param heightType height type
     * @return height, -1 for an unknown type
     */
    public static int getHeightByType(int heightType) {
        int height;
        // The result is in px, or -1 for an unknown type. The dp values 88, 138 and 288 match the
        // low, default and high heights in setContainerHeightByHeightType. Type 1 becomes 96 dp on
        // 4-inch screens.
        boolean is4InchesScreen = DensityUtils.is4InchesScreen(DeviceEnvironment.getAppContext());
        if (heightType == 1) {
            height = is4InchesScreen ? 96 : 88;
        } else if (heightType == 2) {
            height = 138;
        } else if (heightType == 3) {
            height = 288;
        } else {
            return -1;
        }

        return DensityUtilsBase.dipToPx(height);
    }

    /**
     * set container width by span
     *
     * @param context   context
     * @param span      span size
     * @param container target container
     */
    public static void setContainerWidthBySpan(Context context, float span, ViewGroup container) {
        if (context == null || container == null) {
            return;
        }

        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Only the width field is written. No setLayoutParams call is made, so the change takes
        // effect on the next layout pass.
        params.width = getContainerItemWidthBySpan(context, span);
    }

    /**
     * set container default height depends on the type
     *
     * @param context    context
     * @param heightType height type
     * @param container  container
     */
    public static void setContainerHeightByHeightType(Context context, String heightType, ViewGroup container) {
        Log.info(true, LOG_TAG, "getClientType() = ", getClientType(), " heightType = ", heightType);
        if (context == null || container == null) {
            return;
        }

        // Null or an unrecognised heightType gets 138 dp. "low" is always 88 dp here, with no
        // 4-inch adjustment.
        if (TextUtils.equals(heightType, "high")) {
            container.getLayoutParams().height = DensityUtilsBase.dipToPx(context, 288.0f);
        } else if (TextUtils.equals(heightType, "low")) {
            container.getLayoutParams().height = DensityUtilsBase.dipToPx(context, 88.0f);
        } else {
            container.getLayoutParams().height = DensityUtilsBase.dipToPx(context, 138.0f);
        }
    }

    /**
     * set item gravity
     *
     * @param displayItemModel target item
     * @param type             gravity type
     */
    public static void setDisplayItemModelGravity(DisplayItemModel displayItemModel, String type) {
        if (displayItemModel == null) {
            return;
        }
        // Null or an unknown type centres the item. Item gravity and layout gravity are always set
        // to the same value.
        if (TextUtils.equals(type, "start")) {
            displayItemModel.setItemGravity("start");
            displayItemModel.setItemLayoutGravity("start");
        } else if (TextUtils.equals(type, "end")) {
            displayItemModel.setItemGravity("end");
            displayItemModel.setItemLayoutGravity("end");
        } else {
            displayItemModel.setItemGravity("center");
            displayItemModel.setItemLayoutGravity("center");
        }
    }

    /**
     * get icon image url
     *
     * @param context context
     * @param iconSet icon set
     * @param iconId  icon id
     * @return image url
     */
    public static String getIconUrl(Context context, String iconSet, String iconId) {
        if (context == null || TextUtils.isEmpty(iconSet) || TextUtils.isEmpty(iconId)) {
            return "";
        }

        String serverHost = ConfigManager.getCloudServerUrl();
        if (TextUtils.isEmpty(serverHost)) {
            Log.warn(true, LOG_TAG, "TextUtils.isEmpty(cloudServerUrl)");
            return "";
        }

        String basePath = "template/pic/";
        // The parts are joined with no separator, so the server url and each part must already
        // carry their own "/".
        return serverHost + basePath + getClientType() + iconSet + iconId;
    }

    /**
     * get client type
     *
     * @return client type
     */
    public static String getClientType() {
        return ConfigManager.getClientType();
    }

    /**
     * set client type
     *
     * @param type client type
     */
    public static void setClientType(String type) {
        sClientType = type;
    }

    /**
     * set client delta margin
     *
     * @param delta margin value
     */
    public static void setDeltaMargin(int delta) {
        sDeltaMargin = delta;
    }

    /**
     * set client total margin
     *
     * @param total margin value
     */
    public static void setTotalMargin(int total) {
        sTotalMargin = total;
    }

    /**
     * get icon sub directory
     *
     * @param isDisableIcon icon disabled status
     * @return icon directory
     */
    public static String getIconSubDirectory(boolean isDisableIcon) {
        // A non-empty picture style overrides dark mode. For example, a style "x" that is disabled
        // gives "/x/disable/".
        if (!TextUtils.isEmpty(sPictureStyle)) {
            if (!isDisableIcon) {
                return "/" + sPictureStyle + "/enable/";
            }
            return "/" + sPictureStyle + "/disable/";
        }
        if (!sIsDarkMode) {
            return isDisableIcon
                ? "/light/disable/"
                : "/light/enable/";
        } else {
            return isDisableIcon
                ? "/dark/disable/"
                : "/dark/enable/";
        }
    }

    /**
     * set dark mode
     *
     * @param isDarkMode dark mode enable
     */
    public static void setIsDarkMode(boolean isDarkMode) {
        Log.info(true, LOG_TAG, " setIsDarkMode = ", isDarkMode);
        // Static state, so the value applies to all later rendering in the process.
        sIsDarkMode = isDarkMode;
    }

    /**
     * get dark mode
     *
     * @return dark mode
     */
    public static boolean getIsDarkMode() {
        return sIsDarkMode;
    }

    /**
     * set mirror language
     *
     * @param isMirrorLanguage mirror language enable
     */
    public static void setIsMirrorLanguage(boolean isMirrorLanguage) {
        Log.info(true, LOG_TAG, "setIsMirrorLanguage = ", isMirrorLanguage);
        RenderUtils.sIsMirrorLanguage = isMirrorLanguage;
    }

    /**
     * get mirror language
     *
     * @return mirror language
     */
    public static boolean getIsMirrorLanguage() {
        return sIsMirrorLanguage;
    }

    /**
     * set picture style
     *
     * @param pictureStyle picture style
     */
    public static void setPictureStyle(String pictureStyle) {
        Log.info(true, LOG_TAG, "setPictureStyle = ", pictureStyle);
        sPictureStyle = pictureStyle;
    }

    /**
     * get picture style
     *
     * @return picture style
     */
    public static String getPictureStyle() {
        return sPictureStyle;
    }
}
