/*
 * Looks up colors and dimensions for views drawn in the system UI. getColorId finds a color
 * resource by name in the system UI package. getDimension and getThemeColor resolve a theme
 * attribute through a ContextThemeWrapper and fall back to 0 or white when the resource is
 * missing.
 */
package com.huawei.hilink.framework.systemui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;

/**
 * System ui content util
 *
 */
public class GuiUtil {
    public static final String TAG = "IotPlayGUtil";
    public static final String systemUiPackage = "com.android.systemui";

    public static int getColorId(Context context, String colorName) {
        if (context == null || TextUtils.isEmpty(colorName)) {
            LogUtil.warn(TAG, "getSystemUiDrawable param null.");
            return 0;
        }
        // getIdentifier returns 0 when no such color exists, the same value returned for bad
        // input.
        return context.getResources().getIdentifier(colorName, "color", systemUiPackage);
    }

    public static int getDimension(Context context, int attr) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null.");
            return 0;
        }
        try {
            Context wrapper = new ContextThemeWrapper(context, 33947656);
            TypedValue value = new TypedValue();
            // The attribute is resolved against the wrapped theme, but the pixel size is read from
            // the original context's resources. An unresolved attribute leaves resourceId at 0,
            // which getDimensionPixelSize rejects with NotFoundException, so the method returns 0.
            wrapper.getTheme().resolveAttribute(attr, value, true);
            return context.getResources().getDimensionPixelSize(value.resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "getDimension res not fount.");
            return 0;
        }
    }

    public static int getThemeColor(Context context, int attr) {
        if (context == null) {
            return 0;
        }
        Context wrapper = new ContextThemeWrapper(context, 33947656);
        TypedValue value = new TypedValue();
        wrapper.getTheme().resolveAttribute(attr, value, true);
        int id = value.resourceId;
        // White is the fallback when the attribute does not lead to a color resource, because
        // getColor(0) throws NotFoundException.
        int color = Color.parseColor("#FFFFFF");
        try {
            color = wrapper.getColor(id);
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "getThemeColor res not fount.");
        }
        return color;
    }
}
