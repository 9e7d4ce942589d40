/*
 * Resolves theme-dependent colors and dimensions for the control center. A fixed system theme
 * resource is applied through ContextThemeWrapper to map an attribute to a resource id, which is
 * then read from the caller's context. Dark mode is read from the uiMode of ControlCenterManager's
 * system UI context. Missing inputs or resources give 0, or a black or white fallback for colors.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;

import java.util.Optional;

public class GuiUtil {
    private static final String TAG = "HiSceneGUiUtil";

    private static final String SYSTEM_UI_PACKAGE_NAME = "com.android.systemui";

    private GuiUtil() {}

    /**
     * 根据字符串获取系统颜色资源id
     *
     * @param context 上下文
     * @param colorName 字符串
     * @return 颜色资源id
     */
    public static int getColorId(Context context, String colorName) {
        if (context == null || TextUtils.isEmpty(colorName)) {
            LogUtil.warn(TAG, "getSystemUiDrawable param null.");
            return 0;
        }
        // Looks the color up by name in the system UI package through the caller's resources;
        // getIdentifier returns 0 when no such color exists.
        return context.getResources().getIdentifier(colorName, "color", SYSTEM_UI_PACKAGE_NAME);
    }

    /**
     * 获取dimens.xml中定义的尺寸，可用于适配深色背景下，控制中心的尺寸等
     *
     * @param context 上下文
     * @param dimenId 尺寸的id
     * @return int 传入id对应的尺寸值
     */
    public static int getDimension(Context context, int dimenId) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null.");
            return 0;
        }
        try {
            // 33947656 为系统扩展主题资源id
            Context darkContext = new ContextThemeWrapper(context, 33947656);
            TypedValue typedValue = new TypedValue();
            // If the attribute is not defined by the theme, resourceId stays 0,
            // getDimensionPixelSize then throws NotFoundException, and the method returns 0.
            darkContext.getTheme().resolveAttribute(dimenId, typedValue, true);
            // The attribute is resolved through the themed wrapper, but the pixel size is read
            // from the original context's resources.
            return context.getResources().getDimensionPixelSize(typedValue.resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "getDimension res not fount.");
            return 0;
        }
    }

    /**
     * 根据主题属性获取颜色值
     *
     * @param context 上下文
     * @param colorId 主题属性id
     * @return 颜色值
     */
    public static int getThemeColor(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        // Same theme overlay as getDimension, and the resolved resource id then replaces the
        // attribute id passed in.
        Context darkContext = new ContextThemeWrapper(context, 33947656);
        TypedValue typedValue = new TypedValue();
        darkContext.getTheme().resolveAttribute(colorId, typedValue, true);
        colorId = typedValue.resourceId;

        // Fallback is black in light mode and white in dark mode, used only when the resolved
        // color cannot be found.
        String color = "#000000";
        if (isInDarkMode()) {
            color = "#FFFFFF";
        }
        int resultColor = Color.parseColor(color);
        try {
            // NotFoundException keeps the fallback color; a resourceId of 0 from an unresolved
            // attribute also lands here.
            resultColor = darkContext.getColor(colorId);
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "getThemeColor res not fount.");
        }
        return resultColor;
    }

    public static boolean isInDarkMode() {
        // Any null along the chain gives -1, which never equals UI_MODE_NIGHT_YES, so a missing
        // system UI context reads as light mode.
        return Optional.ofNullable(ControlCenterManager.getInstance())
            .map(ControlCenterManager::getSystemUiContext)
            .map(Context::getResources)
            .map(Resources::getConfiguration)
            .map(configuration -> configuration.uiMode)
            .map(uiMode -> uiMode & Configuration.UI_MODE_NIGHT_MASK)
            .orElse(-1) == Configuration.UI_MODE_NIGHT_YES;
    }
}
