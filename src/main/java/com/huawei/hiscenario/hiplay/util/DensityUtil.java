/*
 * Gives the control-center plugin its size and layout decisions. It converts between dp and px,
 * reads display metrics and system properties, and sorts devices into phone, small pad and big
 * pad. It maps the system UI font scale into bands and sizes text, icons and panels from per-band
 * dimension resources. Pad results are computed once, then cached in static tri-state fields, so
 * the first call's context and display metrics decide them for the rest of the process. The font
 * scale always comes from the system UI context of ControlCenterManager, while dimensions come
 * from the context passed in or the plugin context.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hiscenario.common.util.SizeUtils;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class DensityUtil {
    private static final String TAG = "HiSceneDensityUtils";

    /**
     * Lower bound for a usable pixel text size: getDimension returns 0 when the context or
     * resources are missing, and any size under 0.1 px leaves the view's current size in place.
     */
    private static final float ERROR_FONT_SCALE = 0.1F;

    /**
     * Added before an (int) cast so non-negative values round half up instead of truncating.
     */
    private static final float ROUNDING = 0.5F;

    private static final String ANDROID = "android";

    private static final String STATUS_BAR_HEIGHT = "status_bar_height";

    private static final String DIMEN = "dimen";

    private static final String NEW_CONTROL_CENTER_UI = "hw_mc.systemui.immersive_contrlcenter_enable";

    /**
     * Read once when the class loads, with false passed as the default, so isNewHarmonyOSUI never
     * sees a later change to the property.
     */
    private static final boolean IS_NEW_CONTROL_CENTER_UI = RefSystemProperties.getBoolean(
        NEW_CONTROL_CENTER_UI,
        false);

    /**
     * Font-scale band edges: below 1.44 is level 0, [1.44, 1.74) level 1, [1.74, 1.99) level 2,
     * [1.99, 3.19) level 3, and 3.19 or more level 4; the setters below branch on these same
     * edges.
     */
    private static final float FONT_LARGE_L1_VALUE = 1.44F;

    private static final float FONT_LARGE_L2_VALUE = 1.74F;

    private static final float FONT_LARGE_L3_VALUE = 1.99F;

    private static final float FONT_LARGE_L4_VALUE = 3.19F;

    private static final float DEFAULT_FONT_SCALE = 1.0F;

    private static final int ERROR_RETURN = 0;

    /**
     * Compared with the longer screen side in dp: above it is a big pad, at or below it a small
     * pad.
     */
    private static final int DP_WIDTH_FOR_EIGHT_INCHES = 853;

    /**
     * Compared with the integer value of ro.build.version.release in isOldSystemUI.
     */
    private static final int SYSTEM_UI_NEW_VERSION = 12;

    /**
     * Tri-state cache: -1 means not computed yet, 0 means false, 1 means true; nothing in this
     * class resets it, so later display changes are not picked up.
     */
    private static int sBigPadMode = -1;

    private static int sSmallPadMode = -1;

    private static int sPadMode = -1;

    private DensityUtil() {}

    /**
     * dp转px
     *
     * @param context context
     * @param dip dp
     * @return px
     */
    public static int dipToPx(Context context, float dip) {
        // Example: density 2.75 and 10 dip give 27.5 + 0.5 = 28.0, which casts to 28.
        return (int) (dipToPxFloat(context, dip) + ROUNDING);
    }

    /**
     * dp转px
     *
     * @param context context
     * @param dip dp
     * @return px
     */
    public static float dipToPxFloat(Context context, float dip) {
        // Each missing piece returns the input unchanged, as though the density were 1.0.
        if (context == null) {
            return dip;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return dip;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return dip;
        }
        return dip * displayMetrics.density;
    }

    /**
     * Calls the hidden static SystemProperties.get(String) through reflection, because it is not
     * public API.
     */
    private static String getAndroidOsSystemProperties(String name) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method;

            method = spClz.getMethod("get", new Class[] {String.class});
            Object ret = method.invoke(null, new Object[] {name});
            if (ret instanceof String) {
                return (String) ret;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
            LogUtil.error(TAG, "getAndroidOsSystemProperties failed");
        }

        // Empty string when reflection fails or the call returns something other than a String.
        return "";
    }

    /**
     * 获取资源的dimension
     *
     * @param context need resources
     * @param dimensionId 资源id
     * @return 获取的dimension
     */
    public static float getDimension(Context context, int dimensionId) {
        // Raw float pixels from the resource, unrounded; 0 when no resources are available.
        if (context == null || context.getResources() == null) {
            return 0F;
        }
        return context.getResources().getDimension(dimensionId);
    }

    /**
     * getDimensionPixelSize
     *
     * @param context need resources
     * @param dimensionId 资源id
     * @return 获取的dimension
     */
    public static int getDimensionPixelSize(Context context, int dimensionId) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        // Unlike getDimension, the result is rounded to whole pixels by
        // Resources.getDimensionPixelSize.
        return context.getResources().getDimensionPixelSize(dimensionId);
    }

    /**
     * 获取编辑态区域的顶部提示高度
     *
     * @return 高度
     */
    public static int getEditTipHeight() {
        // Dimensions come from the plugin context, but the font scale used below comes from the
        // system UI context.
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context == null) {
            return 0;
        }
        // A big pad always gets the base height, whatever the font scale.
        if (DensityUtil.isBigPad(context)) {
            return context.getResources().getDimensionPixelSize(R.dimen.hiscene_edit_tip_height);
        }
        // Example: scale 1.8 is not below 1.74 but is below 1.99, so hiscene_edit_tip_height_2 is
        // used.
        float scale = getSystemFontScale();
        if (scale < FONT_LARGE_L2_VALUE) {
            return context.getResources().getDimensionPixelSize(R.dimen.hiscene_edit_tip_height);
        }
        if (scale < FONT_LARGE_L3_VALUE) {
            return context.getResources().getDimensionPixelSize(R.dimen.hiscene_edit_tip_height_2);
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.hiscene_edit_tip_height_3);
        }
    }

    private static String getOsVersion() {
        return getAndroidOsSystemProperties("ro.build.version.release");
    }

    /**
     * getRealPhysicalScreenInfo
     *
     * @param context 上下文
     * @return DisplayMetrics
     */
    public static DisplayMetrics getRealScreenInfo(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(service instanceof WindowManager)) {
            return null;
        }

        WindowManager windowManager = (WindowManager) service;
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full physical display, including system decoration areas.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * getScreenInfo
     *
     * @param context 传入的context
     * @return DisplayMetrics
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
        // getMetrics may report a smaller area than getRealScreenInfo, since it can leave out
        // system decorations; pad detection below relies on this variant.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * getScreenPixelWidth
     *
     * @param context context
     * @return int
     */
    public static int getScreenPixelWidth(Context context) {
        DisplayMetrics dm = getScreenInfo(context);
        if (dm == null) {
            return 0;
        }
        return dm.widthPixels;
    }

    /**
     * 获取系统状态栏高度
     *
     * @param context context
     * @return 系统状态栏高度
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
        // Looks up the framework's status_bar_height dimen by name; getIdentifier returns 0 when
        // it is absent, and that yields a height of 0.
        int statusBarId = resources.getIdentifier(STATUS_BAR_HEIGHT, DIMEN, ANDROID);
        return statusBarId > 0 ? resources.getDimensionPixelSize(statusBarId) : 0;
    }

    /**
     * 获取系统字体级别
     *
     * @return 返回字体级别 0 - 4
     */
    public static int getSystemFontLevel() {
        // Example: scale 2.0 passes the 1.44, 1.74 and 1.99 checks but is below 3.19, so it
        // returns 3.
        float scale = getSystemFontScale();
        // O - 1的字号都是标准字号
        if (scale < FONT_LARGE_L1_VALUE) {
            return 0;
        } else if (scale < FONT_LARGE_L2_VALUE) {
            return 1;
        } else if (scale < FONT_LARGE_L3_VALUE) {
            return 2;
        } else if (scale < FONT_LARGE_L4_VALUE) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * 获取系统字体倍率
     *
     * @return 系统字体倍率
     */
    public static float getSystemFontScale() {
        // Falls back to 1.0, which is level 0, whenever the system UI context or its configuration
        // is unavailable.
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
     * 判断是否为大字体模式
     *
     * @return yes/no
     */
    public static boolean isBigFont() {
        // Strictly greater: a scale of exactly 1.99 is level 3 in getSystemFontLevel but not a big
        // font here.
        return DensityUtil.getSystemFontScale() > FONT_LARGE_L3_VALUE;
    }

    /**
     * 平板物理尺寸大于8寸，反之小于8即
     *
     * @param context context
     * @return 是否大屏平板
     */
    public static boolean isBigPad(Context context) {
        // Cached answer from an earlier call; the context passed now is ignored.
        if (sBigPadMode != -1) {
            return sBigPadMode == 1;
        }
        if (!isPad()) {
            sBigPadMode = 0;
            return false;
        }

        // When metrics are missing the cache stays at -1, so the next call tries again.
        DisplayMetrics dm = getScreenInfo(context);
        if (dm == null) {
            return false;
        }
        // Using the longer side keeps the result the same in portrait and landscape.
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        int padDpWidth = pxToDip(context, width);
        // Example: 2560 px long side at density 2.0 gives 1280 dp, which is above 853, so this is
        // a big pad.
        sBigPadMode = padDpWidth > DP_WIDTH_FOR_EIGHT_INCHES ? 1 : 0;
        return sBigPadMode == 1;
    }

    /**
     * 是否大屏平板横屏模式
     *
     * @param context context
     * @return 是否大屏平板
     */
    public static boolean isBigPadLandscape(Context context) {
        if (context == null || context.getResources() == null) {
            return false;
        }

        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        int orientation = configuration.orientation;
        // Orientation is read fresh on each call, while the big-pad part is cached.
        return isBigPad(context) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否大屏平板竖屏模式
     *
     * @param context context
     * @return 是否大屏平板
     */
    public static boolean isBigPadPort(Context context) {
        if (context == null || context.getResources() == null) {
            return false;
        }

        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        int orientation = configuration.orientation;
        return isBigPad(context) && orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 利用配置文件判断横竖屏
     *
     * @param context context
     * @return 是否为横屏
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        // Any orientation other than portrait, including undefined, counts as landscape here.
        Configuration config = context.getResources().getConfiguration();
        return config.orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 判断屏幕是否为mate X
     * 如果fold为折叠态或者全展开态，返回true
     * 如果fold为非fold产品，返回false
     *
     * @return boolean mate X的折叠屏态返回true
     */
    public static boolean isMateX() {
        String hwFoldableState = getAndroidOsSystemProperties("ro.config.hw_fold_disp");
        // True for every property value except the exact string "unknown".
        return !TextUtils.equals(hwFoldableState, "unknown");
    }

    /**
     * 判断是否为vmos harmony 新系统界面
     *
     * @return 是否为vmos harmony 新系统界面
     */
    public static boolean isNewHarmonyOSUI() {
        return IS_NEW_CONTROL_CENTER_UI;
    }

    /**
     * 判断是否为小于12的老系统
     *
     * @return true, 系统版本小于12
     */
    public static boolean isOldSystemUI() {
        String version = getOsVersion();
        try {
            // Example: "11" gives true and "12" gives false; a non-integer release such as "12.1"
            // throws and gives false.
            return Integer.parseInt(version) < SYSTEM_UI_NEW_VERSION;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * 是否为pad
     *
     * @return 是否为pad
     */
    public static boolean isPad() {
        if (sPadMode != -1) {
            return sPadMode == 1;
        }
        // Cached after the first read; only the exact characteristics value "tablet" makes the
        // device a pad.
        sPadMode = "tablet".equals(RefSystemPropertiesEx.get("ro.build.characteristics", "default")) ? 1 : 0;
        return sPadMode == 1;
    }

    /**
     * 是否为非pad设备的横屏状态
     *
     * @param context context
     * @return true: 为横屏状态, false:不为横屏状态
     */
    public static boolean isPhoneLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        // Same orientation rule as isLandscape, limited to devices for which isPad is false.
        return config.orientation != Configuration.ORIENTATION_PORTRAIT && !isPad();
    }

    /**
     * 是否为RTL布局
     *
     * @return true为rtl
     */
    public static boolean isRtl() {
        // Follows the process default locale, not the configuration of any context.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 屏幕是否展开
     *
     * @param context context
     * @return true，展开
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
        int screenLayout = configuration.screenLayout;
        // Matches only the LARGE size bucket, so SCREENLAYOUT_SIZE_XLARGE returns false.
        return ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 是否为小屏平板.
     * <p>小屏平板定义为宽<= 853dp</p>
     *
     * @param context context
     * @return 是否小屏平板
     */
    public static boolean isSmallPad(Context context) {
        if (sSmallPadMode != -1) {
            return sSmallPadMode == 1;
        }
        if (!isPad()) {
            sSmallPadMode = 0;
            return false;
        }
        DisplayMetrics dm = getScreenInfo(context);
        if (dm == null) {
            // Unlike isBigPad, missing metrics are cached as false for good.
            sSmallPadMode = 0;
            return false;
        }
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        int padDpWidth = pxToDip(context, width);

        // 需要判断是否为小屏平板 不大于853dp
        sSmallPadMode = padDpWidth <= DP_WIDTH_FOR_EIGHT_INCHES ? 1 : 0;
        return sSmallPadMode == 1;
    }

    /**
     * px转dp
     *
     * @param context context
     * @param pxValue px
     * @return dp
     */
    public static int pxToDip(Context context, float pxValue) {
        if (context == null) {
            LogUtil.warn(TAG, "pxToDip() context is null");
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 2560 px at density 2.0 gives 1280 + 0.5, which truncates to 1280.
        return (int) (pxValue / metrics.density + ROUNDING);
    }

    /**
     * 设置二级描述字体
     *
     * @param textView 要设置字体的控件
     */
    public static void setDescriptionFont(TextView textView) {
        if (textView == null) {
            return;
        }
        // Four bands; scales of 1.99 and above share device_desc_font_size_3.
        float scale = DensityUtil.getSystemFontScale();
        float textSize;
        if (scale < FONT_LARGE_L1_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.device_desc_font_size_0);
        } else if (scale < FONT_LARGE_L2_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.device_desc_font_size_1);
        } else if (scale < FONT_LARGE_L3_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.device_desc_font_size_2);
        } else {
            textSize = getDimension(textView.getContext(), R.dimen.device_desc_font_size_3);
        }
        // Keeps the view's existing size when the resource resolved to 0, for example when the
        // view has no context.
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setDescriptionFont textSize is 0");
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 编辑框字体大
     *
     * @param textView 要设置字体的控件
     */
    public static void setEditTextFont(TextView textView) {
        if (textView == null) {
            return;
        }
        float scale = getSystemFontScale();
        float textSize;
        // Only three bands: every scale below 1.74 shares edit_text_size_body2_1.
        if (scale < FONT_LARGE_L2_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.edit_text_size_body2_1);
        } else if (scale < FONT_LARGE_L3_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.edit_text_size_body2_2);
        } else {
            textSize = getDimension(textView.getContext(), R.dimen.edit_text_size_body2_3);
        }
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setEditTextFont textSize is 0");
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 设置完成按钮字体
     *
     * @param textView 要设置字体的控件
     */
    public static void setEditViewFinishFont(TextView textView) {
        if (textView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        float textSize;
        float scale = getSystemFontScale();
        // Levels 0 and 1 share edit_done_height_0 and differ only in font size.
        if (scale < FONT_LARGE_L1_VALUE) {
            layoutParams.height = textView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.edit_done_height_0);
            textSize = getDimension(textView.getContext(), R.dimen.edit_done_font_size_0);
        } else if (scale < FONT_LARGE_L2_VALUE) {
            layoutParams.height = textView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.edit_done_height_0);
            textSize = getDimension(textView.getContext(), R.dimen.edit_done_font_size_1);
        } else if (scale < FONT_LARGE_L3_VALUE) {
            layoutParams.height = textView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.edit_done_height_2);
            textSize = getDimension(textView.getContext(), R.dimen.edit_done_font_size_2);
        } else {
            layoutParams.height = textView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.edit_done_height_3);
            textSize = getDimension(textView.getContext(), R.dimen.edit_done_font_size_3);
        }
        // The new height and the text size are applied together, and only when the text size is
        // usable.
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setEditViewFinishFont textSize is 0");
        } else {
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 设置多端协同列表为空时心字体大
     *
     * @param textView 要设置字体的控件
     */
    public static void setEmptySceneTipFont(TextView textView) {
        if (textView == null) {
            return;
        }
        float textSize;
        float scale = getSystemFontScale();
        if (scale < FONT_LARGE_L1_VALUE) {
            // The lowest band uses the description-size resource, while the higher bands use the
            // device-name sizes.
            textSize = getDimension(textView.getContext(), R.dimen.device_desc_font_size_0);
        } else if (scale < FONT_LARGE_L2_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.device_name_font_size_1);
        } else if (scale < FONT_LARGE_L3_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.device_name_font_size_2);
        } else {
            textSize = getDimension(textView.getContext(), R.dimen.device_name_font_size_3);
        }
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setNameFont textSize is 0");
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 设置多端协同列表名称字体大
     *
     * @param textView 要设置字体的控件
     */
    public static void setNameFont(TextView textView) {
        if (textView == null) {
            return;
        }
        float textSize;
        float scale = getSystemFontScale();
        if (scale < FONT_LARGE_L1_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.device_name_font_size_0);
        } else if (scale < FONT_LARGE_L2_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.device_name_font_size_1);
        } else if (scale < FONT_LARGE_L3_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.device_name_font_size_2);
        } else {
            textSize = getDimension(textView.getContext(), R.dimen.device_name_font_size_3);
        }
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setNameFont textSize is 0");
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * setPanelIcon
     *
     * @param imageView 要设置大小的控件
     */
    public static void setPanelIcon(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        // 图标边长，单位dp
        float imageWidth;
        // Side lengths in dp per band: 20, 24, 27 and 32.
        float scale = getSystemFontScale();
        if (scale < FONT_LARGE_L1_VALUE) {
            imageWidth = 20f;
        } else if (scale < FONT_LARGE_L2_VALUE) {
            imageWidth = 24f;
        } else if (scale < FONT_LARGE_L3_VALUE) {
            imageWidth = 27f;
        } else {
            imageWidth = 32f;
        }

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // SizeUtils.dp2px converts dp to px, and the int cast below truncates any fraction.
        imageWidth = SizeUtils.dp2px(imageWidth);
        params.width = (int) imageWidth;
        params.height = (int) imageWidth;
        imageView.setLayoutParams(params);
    }

    /**
     * setPanelLayoutParams
     *
     * @param context context，需要resources
     * @param params 要设置高度的控件布局参数
     */
    public static void setPanelLayoutParams(Context context, ViewGroup.LayoutParams params) {
        if (params == null) {
            return;
        }

        float scale = getSystemFontScale();
        int height;
        // With a null context getDimensionPixelSize returns 0, so the height becomes 0; the caller
        // must still apply these params to a view.
        if (scale < FONT_LARGE_L2_VALUE) {
            height = getDimensionPixelSize(context, R.dimen.hiscene_panel_heigth_size_0);
        } else if (scale < FONT_LARGE_L3_VALUE) {
            height = getDimensionPixelSize(context, R.dimen.hiscene_panel_heigth_size_1);
        } else {
            height = getDimensionPixelSize(context, R.dimen.hiscene_panel_heigth_size_2);
        }
        params.height = height;
    }

    /**
     * setPanelNameFont
     *
     * @param textView 要设置字体的控件
     */
    public static void setPanelNameFont(TextView textView) {
        if (textView == null) {
            return;
        }

        float textSize;
        float scale = getSystemFontScale();
        if (scale < FONT_LARGE_L1_VALUE) {
            // Same four band edges as setNameFont, but using the panel name dimensions.
            textSize = getDimension(textView.getContext(), R.dimen.hiscene_panel_name_size_0);
        } else if (scale < FONT_LARGE_L2_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.hiscene_panel_name_size_1);
        } else if (scale < FONT_LARGE_L3_VALUE) {
            textSize = getDimension(textView.getContext(), R.dimen.hiscene_panel_name_size_2);
        } else {
            textSize = getDimension(textView.getContext(), R.dimen.hiscene_panel_name_size_3);
        }
        if (textSize < ERROR_FONT_SCALE) {
            LogUtil.warn(TAG, "setNameFont textSize is 0");
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
