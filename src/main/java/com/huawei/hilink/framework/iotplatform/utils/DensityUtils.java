/*
 * Holds static screen helpers for unit conversion, device-class detection, grid-based margins and
 * dialog window layout. Screen width in dp, rounded, is compared with 360/600/840 to pick a 4-, 8-
 * or 12-column grid and a screen-type key. That key selects column counts, margins and gutters,
 * which are turned into dp margins and then into pixels through dipToPx. Dialog helpers combine
 * the side margin with isPad and isScreenSpreaded to choose centered or bottom placement.
 * isPadScreen keeps its result in two public static fields, so the first successful call fixes the
 * answer for later callers.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.HashMap;
import java.util.Locale;

import unnamed.DeviceEnvironment;
import unnamed.HwSystemProps;

/**
 * 屏幕相关工具类
 */
public class DensityUtils {
    public static final String LOG_TAG = "DensityUtils";

    /**
     * Name of the Settings.Global integer that getNavigationBarHeight reads; any non-zero value
     * makes it report a height of 0.
     */
    public static final String NAVIGATIONBAR_IS_MIN_KEY = "navigationbar_is_min";

    /**
     * Looked up as an android dimen resource, so the height comes from the framework, not from
     * this app's resources.
     */
    public static final String NAVIGATION_BAR_HEIGHT_NAME = "navigation_bar_height";

    public static final String STATUS_BAR_HEIGHT_NAME = "status_bar_height";

    public static final String DIMEN_RES_TYPE = "dimen";

    public static final String ANDROID_RES_PACKAGE = "android";

    public static final String STATUS_BAR_RES_TYPE = "dimen";

    public static final String STATUS_BAR_RES_PACKAGE = "android";

    public static final int ZERO_VALUE = 0;

    /**
     * 四列栅格的屏幕宽度，360dp
     */
    public static final int FOUR_GRID_SCREEN_WIDTH = 360;

    /**
     * 八列栅格的屏幕宽度，600dp
     */
    public static final int EIGHT_GRID_SCREEN_WIDTH = 600;

    /**
     * 十二列栅格的屏幕宽度，840dp
     */
    public static final int TWELVE_GRID_SCREEN_WIDTH = 840;

    public static final int GRID_FOUR_COLUMNS = 4;

    public static final int GRID_EIGHT_COLUMNS = 8;

    public static final int GRID_TWELVE_COLUMNS = 12;

    //手机屏宽
    public static final String NORMAL = "normal";

    //大屏手机
    public static final String BIG_PHONE = "big_phone";

    //Pad横屏
    public static final String PAD_LAND = "pad_land";

    //Pad竖屏
    public static final String PAD_PORT_OR_MATEX = "pad_port";

    //Mate x
    public static final String PAD_LAND_MAGIC = "pad_land_magic";

    //小尺寸Pad
    public static final String PAD_SMALL_PORT = "pad_small";

    /**
     * Indices into the four-element arrays built by getMargins and read by updateMargin and
     * getWrapContentWidth. The order is left, top, right, bottom, not the declaration order.
     */
    public static final int TOP = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    //顶部8，底部16，用于dialog底部按钮
    public static final int TOP_PADDING = 8;
    public static final int BOTTOM_PADDING = 16;
    //水平4
    public static final int HORIZONTAL_PADDING = 4;
    //大字体，button控件高度
    public static final int BUTTON_HEIGHT_DP = 64;

    public static final String PHONE_MODEL_RVL = "RVL-AL09";

    /**
     * Screen diagonal in inches. isPadScreen requires at least this value, and also a large or
     * bigger screenLayout, before it reports a pad.
     */
    public static final float PAD_INCHES_THRESHOLD = 8.45f;

    /**
     * Fixed side margin in dp that getLeftAndRightMargin uses for NORMAL screens, whatever grid
     * model is passed.
     */
    public static final int NORMAL_VALUE = 16;
    //页面保存的值的个数
    public static final int MARGINS_MAP_SIZE = 4;

    /**
     * Set once isPadScreen has measured the screen; after that, isPadScreenCacheValue is returned
     * without measuring again. Nothing in this class clears it.
     */
    public static boolean isPadScreenCached;

    /**
     * Meaningful only while isPadScreenCached is true.
     */
    public static boolean isPadScreenCacheValue;

    public static final float FONT_LARGE_L1_VALUE = 1.44f;

    public static final float FONT_LARGE_L2_VALUE = 1.74f;

    /**
     * isBigFont compares the system font scale against this value with a strict greater-than.
     */
    public static final float FONT_LARGE_L3_VALUE = 1.99f;

    public static final float FONT_LARGE_L4_VALUE = 3.19f;

    /**
     * 屏幕宽高比阈值（横屏）
     */
    public static final float WIDE_RATIO_THRESHOLD = 1.33f;

    /**
     * 屏幕宽高比阈值
     */
    public static final float NARROW_RATIO_THRESHOLD = 0.75f;

    public static final float HALF_RATIO = 0.5f;
    /**
     * 四舍五入的一半
     */
    public static final float ROUNDING_OFFSET = 0.5f;

    /**
     * Neutral font scale that getSystemFontScale returns when no configuration can be read.
     */
    public static final float UNIT_SCALE = 1.0f;

    /**
     * 卡片最大宽度
     */
    public static final int CAR_ICON_WIDTH = 192;

    /**
     * 卡片按钮宽度
     */
    public static final int CAR_ICON_BAR_WIDTH = 48;

    /**
     * Portrait mode gets different scaling factors.
     */
    public static final float PORTRAIT_MAX_HEIGHT_RATIO = 0.8f;
    /**
     * Landscape mode gets different scaling factors.
     */
    public static final float LANDSCAPE_MAX_HEIGHT_RATIO = 0.9f;

    /**
     * 基础布局的模型
     */
    public static final int GRID_MODEL_BASE = 0;
    /**
     * 基础布局的模型的间歇
     */
    public static final int GRID_MODEL_BASE_GUTTER = 24;

    /**
     * 四列布局的边距
     */
    public static final int GRID_MODEL_FOUR_MARGIN = 24;

    /**
     * 网格控件布局的模型
     */
    public static final int GRID_MODEL_GIRD = 1;
    /**
     * 卡片控件布局的模型的边距
     */
    public static final int GRID_MODEL_CARD_MARGIN = 12;

