/*
 * Gathers UI helpers that read the system UI context and its themes: a dark-mode test on the
 * configuration's night bits, a filter that turns every visible pixel of a bitmap black, and
 * lookups of color ids, dimensions and theme colors. The dimension and color lookups wrap the
 * context in a fixed theme, resolve an attribute to a resource id, and then read that resource.
 * Each falls back to a default when the resource is absent.
 */
package com.huawei.hilink.framework.plugin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import java.util.Optional;

/**
 * gui control utils
 *
 */
public class GuiUtil {
    public static final String TAG = "IotPlayGUtil";

    /**
     * Namespace in which getColorId looks up color names.
     */
    public static final String SYSTEM_UI_PACKAGE = "com.android.systemui";

    /**
     * 处于深色模式下返回true
     *
     * @return true 处于深色模式
     */
    public static boolean isInDarkMode() {
        // Any null along the chain (manager, context, resources, configuration) empties the
        // Optional and yields -1, which never equals the night-yes value, so the answer is then
        // false. The comparison uses equals on boxed Integers.
        return Integer.valueOf(Configuration.UI_MODE_NIGHT_YES).equals(Optional.ofNullable(
            ControlCenterManager.getInstance())
            .map(ControlCenterManager::getSystemUiContext)
            .map(Context::getResources)
            .map(Resources::getConfiguration)
            .map(GuiUtil::getUiMode)
            .map(GuiUtil::maskNightMode)
            .orElse(-1));
    }

    public static Integer maskUiMode(Integer uiMode) {
        return maskNightMode(uiMode);
    }

    public static Integer getUiMode(Configuration configuration) {
        return configuration.uiMode;
    }

    public static Integer readUiMode(Configuration configuration) {
        return configuration.uiMode;
    }

    /**
     * convert Bitmap To solid color
     *
     * @param bmpOriginal bitmap source
     * @return target bitmap
     */
    public static Bitmap convertToSolidColor(Bitmap bmpOriginal) {
        if (bmpOriginal == null) {
            return null;
        }
        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();
        Bitmap bmpSolid = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        int[] pixels = new int[width * height];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only the alpha byte is tested: fully transparent pixels are kept and any other pixel
        // becomes opaque black. So 0x80FF0000 turns into 0xFF000000, and partial transparency is
        // lost.
        int alpha = 0xFF000000;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & alpha) == 0) {
                continue;
            }
            pixels[i] = Color.BLACK;
        }
        bmpSolid.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmpSolid;
    }

    public static Integer maskNightMode(Integer uiMode) {
        // Keeps only the night bits of uiMode; a null argument throws on unboxing.
        uiMode &= Configuration.UI_MODE_NIGHT_MASK;
        return uiMode;
    }

    /**
     * get color id from system ui
     *
     * @param context context
     * @param name resource id name
     * @return color id
     */
    public static int getColorId(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            // getIdentifier returns 0 when the name is not found, the same value as the
            // null-argument path below.
            return context.getResources().getIdentifier(name, "color", SYSTEM_UI_PACKAGE);
        }
        LogUtil.warn(TAG, "getSystemUiDrawable param null.");
        return 0;
    }

    /**
     * Get the dimension from context theme.
     *
     * @param context context
     * @param id attr
     * @return pixel dimension
     */
    public static int getDimension(Context context, int id) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null.");
            return 0;
        }
        try {
            // resolveAttribute with resolveRefs true follows references to a final resource id. If
            // the attribute does not resolve, resourceId stays 0, getDimensionPixelSize throws
            // NotFoundException, and the method returns 0.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, 33947656);
            TypedValue typedValue = new TypedValue();
            wrapper.getTheme().resolveAttribute(id, typedValue, true);
            return context.getResources().getDimensionPixelSize(typedValue.resourceId);
        } catch (Resources.NotFoundException nfe) {
            LogUtil.error(TAG, "getDimension res not fount.");
            return 0;
        }
    }

    /**
     * Get the color from context
     *
     * @param context context
     * @param colorId color res id
     * @return color
     */
    public static int getThemeColor(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, 33947656);
        TypedValue typedValue = new TypedValue();
        wrapper.getTheme().resolveAttribute(colorId, typedValue, true);
        // The fallback is black for the phone plugin outside dark mode and white otherwise. It is
        // kept only when the resolved resource id is not found.
        int ret =
            (ControlCenterManager.getInstance().isPhonePlugin() && !AiLifeManager.getInstance().isDarkMode())
                ? Color.parseColor("#000000")
                : Color.parseColor("#FFFFFF");
        try {
            ret = wrapper.getColor(typedValue.resourceId);
        } catch (Resources.NotFoundException nfe) {
            LogUtil.error(TAG, "getThemeColor res not fount.");
        }
        return ret;
    }
}
