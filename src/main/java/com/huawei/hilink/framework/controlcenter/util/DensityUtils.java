/*
 * Converts between dp and px, reads display metrics, the status-bar height and the system font
 * scale, and classifies the device for control-center layouts: tablet, large tablet, orientation,
 * RTL and fold-display property. Context comes either from the caller or from
 * ControlCenterManager. Its plugin context drives layout sizes, and its system UI context supplies
 * the font scale. Font scale is bucketed by the FONT_LARGE thresholds, and each set...Font or size
 * method maps the bucket to a dimen resource and applies it in pixels. Tablet checks keep their
 * answer in static int fields, so once computed it is reused by later calls.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Locale;

import unnamed.SystemPropertyUtil;

/**
 * 像素转换工具类
 */
public class DensityUtils {
    /**
     * 最大行数
     */
    public static final int MAX_LINE = 2;

    /**
     * 设置文字大小，小于该值就报错
     */
    private static final float ERROR_FONT_SCALE = 0.1f;

    /**
     * 系统字号档位阈值
     */
    private static final float FONT_LARGE_L1_VALUE = 1.44f;
    /**
     * Upper bounds of the font-scale buckets, each exclusive: below 1.44 is level 0, below 1.74
     * level 1, below 1.99 level 2, below 3.19 level 3, otherwise level 4.
     */
    private static final float FONT_LARGE_L2_VALUE = 1.74f;
    private static final float FONT_LARGE_L3_VALUE = 1.99f;
    private static final float FONT_LARGE_L4_VALUE = 3.19f;

    /**
     * 默认字号
     */
    private static final float DEFAULT_FONT_SCALE = 1f;
    /**
     * Added before an int cast so positive values round to nearest instead of truncating, e.g.
     * 27.5 becomes 28.
     */
    private static final float ROUNDING = 0.5f;
    private static final String TAG = "IotPlayDensityUtils";

    /**
     * 大平板屏幕宽度阈值，单位dp
     */
    private static final int DP_WIDTH_FOR_EIGHT_INCHES = 853;
    /**
     * Name, type and package passed to Resources.getIdentifier to find the platform's status-bar
     * height dimen.
     */
    private static final String STATUS_BAR_HEIGHT = "status_bar_height";
    private static final String DIMEN = "dimen";
    private static final String ANDROID = "android";
    /**
     * Doubles the side margins in the card-width math and then halves the remaining width.
     */
    private static final int HALF_NUM = 2;
    private static final int ERROR_RETURN = 0;
    /**
     * Minimum major release number accepted by the version check below.
     */
    private static final int S_VERSION = 12;

    /**
     * Read once when the class loads, defaulting to "0" when the property is absent, so later
     * property changes are not seen.
     */
    private static String systemVersion = SystemPropertiesEx.get("ro.build.version.release", "0");

    /**
     * Cached tablet classifications: -1 means not yet computed, 0 false, 1 true.
     */
    private static int sBigPadMode = -1;
    private static int sSmallPadMode = -1;
    private static int sPadMode = -1;

    /**
     * Private constructor, since the class only holds static helpers.
     */
    private DensityUtils() {
    }

    /**
     * 根据手机的分辨率dp的单位转为px
     *
     * @param context 环境变量
     * @param dp dp值
     * @return dp转换成的px值
     */
    public static int dipToPx(Context context, float dp) {
        // Rounds the float result half up for positive values, e.g. 10dp at density 2.75 gives
        // 27.5, plus 0.5, truncated to 28.
        return (int) (dipToPxFloat(context, dp) + ROUNDING);
    }

    /**
     * 根据手机的分辨率dp的单位转为px
     *
     * @param context 环境变量
     * @param dp dp值
     * @return dp转换成的px值
     */
    public static float dipToPxFloat(Context context, float dp) {
        // Each missing link returns dp unchanged, which is the same as treating density as 1.
        if (context == null) {
            LogUtil.warn(TAG, "dipToPxFloat context is null");
            return dp;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            LogUtil.warn(TAG, "dipToPxFloat resources is null");
            return dp;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            LogUtil.warn(TAG, "dipToPxFloat displayMetrics is null");
            return dp;
        }
        // density is pixels per dp, so the product is the pixel size.
        final float scale = displayMetrics.density;
        return dp * scale;
    }