    /**
     * 卡片控件布局的间歇
     */
    public static final int GRID_MODEL_CARD_GUTTER = 12;

    /**
     * 卡片布局的模型
     */
    public static final int GRID_MODEL_CARD = 2;
    /**
     * 卡片布局左右边距
     */
    public static final int CARD_GUTTER = 12;

    /**
     * 8列布局的边距
     */
    public static final int GRID_MODEL_EIGHT_MARGIN = 32;

    /**
     * 12列布局的边距
     */
    public static final int GRID_MODEL_TWELVE_MARGIN = 48;
    /**
     * 网格控件布局的间歇
     */
    public static final int GRID_MODEL_GARD_GUTTER = 12;

    public static final int EIGHT_GRID_MARGIN = 32;

    public static final int TWELVE_GRID_MARGIN = 48;

    public static final int DIALOG_BOTTOM_MARGIN = 16;
    public static final int PAD_PORT_MARGIN_VALUE = 16;

    public static final int PAD_LAND_MARGIN_VALUE = 32;

    public static final int NORMAL_TOTAL_MARGIN_VALUE = 32;

    public static final int MARGIN_ARRAY_LENGTH = 4;

    public static final int DEFAULT_MARGIN = 0;

    public static final int SPREAD_LAYOUT_LOW = 2;

    public static final int SPREAD_LAYOUT_HIGH = 3;

    public static final int PAD_PORT_CONTENT_START_POSITION = 1;

    public static final int PAD_PORT_CONTENT_END_POSITION = 6;

    public static final int PAD_LAND_CONTENT_END_POSITION = 8;

    public static final int PAD_LAND_SINGER_CARD_CONTENT_END_POSITION = 11;



