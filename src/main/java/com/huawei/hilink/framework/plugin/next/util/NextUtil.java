/*
 * Holds static feature switches and text sizing for the control-center panel. Three flags come
 * from system properties once, when the class loads, and stay fixed for the life of the process.
 * The light-up setting and the system font scale are read again on every call.
 * isNeedBrightnessEffect combines several of these switches, and setLargeText uses the font scale
 * to enlarge a TextView's dimension-based size.
 */
package com.huawei.hilink.framework.plugin.next.util;

import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.TextView;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import unnamed.DeviceEnvironment;
import unnamed.HwSystemProps;

/**
 * next util
 *
 */
public class NextUtil {
    public static final String TAG = "NextUtil";

    public static final float DEFAULT_SCALE = 1.0f;

    public static final float LARGE_SCALE = 1.15f;

    // 新控制中心
    public static final boolean IS_NEW_CONTROL_CENTER_UI = HwSystemProps.getBoolean("hw_mc.systemui.immersive_contrlcenter_enable",
            false);

    /**
     * Settings.System key read by isLightUpEnabled; when the key is absent the default of 1 makes
     * the feature count as enabled.
     */
    public static final String LIGHT_UP_KEY = "hasLightUp";

    /**
     * Read once at class load, so later changes to the property are not seen by this process; the
     * same holds for BLUR_ENABLED.
     */
    public static final boolean BRIGHTNESS_ENABLED = SystemPropertiesEx.getBoolean(
            "hw_mc.systemui.panel_brightness_enable", false);

    public static final boolean BLUR_ENABLED = SystemPropertiesEx.getBoolean(
            "hw_mc.systemui.panel_blur_enable", false);

    // 获取是否开启 息屏亮屏背景融合
    public static boolean isLightUpEnabled() {

        Context context = DeviceEnvironment.getAppContext();
        // Without an app context there is no content resolver, so the light-up feature reports
        // off.
        if (context == null) {
            return false;
        }
        return Settings.System.getInt(context.getContentResolver(),
                LIGHT_UP_KEY, 1) == 1;
    }

    public static boolean isBrightnessEnable() {
        return BRIGHTNESS_ENABLED;
    }

    public static boolean isBlurEnable() {
        return BLUR_ENABLED;
    }

    public static boolean isLargeTextMode() {
        return DensityUtils.getSystemFontScale() > 1.0f;
    }

    public static boolean isNeedBrightnessEffect() {
        // Blur takes priority: with blur on the result is always false; otherwise brightness, the
        // new UI and light-up must all be on.
        return isBlurEnable() ? false
                : (isBrightnessEnable() && (isNewControlCenterUi() && isLightUpEnabled() ? true : false));
    }

    public static boolean isNewControlCenterUi() {
        return IS_NEW_CONTROL_CENTER_UI;
    }

    /**
     * 设置大字问题
     *
     * @param textView TextView
     * @param size 传入dimens文件对应的id
     */
    public static void setLargeText(final TextView textView, final int size) {
        if (textView == null) {
            return;
        }
        // Example: a 20 px dimension becomes 23 px when the system font scale is above 1.0, and
        // stays 20 px otherwise.
        float scale = isLargeTextMode() ? LARGE_SCALE : DEFAULT_SCALE;
        LogUtil.info(TAG, "scale:", scale);
        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX; a
        // scaled unit would apply density a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scale * textView.getResources().getDimensionPixelSize(size));
    }
}