    /**
     * 保留两位小数，精确计算
     *
     * @param num1 被除数
     * @param num2 除数
     * @return double
     */
    private static double floatDiv(float num1, float num2) {
        // BigDecimal(float) keeps the float's exact binary value; dividing to scale 2 with HALF_UP
        // turns 1/3 into 0.33 and 2/3 into 0.67. A zero divisor makes divide throw
        // ArithmeticException.
        BigDecimal bigDecimal = new BigDecimal(num1);
        BigDecimal decimal = new BigDecimal(num2);
        return bigDecimal.divide(decimal, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取系统属性值
     *
     * @param property 属性名
     * @return 系统属性值
     */
    private static String getAndroidOsSystemProperties(String property) {
        String ret;
        try {
            // android.os.SystemProperties is not in the public SDK, so its static get(String) is
            // looked up by reflection and invoked with a null target.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            Object object = getMethod.invoke(null, property);
            // A non-String result and any reflection failure below both yield an empty string,
            // which isMateX treats as absent.
            if (object instanceof String) {
                ret = (String) object;
            } else {
                ret = "";
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException
            | ClassNotFoundException e) {
            LogUtil.error(TAG, "getAndroidOsSystemProperties failed");
            ret = "";
        }
        return ret;
    }

    /**
     * 获取设备卡片的高度
     *
     * @param insets 设备遮罩信息
     * @return 卡片高度
     */
    public static int getDeviceCardHeight(WindowInsets insets) {
        // Insets are optional: without them both side paddings stay 0.
        Rect safePadding = null;
        if (insets == null) {
            LogUtil.warn(TAG, "insets is null");
        } else {
            safePadding = SafeInsetsUtils.getSafePadding(insets);
        }
        int paddingLeft = 0;
        int paddingRight = 0;
        if (safePadding != null) {
            paddingLeft = safePadding.left;
            paddingRight = safePadding.right;
        }
        // Uses the plugin context from ControlCenterManager, not one supplied by the caller;
        // without it the result is 0.
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context == null) {
            LogUtil.warn(TAG, "getDeviceCardHeight context is null");
            return 0;
        }
        int screenWidth = getScreenPixelWidth(context);
        LogUtil.info(TAG, "getDeviceCardHeight screenWidth:", screenWidth, ", paddingLeft:", paddingLeft,
            ", paddingRight:", paddingRight);
        // Subtracts the safe-area paddings, the emui_dimens_max_end margin on both sides and 6dp
        // twice, then halves what remains. E.g. width 1080px, no padding, a 48px margin and 6dp =
        // 18px at density 3: 1080 - 96 - 36 = 948, and 948 / 2 = 474.
        int cardWidth = screenWidth - paddingLeft - paddingRight - context.getResources().getDimensionPixelSize(
            R.dimen.emui_dimens_max_end) * HALF_NUM - dipToPx(context, 6f) * HALF_NUM;
        return cardWidth / HALF_NUM;
    }

    /**
     * 获取dimens里面float型值
     *
     * @param context 上下文环境
     * @param resourceId dimens配置id
     * @return dimens值
     */
    public static float getDimension(Context context, int resourceId) {
        // Returns 0 when context or resources are missing; the font setters treat anything under
        // 0.1 as this failure.
        float ret = 0f;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                ret = resources.getDimension(resourceId);
            }
        }
        return ret;
    }