    /**
     * dip转px
     *
     * @param context  Context
     * @param dipValue float
     * @return int
     */
    public static int dipToPx(Context context, float dipValue) {
        // Each missing link (context, resources, metrics) falls back to truncating the dp value,
        // which treats density as 1.
        if (null == context) {
            return (int) dipValue;
        }
        Resources resources = context.getResources();
        if (null == resources) {
            return (int) dipValue;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (null == displayMetrics) {
            return (int) dipValue;
        }
        float scale = displayMetrics.density;
        // Adding 0.5 before the int cast rounds half up for positive values. For example, 5dp at
        // density 1.5 gives 7.5 + 0.5 = 8.0, so the result is 8 px.
        return (int) (dipValue * scale + ROUNDING_OFFSET);
    }
    /**
     * Delegates with GRID_MODEL_BASE, which is 0, so the dialog width is exactly the grid content
     * width.
     */
    public static void setDialogAttributes(Window window, Context context) {
        setDialogAttributes(window, context, GRID_MODEL_BASE);
    }



    /**
     * 设置dialog布局的参数
     *
     * @param window           Window
     * @param context          Context
     * @param dialogBaseMargin int
     */
    public static void setDialogAttributes(Window window, Context context, int dialogBaseMargin) {
        // Window or context missing leaves the window untouched.
        if (null == window || null == context) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        if (null == windowParams) {
            return;
        }
        // Pads and large/xlarge screens get a centered dialog. Other phones get a bottom-anchored
        // one. updateDialogActivityLayoutMargin makes the same choice for its bottom margin.
        if (isPad() || isScreenSpreaded(context)) {
            windowParams.gravity = Gravity.CENTER;
        } else {
            windowParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // 定义为底部间距
            windowParams.y = dipToPx(DIALOG_BOTTOM_MARGIN);
        }

        int screenWidth = getDialogContentWidth(context);
        // dialogBaseMargin is added as a raw pixel count, with no dp conversion.
        windowParams.width = screenWidth + dialogBaseMargin;
        try {
            // setAttributes can throw IllegalArgumentException when the window is not attached to
            // a window manager. The exception is logged and dropped, so the call becomes a no-op.
            window.setAttributes(windowParams);
        } catch (IllegalArgumentException e) {
            Log.error(LOG_TAG, new Object[]{"not attached to window manager"});
        }
    }

    /**
     * Uses the application context from DeviceEnvironment, so it converts with the app's display
     * density rather than an activity's.
     */
    public static int dipToPx(float dpValue) {
        Context context = DeviceEnvironment.getAppContext();
        return dipToPx(context, dpValue);
    }

    /**
     * 宽度由子view撑开，在功能函数里无法单独设置排布
     *
     * @param window           Window
     */
    public static void setDialogAttributes(Window window) {
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        if (null == windowParams) {
            return;
        }

        windowParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // 定义为底部间距
        windowParams.y = dipToPx(DIALOG_BOTTOM_MARGIN);
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        try {
            window.setAttributes(windowParams);
        } catch (IllegalArgumentException e) {
            Log.error(LOG_TAG, new Object[]{"not attached to window manager"});
        }
    }

    /**
     * 获取弹窗两侧边距
     *
     * @param context Context
     * @return 两侧边距
     */
    public static float getDialogSideMargin(Context context) {
        // All grid values in this method are in dp, and so is the result, since callers pass it
        // through dipToPx. The 24dp margin is subtracted once, and 12dp gutters separate the
        // columns.
        int dialogContentColumns = getDialogContentColumns(context);
        int marginPx = GRID_MODEL_BASE_GUTTER;
        int gutterPx = GRID_MODEL_CARD_GUTTER;
        // Width of one column in dp. For example, at 600dp with 8 columns: (600 - 24 - 12*7) / 8 =
        // 61.5.
        float gridWidth = (float) (getScreenWidth(context) - marginPx - gutterPx * (dialogContentColumns - 1))
                / dialogContentColumns;

        // The side margin is a whole number of columns plus gutters, so the dialog spans the
        // middle columns. Wide screens drop more columns than tall ones.
        if (dialogContentColumns == GRID_TWELVE_COLUMNS) {
            if (getScreenRatio(context) > WIDE_RATIO_THRESHOLD) {
                // 横屏样式边距
                return gutterPx * 1 + (gridWidth + gutterPx) * 4;
            } else {
                // 小竖屏样式边距
                return gutterPx * 1 + (gridWidth + gutterPx) * 3 + (gutterPx + gridWidth) / 2;
            }
        } else if (dialogContentColumns == GRID_EIGHT_COLUMNS) {
            if (getScreenRatio(context) > NARROW_RATIO_THRESHOLD) {
                // With the 61.5dp column above, this gives 12 + 73.5*2 = 159dp per side when
                // width/height is above 0.75.
                return gutterPx * 1 + (gridWidth + gutterPx) * 2;
            } else {
                return (gutterPx + gridWidth) / 2 + (gridWidth + gutterPx) + gutterPx;
            }
        } else {
            if (getScreenRatio(context) > NARROW_RATIO_THRESHOLD) {
                // At 360dp with 4 columns, gridWidth = (360 - 24 - 36) / 4 = 75. A ratio above
                // 0.75 gives (12 + 75) / 2 + 12 = 55.5dp. A typical tall phone falls through to a
                // flat 12dp.
                return (gutterPx + gridWidth) / 2 + gutterPx;
            } else {
                return gutterPx;
            }
        }
    }

    /**
     * Bean.LayoutGrid 控件的间歇
     *
     * @param girdLayoutModel 模型
     * @return Bean.LayoutGrid 控件的间歇
     */
    public static int getBaseGutter(int girdLayoutModel) {
        // Any model outside 0..2 maps to 0. getLeftAndRightMargin treats a 0 gutter as a reason to
        // return zero margins.
        switch (girdLayoutModel) {
            case GRID_MODEL_GIRD:
                return GRID_MODEL_GARD_GUTTER;
            case GRID_MODEL_CARD:
                return GRID_MODEL_CARD_GUTTER;
            case GRID_MODEL_BASE:
                return GRID_MODEL_BASE_GUTTER;
            default:
                return ZERO_VALUE;
        }
    }

    /**
     * 配置各母版布局的边距
     *
     * @param girdLayoutModel 模型
     * @return 各母版布局的边距
     */
    public static HashMap<String, int[]> getMarginsMap(int girdLayoutModel) {
        // Every entry is computed from the current screen, although updateMargin and
        // getWrapContentWidth read only the entry that matches it.
        int baseGutter = getBaseGutter(girdLayoutModel);
        // Columns 3..8 are kept as content on a 12-column layout. The edge offsets are in dp and
        // are reduced by the gutter before conversion to pixels.
        float[] landScapeMargin = getLeftAndRightMargin(DeviceEnvironment.getAppContext(), 3, 8, girdLayoutModel);
        int padLandSpaceLeftMargin = dipToPx(landScapeMargin[0] - baseGutter);
        int padLandSpaceRightMargin = dipToPx(DeviceEnvironment.getAppContext(), landScapeMargin[1] - baseGutter);
        int[] marginPadLandSpace = getMargins(padLandSpaceLeftMargin, ZERO_VALUE, padLandSpaceRightMargin, ZERO_VALUE);

        // Columns 1..6 are kept as content on an 8-column layout.
        float[] portMargin = getLeftAndRightMargin(DeviceEnvironment.getAppContext(), 1, 6, girdLayoutModel);
        int pathPortLeftMargin = dipToPx(portMargin[0] - baseGutter);
        int pathPortRightMargin = dipToPx(portMargin[1] - baseGutter);
        int[] padPortMargin = getMargins(pathPortLeftMargin, ZERO_VALUE, pathPortRightMargin, ZERO_VALUE);

        // With the base model this is 24 - 24 = 0. With the grid or card models it is 24 - 12 =
        // 12dp on each side.
        float bigFontMarginValue = GRID_MODEL_BASE_GUTTER - baseGutter;
        int marginBigFontLeftMargin = dipToPx(bigFontMarginValue);
        int marginBigFontRightMargin = dipToPx(bigFontMarginValue);
        int[] bigFontMargins = getMargins(marginBigFontLeftMargin, ZERO_VALUE, marginBigFontRightMargin, ZERO_VALUE);

        // Phones below 360dp get no added margin.
        int[] normalMargins = getMargins(ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE);
        HashMap<String, int[]> marginsMap = new HashMap<>(MARGINS_MAP_SIZE);
        marginsMap.put(BIG_PHONE, bigFontMargins);
        marginsMap.put(PAD_LAND, marginPadLandSpace);
        marginsMap.put(PAD_PORT_OR_MATEX, padPortMargin);
        marginsMap.put(NORMAL, normalMargins);
        return marginsMap;
    }

    /**
     * 获取pad横屏边距
     *
     * @param girdLayoutModel 模型
     * @return 各母版布局的边距
     */
    public static int getPadLandColumnMargin(int girdLayoutModel) {
        // Card layouts use the 12dp card margin. The base and grid models share the 48dp
        // twelve-column margin.
        switch (girdLayoutModel) {
            case GRID_MODEL_GIRD:
                return GRID_MODEL_TWELVE_MARGIN;
            case GRID_MODEL_CARD:
                return GRID_MODEL_CARD_MARGIN;
            case GRID_MODEL_BASE:
                return GRID_MODEL_TWELVE_MARGIN;
            default:
                return ZERO_VALUE;
        }
    }



    /**
     * 大屏手机边距
     *
     * @param girdLayoutModel 模型
     * @return 边距
     */
    public static int getBigPhoneMargin(int girdLayoutModel) {
        // Used both for 4-column phones in getLeftAndRightMargin and as the outer margin in
        // getWidthByColumnsForPad.
        switch (girdLayoutModel) {
            case GRID_MODEL_GIRD:
                return GRID_MODEL_FOUR_MARGIN;
            case GRID_MODEL_CARD:
                return GRID_MODEL_CARD_MARGIN;
            case GRID_MODEL_BASE:
                return GRID_MODEL_FOUR_MARGIN;
            default:
                return ZERO_VALUE;
        }
    }

    /**
     * pad 竖屏边距
     *
     * @param girdLayoutModel 模型
     * @return int PAD竖屏边距
     */
    public static int getPadPortMargin(int girdLayoutModel) {
        // Supplies the 8-column edge margin, 32dp, or the 12dp card margin.
        switch (girdLayoutModel) {
            case GRID_MODEL_GIRD:
                return GRID_MODEL_EIGHT_MARGIN;
            case GRID_MODEL_CARD:
                return GRID_MODEL_CARD_MARGIN;
            case GRID_MODEL_BASE:
                return GRID_MODEL_EIGHT_MARGIN;
            default:
                return ZERO_VALUE;
        }

    }

    /**
     * 计算屏宽比
     *
     * @param context Context 实例
     * @return 屏幕宽度/屏幕高度
     */
    public static float getScreenRatio(Context context) {
        // Returns 0 when anything is missing. A 0 ratio falls below both thresholds, so
        // getDialogSideMargin then takes its tall-screen branch.
        if (null == context) {
            Log.warn(LOG_TAG, new Object[]{"getScreenRatio, context is null"});
            return 0.0f;
        }
        WindowManager windowManager = getWindowManager(context);
        if (windowManager == null) {
            Log.warn(LOG_TAG, new Object[]{"getScreenRatio windowManager is null"});
            return 0.0f;
        }

        Display display = windowManager.getDefaultDisplay();
        if (null == display) {
            return 0.0f;
        }
        Point screenPoint = new Point();
        // getRealSize reports the full display, including system bars, so the ratio reflects the
        // physical panel rather than the app area.
        display.getRealSize(screenPoint);
        // Real width and height go to CompatUtils.floatDiv, and its result is returned as the
        // width/height ratio that the thresholds compare against.
        return CompatUtils.floatDiv(screenPoint.x, screenPoint.y);
    }

    /**
     * 获取dialog弹框布局的列数:4、8、12
     *
     * @param context Context
     * @return dialog弹框布局的列数
     */
    public static int getDialogContentColumns(Context context) {
        // Uses rounded dp width. For example, 400dp gives 4 columns, 700dp gives 8, and 900dp
        // gives 12. A null context gives width 0 and therefore 4 columns.
        int screenWidth = getScreenWidth(context);
        int dialogContentColumns = GRID_FOUR_COLUMNS;
        if (screenWidth >= TWELVE_GRID_SCREEN_WIDTH) {
            dialogContentColumns = GRID_TWELVE_COLUMNS;
        } else if (screenWidth >= EIGHT_GRID_SCREEN_WIDTH) {
            dialogContentColumns = GRID_EIGHT_COLUMNS;
        }
        return dialogContentColumns;
    }

    /**
     * 获取dialog弹框布局的内容区域宽度（px值）
     *
     * @param context Context
     * @return dialog弹框布局的内容区域宽度
     */
    public static int getDialogContentWidth(Context context) {
        // Pixel width minus both side margins. For example, 1080px at density 3 is 360dp. In a
        // tall portrait window the margin is 12dp, which is 36px, so the result is 1080 - 72 =
        // 1008px.
        return getScreenPixelWidth(context) - dipToPx(getDialogSideMargin(context)) * 2;
    }

    /**
     * 获取dimension
     *
     * @param context    上下文
     * @param resourceId 资源文件id
     * @return 资源文件中该id对应的值
     */
    public static float getDimension(Context context, int resourceId) {
        // Returns 0 when there is no context or resources. Otherwise the value is the resource
        // dimension already scaled to pixels by getDimension.
        if (context == null || context.getResources() == null) {
            return ZERO_VALUE;
        }
        return context.getResources().getDimension(resourceId);
    }

    /**
     * 获取窗口分辨率等信息
     *
     * @param window Window
     * @return 窗口分辨率等信息
     */
    public static DisplayMetrics getDisplayMetrics(Window window) {
        // When no window, manager or display is available, the freshly constructed metrics are
        // returned without being filled.
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (null == window) {
            return outMetrics;
        }
        WindowManager windowManager = window.getWindowManager();
        if (null == windowManager) {
            return outMetrics;
        }
        Display display = windowManager.getDefaultDisplay();
        if (null == display) {
            return outMetrics;
        }
        // getMetrics fills in the default display's metrics, including size, density and dpi.
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 获取手机屏幕类型
     *
     * @param context context
     * @return BIG_PHONE NORMAL PAD
     */
    public static String getGridModel(Context context) {
        // The empty string for a null context is what getLeftAndRightMargin checks with
        // TextUtils.isEmpty.
        if (context == null) {
            return "";
        }
        int screenWidth = getScreenWidth(context);
        // Thresholds are inclusive. 360dp is BIG_PHONE and 359dp is NORMAL, with the width rounded
        // from pixels first.
        if (screenWidth >= TWELVE_GRID_SCREEN_WIDTH) {
            return PAD_LAND;
        } else if (screenWidth >= EIGHT_GRID_SCREEN_WIDTH) {
            return PAD_PORT_OR_MATEX;
        } else if (screenWidth >= FOUR_GRID_SCREEN_WIDTH) {
            return BIG_PHONE;
        } else {
            return NORMAL;
        }
    }

    /**
     * 获取手机屏幕类型  手机平板拼写error
     *
     * @param context context
     * @return PAD_LAND PAD_PORT_OR_MATEX PAD_LAND_MAGIC PAD_SMALL_PORT NORMAL
     */
    public static String getGridModle(Context context) {
        if (context == null) {
            return "";
        }
        // Same width bands as getGridModel. Only the 360–599dp band goes on to further device
        // checks.
        int screenWidth = getScreenWidth(context);
        if (screenWidth >= TWELVE_GRID_SCREEN_WIDTH) {
            return PAD_LAND;
        } else if (screenWidth >= EIGHT_GRID_SCREEN_WIDTH) {
            return PAD_PORT_OR_MATEX;
        } else if (screenWidth >= FOUR_GRID_SCREEN_WIDTH) {
            if (isPadLandscapeMagic(context)) {
                return PAD_LAND_MAGIC;
            }
            //设备是大屏幕 同时是8寸屏幕
            if (isPad()) {
                return PAD_SMALL_PORT;
            }
            return NORMAL;
        } else {
            return NORMAL;
        }
    }

    /**
     * 获取页面左右margin数组
     *
     * @param context    Context
     * @param startIndex 起始位置
     * @param endIndex   结束位置
     * @param gridModel  GRID_MODEL_GIRD 网格 GRID_MODEL_BASE 基础 GRID_MODEL_CARD 卡片
     * @return 左右margin数组
     */
    public static float[] getLeftAndRightMargin(Context context, int startIndex, int endIndex, int gridModel) {
        // Negative or reversed column indices return zero margins.
        if (startIndex < 0 || endIndex < 0 || startIndex > endIndex) {
            return new float[]{ZERO_VALUE, ZERO_VALUE};
        }

        if (context == null) {
            return new float[]{ZERO_VALUE, ZERO_VALUE};
        }
        // The screen type is derived from the current dp width, so the same indices can give
        // different margins after rotation.
        String screenType = getGridModel(context);
        if (TextUtils.isEmpty(screenType)) {
            return new float[]{ZERO_VALUE, ZERO_VALUE};
        }
        float gutter = getBaseGutter(gridModel);
        if (gutter == ZERO_VALUE) {
            return new float[]{ZERO_VALUE, ZERO_VALUE};
        }
        float fixedLeftMargin;
        float fixedColumns;
        int columns;
        if (TextUtils.equals(PAD_LAND, screenType)) {
            columns = GRID_TWELVE_COLUMNS;
            fixedColumns = GRID_TWELVE_COLUMNS;
            // Only this branch writes 12 into both the int and the float column counts. The others
            // copy columns into fixedColumns.
            fixedLeftMargin = getPadLandColumnMargin(gridModel);
        } else if (TextUtils.equals(PAD_PORT_OR_MATEX, screenType)) {
            columns = GRID_EIGHT_COLUMNS;
            fixedColumns = columns;
            fixedLeftMargin = getPadPortMargin(gridModel);
        } else if (TextUtils.equals(BIG_PHONE, screenType)) {
            columns = GRID_FOUR_COLUMNS;
            fixedColumns = columns;
            fixedLeftMargin = getBigPhoneMargin(gridModel);
        } else if (TextUtils.equals(NORMAL, screenType)) {
            columns = GRID_FOUR_COLUMNS;
            fixedColumns = columns;
            fixedLeftMargin = NORMAL_VALUE;
        } else {
            return new float[]{ZERO_VALUE, ZERO_VALUE};
        }

        // Both indices must fall inside the grid. For example, endIndex 8 on a 4-column phone
        // returns zeros.
        if (startIndex < columns && endIndex < columns) {
            // gridWidth is one column plus one gutter. For example, at 400dp as BIG_PHONE with the
            // base model: (400 - 48 - 72) / 4 + 24 = 94.
            float gridWidth = (getScreenWidth(context) - fixedLeftMargin * 2
                    - (columns - 1) * gutter) / fixedColumns + gutter;
            // The left edge skips startIndex columns, and the right edge skips the columns after
            // endIndex. With start 1 and end 2 above, both margins are 24 + 94 = 118dp.
            return new float[]{fixedLeftMargin + startIndex * gridWidth,
                    fixedLeftMargin + (columns - endIndex - 1) * gridWidth};
        }
        return new float[]{ZERO_VALUE, ZERO_VALUE};
    }

    /**
     * 组装边距数组
     *
     * @param left   左边距
     * @param top    上边距
     * @param right  右边距
     * @param bottom 下边距
     * @return int[]
     */
    public static int[] getMargins(int left, int top, int right, int bottom) {
        // Indices follow LEFT=0, TOP=1, RIGHT=2, BOTTOM=3.
        int[] margins = new int[MARGIN_ARRAY_LENGTH];
        margins[LEFT] = left;
        margins[TOP] = top;
        margins[RIGHT] = right;
        margins[BOTTOM] = bottom;
        return margins;
    }

    /**
     * 获取屏幕允许的最大高度
     *
     * @param context 设备上下文
     * @return 屏幕最大高度
     */
    public static int getMaxScreenHeight(Context context) {
        // The context is dereferenced without a null check, so callers must pass a non-null
        // context with resources.
        int orientation = context.getResources().getConfiguration().orientation;
        float ratio = Configuration.ORIENTATION_LANDSCAPE == orientation ? LANDSCAPE_MAX_HEIGHT_RATIO
                : PORTRAIT_MAX_HEIGHT_RATIO;
        // In landscape the navigation bar height is not subtracted and 90% of the remainder is
        // allowed. In portrait both bars are removed and 80% is kept.
        int navigationBarHeight = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ZERO_VALUE : getNavigationBarHeight(context);
        int statusBarHeight = getStatusBarHeight(context);
        int screenHeight = getScreenPixelHeight(context) - statusBarHeight - navigationBarHeight;
        // For example, a 2340px portrait height with an 80px status bar and a 130px navigation bar
        // gives (2340 - 210) * 0.8 = 1704px.
        return (int) (screenHeight * ratio);
    }

    /**
     * 获取导航栏的高度。
     *
     * @param context Context
     * @return 导航栏的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = ZERO_VALUE;

        if (context == null) {
            return result;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return result;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return result;
        }
        // When the setting is absent, the default 0 lets the lookup continue.
        if (Settings.Global.getInt(contentResolver, NAVIGATIONBAR_IS_MIN_KEY, 0) != 0) {
            return result;
        }

        int resourceId = resources.getIdentifier(NAVIGATION_BAR_HEIGHT_NAME, DIMEN_RES_TYPE, ANDROID_RES_PACKAGE);
        // getIdentifier returns 0 when no such resource exists, which leaves the result at 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取屏幕高(dp)
     *
     * @param context 用户请求返回一个context
     * @return 屏幕高dp
     */
    public static int getScreenHeight(Context context) {
        if (null == context) {
            return ZERO_VALUE;
        }
        if (context.getResources() == null) {
            return ZERO_VALUE;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel height divided by density and rounded. For example, 2340px at density 3 is 780dp.
        return (int) (metrics.heightPixels / metrics.density + ROUNDING_OFFSET);
    }

    /**
     * 获取屏幕高（px）
     *
     * @param context 用户请求返回一个context
     * @return 屏幕高px
     */
    public static int getScreenPixelHeight(Context context) {
        if (null == context) {
            return ZERO_VALUE;
        }
        if (context.getResources() == null) {
            return ZERO_VALUE;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Reports the size of the app's display metrics, which can be smaller than
        // getWindowHeight's real display size because system bars may be excluded.
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽（px）
     *
     * @param context 用户请求返回一个context
     * @return 屏幕宽px
     */
    public static int getScreenPixelWidth(Context context) {
        if (null == context) {
            return ZERO_VALUE;
        }
        if (context.getResources() == null) {
            return ZERO_VALUE;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕宽(dp)
     *
     * @param context 用户请求返回一个context
     * @return 屏幕宽
     */
    public static int getScreenWidth(Context context) {
        if (null == context) {
            return ZERO_VALUE;
        }
        if (context.getResources() == null) {
            return ZERO_VALUE;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // This rounded dp width is the value that every grid threshold in the class compares
        // against.
        return (int) (metrics.widthPixels / metrics.density + ROUNDING_OFFSET);
    }

    /**
     * 获取状态栏的高度。
     *
     * @param context 上下文
     * @return 状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            Log.warn(LOG_TAG, new Object[]{"context is null"});
            return ZERO_VALUE;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            Log.warn(LOG_TAG, new Object[]{"resources is null"});
            return ZERO_VALUE;
        }
        // The resource id comes from the android package by name, and the size is returned in
        // pixels.
        int resourceId = resources.getIdentifier(STATUS_BAR_HEIGHT_NAME, STATUS_BAR_RES_TYPE, STATUS_BAR_RES_PACKAGE);
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取系统字体缩放比例
     *
     * @return float
     */
    public static float getSystemFontScale() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            // Each failure path returns 1.0, so isBigFont reports false when no configuration can
            // be read.
            Log.warn(true, LOG_TAG, new Object[]{"getSystemFontScale context is null"});
            return UNIT_SCALE;
        }
        if (context.getResources() == null || context.getResources().getConfiguration() == null) {
            Log.warn(true, LOG_TAG, new Object[]{"getSystemFontScale getResources or getConfiguration is null"});
            return UNIT_SCALE;
        }
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * 根据母版布局，获取控件宽度
     *
     * @param context context
     * @param columns columns
     * @param model   model
     * @return column对应的宽度
     */
    public static int getWidthByColumnsForPad(Context context, int columns, int model) {
        // 列数不能为负, 模版样式只能为base card gird
        if (context == null || context.getResources() == null) {
            Log.error(true, LOG_TAG, new Object[]{"context or context.getResources is null."});
            return ZERO_VALUE;
        }
        // Only models 0 to 2 (base, grid, card) and positive column counts are accepted. Anything
        // else yields 0.
        if (columns <= 0 || model < 0 || model > GRID_MODEL_CARD) {
            return ZERO_VALUE;
        }
        //做横竖屏适配不管在任何方向都根据屏幕最长边来进行布局 (宽)
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        // Uses the longer side so the column width is the same in either orientation.
        int longerLen = screenWidth >= screenHeight ? screenWidth : screenHeight;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The navigation bar height from ScreenUtils is converted back to dp, with rounding, so it
        // can be added to the dp length.
        int navigationWidth = (int) (ScreenUtils.getNavigationBarHeight(context) / displayMetrics.density + ROUNDING_OFFSET);
        //竖屏状态 pad底部有虚拟按键
        if (isPadPort() && navigationWidth != ZERO_VALUE) {
            longerLen = longerLen + navigationWidth;
            Log.info(true, LOG_TAG, new Object[]{"longerLen: update ", longerLen});
        }

        int margin = getBigPhoneMargin(model);
        int gutter = getBaseGutter(model);
        // The division always uses a 12-column grid, whatever screen type is present.
        int totalGutter = gutter * (GRID_TWELVE_COLUMNS - 1);
        float dividingWidth = (float) (longerLen - margin * 2 - totalGutter) / GRID_TWELVE_COLUMNS;

        // The result is in dp. For example, a 1280dp side with the base model gives (1280 - 48 -
        // 264) / 12 ≈ 80.67 per column, and 4 columns give 80.67*4 + 24*3 ≈ 394.
        return (int) (dividingWidth * columns + gutter * (columns - 1));
    }

    /**
     * 获取可用的窗口高度
     *
     * @param context context
     * @return 可用的窗口高度
     */
    public static int getWindowHeight(Context context) {
        if (null == context) {
            Log.warn(LOG_TAG, new Object[]{"getWindowHeight, context is null"});
            return 0;
        }
        WindowManager windowManager = getWindowManager(context);
        if (windowManager == null) {
            Log.warn(LOG_TAG, new Object[]{"getWindowHeight windowManager is null"});
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        if (null == display) {
            return 0;
        }
        Point screenPoint = new Point();
        display.getRealSize(screenPoint);
        // Real height of the default display in pixels, including any system bar area.
        return screenPoint.y;
    }

    /**
     * 获取窗口管理器
     *
     * @param context context
     * @return WindowManager
     */
    public static WindowManager getWindowManager(Context context) {
        WindowManager windowManager = null;
        // "window" is the Context.WINDOW_SERVICE name. The context is dereferenced without a null
        // check, so callers check it first.
        Object systemService = context.getSystemService("window");
        if (systemService instanceof WindowManager) {
            windowManager = (WindowManager) systemService;
        }

        return windowManager;
    }

    /**
     * 获取去除母版左右边距后的宽度
     *
     * @param context context
     * @param model   模型
     * @return 宽度
     */
    public static int getWrapContentWidth(Context context, int model) {
        // The whole map is built, and only the entry for the current screen type is used.
        HashMap<String, int[]> marginsMap = getMarginsMap(model);
        String screenType = getGridModel(context);
        int[] layoutMargin = null;
        if (TextUtils.equals(PAD_LAND, screenType)) {
            layoutMargin = marginsMap.get(PAD_LAND);
        } else if (TextUtils.equals(PAD_PORT_OR_MATEX, screenType)) {
            layoutMargin = marginsMap.get(PAD_PORT_OR_MATEX);
        } else if (TextUtils.equals(BIG_PHONE, screenType)) {
            layoutMargin = marginsMap.get(BIG_PHONE);
        } else {
            layoutMargin = marginsMap.get(NORMAL);
        }

        if (layoutMargin == null || layoutMargin.length < MARGIN_ARRAY_LENGTH) {
            Log.error(true, LOG_TAG, new Object[]{"margins is null"});
            // A missing or short margin array falls back to the full pixel width.
            return getScreenPixelWidth(context);
        }
        return getScreenPixelWidth(context) - layoutMargin[LEFT] - layoutMargin[RIGHT];
    }

    /**
     * 判断是否是RVL-AL09
     *
     * @return true-是 false-不是
     */
    public static boolean isRvlDevice() {
        String phoneModel = Build.MODEL;
        if (TextUtils.isEmpty(phoneModel)) {
            return false;
        }
        // Matches with contains, so model strings that include PHONE_MODEL_RVL as a substring also
        // count.
        return phoneModel.contains(PHONE_MODEL_RVL);
    }

    /**
     * isBigFont 是否是L3以上的字体
     *
     * @return is big font or not
     */
    public static boolean isBigFont() {
        return getSystemFontScale() > FONT_LARGE_L3_VALUE;
    }

    /**
     * isMateX 设备是否为折叠屏
     *
     * @return is fold device or not
     */
    public static boolean isMateX() {
        // Returns true whenever HwSystemProps gives anything other than the "unknown" default for
        // this property.
        String value = HwSystemProps.get("ro.config.hw_fold_disp", "unknown");
        return !TextUtils.equals(value, "unknown");
    }

    /**
     * Devices where isMateX or isRvlDevice is true are reported as non-pads before the screen is
     * measured.
     */
    public static boolean isPad() {
        //除Mate X以外，满足指定的手机
        if (isMateX() || isRvlDevice()) {
            return false;
        }
        return isPadScreen();
    }

    /**
     * isPadLandscape 是否属于Pad横屏模式
     *
     * @return is pad landscape mode or not
     */
    public static boolean isPadLandscape() {
        Configuration config;
        Context context = DeviceEnvironment.getAppContext();

        if (context == null || context.getResources() == null) {
            return false;
        } else {
            config = context.getResources().getConfiguration();
        }

        if (config == null) {
            return false;
        }

        int orientation = config.orientation;
        // Orientation comes from the application context's configuration. This is true only for
        // pads, as judged by isPad, when they are in landscape.
        return (isPad() && orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static boolean isPadLandscapeMagic(Context context) {
        return false;
    }

    /**
     * isPadPort 是否属于Pad竖屏模式
     *
     * @return is pad portrait mode or not
     */
    public static boolean isPadPort() {
        Configuration config;
        Context context = DeviceEnvironment.getAppContext();

        if (context == null || context.getResources() == null) {
            return false;
        } else {
            config = context.getResources().getConfiguration();
        }

        if (config == null) {
            return false;
        }

        int orientation = config.orientation;
        // Used by getWidthByColumnsForPad to decide whether to add the navigation bar length back.
        return (isPad() && orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 检查是否为Pad屏幕
     *
     * @return 是否为Pad屏幕
     */
    public static boolean isPadScreen() {
        // Once cached, the value stays fixed for the process, even across configuration changes.
        if (isPadScreenCached) {
            return isPadScreenCacheValue;
        }
        boolean isPadScreenValue = false;
        Context context = DeviceEnvironment.getAppContext();
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null
                || context.getResources().getConfiguration() == null) {
            // Early failures return false without setting the cache, so a later call retries the
            // measurement.
            return false;
        }
        WindowManager windowManager = DeviceEnvironment.getWindowManager();
        if (null == windowManager || null == windowManager.getDefaultDisplay()) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point screenPoint = new Point();
        display.getRealSize(screenPoint);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Log.info(true, LOG_TAG, new Object[]{"Pixels:", dm.widthPixels, "x", dm.heightPixels, " dpi:", dm.xdpi, "x",
                dm.ydpi, " point:", screenPoint.x, "x", screenPoint.y});

        // The smaller of the two physical dpi values converts pixels to inches, so any rounding in
        // the diagonal favors a larger size.
        float dpi = Math.min(dm.xdpi, dm.ydpi);
        double screenWidth = CompatUtils.floatDiv(screenPoint.x, dpi);
        double screenHeight = CompatUtils.floatDiv(screenPoint.y, dpi);
        // Diagonal by Pythagoras. For example, 1600x2560px at 240 dpi gives 6.67 x 10.67 inches, a
        // diagonal of about 12.58, which passes the 8.45 threshold.
        double screenInches = Math.sqrt((Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2)));
        boolean isPadInchesMode = screenInches >= PAD_INCHES_THRESHOLD;
        Log.info(true, LOG_TAG, new Object[]{"screenInches:", screenInches, "isPadInchesMode:", isPadInchesMode});
        Configuration cfg = context.getResources().getConfiguration();
        int screenLayout = cfg.screenLayout;
        // screenLayout size buckets are ordered, so >= LARGE accepts both large and xlarge.
        boolean isPadMode = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        Log.info(true, LOG_TAG, new Object[]{"screenLayout:", screenLayout, "isPadMode:", isPadMode});
        // The flag is set before the value is stored. Both are plain static fields.
        isPadScreenCached = true;

        // A screen is a pad only when both tests pass: a large or bigger layout and a diagonal of
        // at least 8.45 inches.
        if (!isPadMode) {
            isPadScreenValue = isPadMode;
        } else {
            isPadScreenValue = isPadInchesMode;
        }

        isPadScreenCacheValue = isPadScreenValue;

        return isPadScreenValue;
    }

    /**
     * isRtl 是否属于Rtl
     *
     * @return is rtl or not
     */
    public static boolean isRtl() {
        // Reads the JVM default locale, not a view's or context's configured locale.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 屏幕尺寸是否属于large或xlarge
     *
     * @param context context
     * @return boolean
     */
    public static boolean isScreenSpreaded(Context context) {
        Configuration config;
        boolean isSpreadLayout = false;

        if (context == null || context.getResources() == null) {
            return false;
        } else {
            config = context.getResources().getConfiguration();
        }

        if (config == null) {
            return false;
        }

        int layout = config.screenLayout;
        // Only LARGE and XLARGE count. NORMAL, SMALL and UNDEFINED give false.
        boolean isLowSpread = (layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        boolean isHightSpread = (layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if (isLowSpread || isHightSpread) {
            isSpreadLayout = true;
        }

        return isSpreadLayout;
    }

    /**
     * pxToDip 像素转换成dp
     *
     * @param context Context
     * @param pxValue 像素值
     * @return 返回dp值
     */
    public static int pxToDip(Context context, float pxValue) {
        if (null == context) {
            Log.warn(LOG_TAG, new Object[]{"pxToDip() context is null"});
            return ZERO_VALUE;
        }
        // The context's resources are dereferenced without a check. For example, 300px at density
        // 2 gives 150 + 0.5 = 150.5, which truncates to 150.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + ROUNDING_OFFSET);
    }

    /**
     * spToPx sp值转像素
     *
     * @param context Context
     * @param spValue sp值
     * @return 像素值
     */
    public static int spToPx(Context context, float spValue) {
        if (null == context) {
            return (int) spValue;
        }
        // scaledDensity includes the user's font scale, so the same sp value yields more pixels
        // when larger system fonts are set.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + ROUNDING_OFFSET);
    }

    /**
     * updateButtonViewForBigFont 在大字体情况下 格式化按钮布局
     *
     * @param buttonView   button view
     * @param layoutParams layout Params
     */
    public static void updateButtonViewForBigFont(View buttonView, ViewGroup.LayoutParams layoutParams) {
        if (null == buttonView) {
            return;
        }
        // The height is set only when parameters are supplied. The padding below is applied either
        // way.
        if (layoutParams != null) {
            layoutParams.height = dipToPx(BUTTON_HEIGHT_DP);
            buttonView.setLayoutParams(layoutParams);
        }

        // Horizontal, top and bottom padding all go through dipToPx.
        buttonView.setPadding(dipToPx(HORIZONTAL_PADDING), dipToPx(TOP_PADDING), dipToPx(HORIZONTAL_PADDING),
                dipToPx(BOTTOM_PADDING));

    }

    /**
     * 设置不同gird之间的左右边距
     *
     * @param layoutView      需要设置边距的view
     * @param girdLayoutModel girdLayoutModel
     */
    public static void updateContentLayoutMargin(View layoutView, int girdLayoutModel) {
        // Margins come from the application context in both steps, not from the view's own
        // context.
        HashMap<String, int[]> marginsMap = getMarginsMap(girdLayoutModel);
        updateMargin(layoutView, DeviceEnvironment.getAppContext(), marginsMap);
    }

    /**
     * dialog页面布局的左右边距
     *
     * @param context    context
     * @param layoutView layoutView
     */
    public static void updateDialogActivityLayoutMargin(Context context, View layoutView) {
        if (context == null || layoutView == null) {
            return;
        }
        ViewGroup.LayoutParams viewGroupParams = layoutView.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (viewGroupParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) viewGroupParams;
        }
        // Views whose parent gives non-margin layout params are left unchanged.
        if (layoutParams == null) {
            Log.error(true, LOG_TAG, new Object[]{"layoutParams is null"});
            return;
        }
        // The side margin is the dp value from getDialogSideMargin converted to pixels, so the
        // view lines up with the width setDialogAttributes computes.
        int pxMargin = dipToPx(getDialogSideMargin(context));

        int marginBottom = 0;
        // Only bottom-anchored dialogs get the 16dp bottom gap, matching the gravity choice in
        // setDialogAttributes.
        if (!isPad() && !isScreenSpreaded(context)) {
            marginBottom = dipToPx(DIALOG_BOTTOM_MARGIN);
        }
        // With relative margins, start and end follow layout direction. The top margin is kept in
        // this branch, while setMargins resets it to 0.
        if (layoutParams.isMarginRelative()) {
            layoutParams.setMarginStart(pxMargin);
            layoutParams.setMarginEnd(pxMargin);
            layoutParams.bottomMargin = marginBottom;
        } else {
            layoutParams.setMargins(pxMargin, 0, pxMargin, marginBottom);
        }

        layoutView.setLayoutParams(layoutParams);
        // requestLayout makes the new margins take effect on the next layout pass.
        layoutView.requestLayout();
    }

    /**
     * 更新view 的边距信息
     *
     * @param view      需要设置边距的view
     * @param context   设备上下文
     * @param marginMap 边距信息
     */
    public static void updateMargin(View view, Context context, HashMap<String, int[]> marginMap) {
        // An empty or missing map means there are no template margins to apply.
        if (view == null || marginMap == null || marginMap.isEmpty()) {
            Log.error(true, LOG_TAG, new Object[]{"view||margins is null"});
            // 没有母版边距，不需要再设置
            return;
        }
        ViewGroup.LayoutParams viewGroupParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (viewGroupParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) viewGroupParams;
        }
        if (layoutParams == null) {
            Log.error(true, LOG_TAG, new Object[]{"layoutParams is null"});
            return;
        }
        int screenWidth = getScreenWidth(context);
        int[] layoutMargin = null;
        // Uses the same dp thresholds as getGridModel, so the chosen key matches the screen type
        // used to build the map.
        if (screenWidth >= TWELVE_GRID_SCREEN_WIDTH) {
            layoutMargin = marginMap.get(PAD_LAND);
        } else if (screenWidth >= EIGHT_GRID_SCREEN_WIDTH) {
            layoutMargin = marginMap.get(PAD_PORT_OR_MATEX);
        } else if (screenWidth >= FOUR_GRID_SCREEN_WIDTH) {
            layoutMargin = marginMap.get(BIG_PHONE);
        } else {
            layoutMargin = marginMap.get(NORMAL);
        }
        if (layoutMargin == null || layoutMargin.length < MARGIN_ARRAY_LENGTH) {
            Log.error(true, LOG_TAG, new Object[]{"margins is null"});
            return;
        }
        // The LEFT entry becomes the start margin, so in right-to-left layouts it is applied on
        // the right side.
        if (layoutParams.isMarginRelative()) {
            layoutParams.setMarginStart(layoutMargin[LEFT]);
            layoutParams.setMarginEnd(layoutMargin[RIGHT]);
            layoutParams.topMargin = layoutMargin[TOP];
            layoutParams.bottomMargin = layoutMargin[BOTTOM];
        } else {
            layoutParams.setMargins(layoutMargin[LEFT], layoutMargin[TOP], layoutMargin[RIGHT], layoutMargin[BOTTOM]);
        }

        // Reassigning the params and requesting layout applies the change even if the view has
        // already been laid out.
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }
}