    /**
     * 平板编辑区文字的高度
     *
     * @return 平板编辑状态下，展示文字的提示区域高度
     */
    public static int getEditTipHeight() {
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context == null) {
            return 0;
        }
        // Large tablets always use the base tip height, whatever the font scale.
        if (isBigPad(context)) {
            return context.getResources().getDimensionPixelSize(R.dimen.edit_tip_height);
        }
        // Only the upper two thresholds matter here: below 1.74 gives the base height, below 1.99
        // edit_tip_height_2, otherwise edit_tip_height_3.
        float fontScale = getSystemFontScale();
        if (fontScale < FONT_LARGE_L2_VALUE) {
            return context.getResources().getDimensionPixelSize(R.dimen.edit_tip_height);
        } else if (fontScale < FONT_LARGE_L3_VALUE) {
            return context.getResources().getDimensionPixelSize(R.dimen.edit_tip_height_2);
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.edit_tip_height_3);
        }
    }

    /**
     * 获取屏幕分辨率的实际长宽信息 ：
     * 包含状态栏和命令行等。
     *
     * @param context 上下文环境
     * @return DisplayMetrics
     */
    public static DisplayMetrics getRealScreenInfo(Context context) {
        if (context == null) {
            return null;
        }
        // getSystemService returns Object; the instanceof check also rejects null.
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(service instanceof WindowManager)) {
            return null;
        }
        WindowManager windowManager = (WindowManager) service;
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full physical display, unlike getMetrics in getScreenInfo,
        // which can leave out system decoration.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * 获取屏幕分辨率的长宽信息
     *
     * @param context 上下文环境
     * @return 屏幕分辨信息
     */
    public static DisplayMetrics getScreenInfo(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(service instanceof WindowManager)) {
            return null;
        }
        WindowManager windowManager = (WindowManager) service;
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics gives the app-usable size, so widthPixels here can be smaller than the real
        // display width.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取屏幕的宽度 px
     *
     * @param context 上下文环境
     * @return 屏幕宽度，单位px
     */
    public static int getScreenPixelWidth(Context context) {
        // Unavailable metrics give 0, which getDeviceCardHeight then carries into its width math.
        DisplayMetrics dm = getScreenInfo(context);
        if (dm == null) {
            return 0;
        }
        return dm.widthPixels;
    }

    /**
     * 获取statusBar高度
     *
     * @param context 环境变量
     * @return int 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null");
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            LogUtil.warn(TAG, "resources is null");
            return 0;
        }
        // The platform dimen is looked up by name at runtime because its id is not in the public R
        // class.
        int resourceId = resources.getIdentifier(STATUS_BAR_HEIGHT, DIMEN, ANDROID);
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 判断系统字号级别
     *
     * @return 字号档位
     */
    public static int getSystemFontLevel() {
        int level;
        // Example: scale 1.5 is at least 1.44 but below 1.74, so level 1; scale 2.0 falls in
        // [1.99, 3.19), so level 3.
        float fontScale = getSystemFontScale();
        if (fontScale < FONT_LARGE_L1_VALUE) {
            level = 0;
        } else if (fontScale < FONT_LARGE_L2_VALUE) {
            level = 1;
        } else if (fontScale < FONT_LARGE_L3_VALUE) {
            level = 2;
        } else if (fontScale < FONT_LARGE_L4_VALUE) {
            level = 3;
        } else {
            level = 4;
        }
        return level;
    }

    /**
     * 获取系统字体缩放比
     *
     * @return 系统字体放大比例
     */
    public static float getSystemFontScale() {
        // Font scale comes from the system UI context, not the plugin context, and falls back to 1
        // when that context or its configuration is unavailable.
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (context == null) {
            LogUtil.warn(TAG, "getSystemFontScale context is null");
            return DEFAULT_FONT_SCALE;
        }
        if (context.getResources() == null || context.getResources().getConfiguration() == null) {
            LogUtil.warn(TAG, "getSystemFontScale getResources or getConfiguration is null");
            return DEFAULT_FONT_SCALE;
        }
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * 判断是否为大样式字号
     *
     * @return 是否为大样式字号
     */
    public static boolean isBigFont() {
        // Strictly greater: a scale of exactly 1.99 is level 3 in getSystemFontLevel but not big
        // font here.
        return (getSystemFontScale() > FONT_LARGE_L3_VALUE);
    }

    /**
     * 是否为大平板
     *
     * @param context 上下文
     * @return true 当前设备屏幕宽度大于阈值
     */
    public static boolean isBigPad(Context context) {
        // Once 0 or 1 is stored, later calls skip the property read and the measurement.
        if (sBigPadMode != -1) {
            return sBigPadMode == 1;
        }
        if (!isPad()) {
            sBigPadMode = 0;
            return false;
        }
        // When metrics are unavailable, false is returned without caching, so a later call
        // measures again.
        DisplayMetrics dm = getScreenInfo(context);
        if (dm == null) {
            return false;
        }
        // Using the longer side makes the result independent of orientation, e.g. 2560px at
        // density 2.0 is 1280dp, above 853, so big pad.
        int maxPixel = Math.max(dm.widthPixels, dm.heightPixels);
        int maxDp = pxToDip(context, maxPixel);
        sBigPadMode = (maxDp > DP_WIDTH_FOR_EIGHT_INCHES) ? 1 : 0;
        return sBigPadMode == 1;
    }

    /**
     * 是否为大平板横屏模式
     *
     * @param context 上下文
     * @return true 当前设备屏幕宽度大于阈值，并且当前窗口为横屏模式
     */
    public static boolean isBigPadLandscape(Context context) {
        // A null context, resources or configuration gives false before isBigPad is consulted.
        if (context == null || context.getResources() == null) {
            return false;
        }
        int orientation;
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        orientation = configuration.orientation;
        return isBigPad(context) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否为大平板竖屏模式
     *
     * @param context 上下文
     * @return true 当前设备屏幕宽度大于阈值，并且当前窗口为竖屏模式
     */
    public static boolean isBigPadPort(Context context) {
        // Same checks as isBigPadLandscape but for portrait; an undefined orientation matches
        // neither.
        if (context == null || context.getResources() == null) {
            return false;
        }
        int orientation;
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        orientation = configuration.orientation;
        return isBigPad(context) && orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 是否为HarmonyVersionS 系统版本信息
     *
     * @return 版本S, true; 非版本S, false
     */
    public static boolean isHarmonyVersionS() {
        int systemVersionInt = 0;
        try {
            // A value that is not a plain integer, such as "12.1", fails to parse and leaves 0, so
            // the check returns false.
            systemVersionInt = Integer.parseInt(systemVersion);
        } catch (NumberFormatException e) {
            // 数字类型转换异常，使用初始化值
        }
        LogUtil.info(TAG, "systemVersion is ", systemVersion, ", phone version is ", systemVersionInt);

        // 判断当前手机系统是否不低于S版本
        return systemVersionInt >= S_VERSION;
    }

    /**
     * 是否为横屏
     *
     * @param context 上下文
     * @return true 窗口为横屏
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Any orientation other than portrait, including undefined, counts as landscape.
        return configuration.orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 是否为matex
     *
     * @return true mateX类型设备
     */
    public static boolean isMateX() {
        // True when the fold-display property holds any value other than empty or "unknown"; a
        // reflection failure yields empty and so false.
        String systemProperties = getAndroidOsSystemProperties("ro.config.hw_fold_disp");
        return !TextUtils.isEmpty(systemProperties) && !TextUtils.equals(systemProperties, "unknown");
    }

    /**
     * 判断是否为pad
     *
     * @return 是否为pad
     */
    public static boolean isPad() {
        if (sPadMode != -1) {
            return sPadMode == 1;
        }
        // Tablet means ro.build.characteristics equals "tablet"; a missing property falls back to
        // "default" and counts as not a tablet.
        sPadMode = "tablet".equals(SystemPropertyUtil.getProperty("ro.build.characteristics", "default")) ? 1 : 0;
        return sPadMode == 1;
    }

    /**
     * 手机是否横屏
     *
     * @param context 上下文
     * @return true 如果是横屏
     */
    public static boolean isPhoneLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Tablets never count as phone landscape, whatever their orientation.
        return configuration.orientation != Configuration.ORIENTATION_PORTRAIT && !isPad();
    }

    /**
     * 当前的语言环境是否为RTL模式，即：阿拉伯等从右往左的语言
     * 又称 从右往左阅读 R TO L
     *
     * @return 是RTL
     */
    public static boolean isRtl() {
        // Uses the JVM default locale, not a context's configuration.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 大屏幕是否展开
     *
     * @param context 上下文
     * @return true 屏幕展开
     */
    public static boolean isScreenSpreaded(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        // 3 equals Configuration.SCREENLAYOUT_SIZE_LARGE, so only the large size bucket counts;
        // xlarge and smaller buckets give false.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 3;
    }

    /**
     * 是否为小平板
     *
     * @param context 上下文
     * @return true 当前设备屏幕宽度小于等于阈值
     */
    public static boolean isSmallPad(Context context) {
        // Same measurement as isBigPad with the result inverted, but cached in its own field; here
        // missing metrics are cached as false.
        if (sSmallPadMode != -1) {
            return sSmallPadMode == 1;
        }
        if (!isPad()) {
            sSmallPadMode = 0;
            return false;
        }
        DisplayMetrics dm = getScreenInfo(context);
        if (dm == null) {
            sSmallPadMode = 0;
            return false;
        }
        int maxPixel = Math.max(dm.widthPixels, dm.heightPixels);
        int maxDp = pxToDip(context, maxPixel);
        sSmallPadMode = ((maxDp > DP_WIDTH_FOR_EIGHT_INCHES) ? 0 : 1);
        return sSmallPadMode == 1;
    }

    /**
     * 根据手机的分辨率px的单位转为dp
     *
     * @param context 环境变量
     * @param pxValue px值
     * @return px转换成的dp值
     */
    public static int pxToDip(Context context, float pxValue) {
        if (context == null) {
            LogUtil.warn(TAG, "pxToDip() context is null");
            return 0;
        }
        // For example, 1280px at density 2.0 gives 640.0, plus 0.5, truncated to 640.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + ROUNDING);
    }

    /**
     * 控件自动放大
     *
     * @param tv Textview控件
     */
    public static void setDescriptionFont(TextView tv) {
        if (tv == null) {
            return;
        }
        // Four buckets, each with its own device_desc_font_size dimen: below 1.44, below 1.74,
        // below 1.99, and everything above.
        float fontScale = getSystemFontScale();
        float textSize = 0f;
        if (fontScale < FONT_LARGE_L1_VALUE) {
            textSize = getDimension(tv.getContext(), R.dimen.device_desc_font_size_0);
        } else if (fontScale < FONT_LARGE_L2_VALUE) {
            textSize = getDimension(tv.getContext(), R.dimen.device_desc_font_size_1);
        } else if (fontScale < FONT_LARGE_L3_VALUE) {
            textSize = getDimension(tv.getContext(), R.dimen.device_desc_font_size_2);
        } else {
            textSize = getDimension(tv.getContext(), R.dimen.device_desc_font_size_3);
        }
        // A size under 0.1px means getDimension failed, so the view keeps its current text size.
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setDescriptionFont textSize is 0");
            return;
        }
        // The dimen is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from scaling it
        // again by density or font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设备icon尺寸变更
     *
     * @param iv 图标控件
     */
    public static void setDeviceIconSize(View iv) {
        if (iv == null) {
            return;
        }
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        float fontScale = getSystemFontScale();
        // Width and height are set to the same dimen, keeping the icon square; scales of 1.74 and
        // above both use device_icon_size_2.
        if (fontScale < FONT_LARGE_L1_VALUE) {
            params.height = iv.getContext().getResources().getDimensionPixelSize(R.dimen.device_icon_size_0);
            params.width = iv.getContext().getResources().getDimensionPixelSize(R.dimen.device_icon_size_0);
        } else if (fontScale < FONT_LARGE_L2_VALUE) {
            params.height = iv.getContext().getResources().getDimensionPixelSize(R.dimen.device_icon_size_1);
            params.width = iv.getContext().getResources().getDimensionPixelSize(R.dimen.device_icon_size_1);
        } else if (fontScale < FONT_LARGE_L3_VALUE) {
            params.height = iv.getContext().getResources().getDimensionPixelSize(R.dimen.device_icon_size_2);
            params.width = iv.getContext().getResources().getDimensionPixelSize(R.dimen.device_icon_size_2);
        } else {
            params.height = iv.getContext().getResources().getDimensionPixelSize(R.dimen.device_icon_size_2);
            params.width = iv.getContext().getResources().getDimensionPixelSize(R.dimen.device_icon_size_2);
        }
        // setLayoutParams makes the view request a new layout with the changed size.
        iv.setLayoutParams(params);
    }

    /**
     * 编辑修改提示文字字号差异化
     *
     * @param tv Textview控件
     */
    public static void setEditTextFont(TextView tv) {
        if (tv == null) {
            return;
        }
        float fontScale = getSystemFontScale();
        float textSize = 0f;
        // Only three buckets here: every scale below 1.74 uses edit_text_size_body2_1.
        if (fontScale < FONT_LARGE_L2_VALUE) {
            textSize = getDimension(tv.getContext(), R.dimen.edit_text_size_body2_1);
        } else if (fontScale < FONT_LARGE_L3_VALUE) {
            textSize = getDimension(tv.getContext(), R.dimen.edit_text_size_body2_2);
        } else {
            textSize = getDimension(tv.getContext(), R.dimen.edit_text_size_body2_3);
        }
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setEditTextFont textSize is 0");
            return;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 编辑完成按钮字号差异化
     *
     * @param tv Textview控件
     */
    public static void setEditViewFinishFont(TextView tv) {
        if (tv == null) {
            return;
        }
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        float fontScale = getSystemFontScale();
        float textSize = 0f;
        // Height and text size change together; the two lowest buckets share edit_done_height_0
        // but use different font dimens.
        if (fontScale < FONT_LARGE_L1_VALUE) {
            params.height = tv.getContext().getResources().getDimensionPixelSize(R.dimen.edit_done_height_0);
            textSize = getDimension(tv.getContext(), R.dimen.edit_done_font_size_0);
        } else if (fontScale < FONT_LARGE_L2_VALUE) {
            params.height = tv.getContext().getResources().getDimensionPixelSize(R.dimen.edit_done_height_0);
            textSize = getDimension(tv.getContext(), R.dimen.edit_done_font_size_1);
        } else if (fontScale < FONT_LARGE_L3_VALUE) {
            params.height = tv.getContext().getResources().getDimensionPixelSize(R.dimen.edit_done_height_2);
            textSize = getDimension(tv.getContext(), R.dimen.edit_done_font_size_2);
        } else {
            params.height = tv.getContext().getResources().getDimensionPixelSize(R.dimen.edit_done_height_3);
            textSize = getDimension(tv.getContext(), R.dimen.edit_done_font_size_3);
        }
        // When the font dimen lookup failed, both setLayoutParams and setTextSize are skipped.
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setEditViewFinishFont textSize is 0");
            return;
        }
        tv.setLayoutParams(params);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设备名称字号动效差异化处理
     *
     * @param tv 控件
     */
    public static void setNameFont(TextView tv) {
        if (tv == null) {
            return;
        }
        float fontScale = getSystemFontScale();
        float textSize = 0f;
        // Same four font-scale buckets as setDescriptionFont, mapped to the device_name_font_size
        // dimens.
        if (fontScale < FONT_LARGE_L1_VALUE) {
            textSize = getDimension(tv.getContext(), R.dimen.device_name_font_size_0);
        } else if (fontScale < FONT_LARGE_L2_VALUE) {
            textSize = getDimension(tv.getContext(), R.dimen.device_name_font_size_1);
        } else if (fontScale < FONT_LARGE_L3_VALUE) {
            textSize = getDimension(tv.getContext(), R.dimen.device_name_font_size_2);
        } else {
            textSize = getDimension(tv.getContext(), R.dimen.device_name_font_size_3);
        }
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setNameFont textSize is 0");
            return;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
