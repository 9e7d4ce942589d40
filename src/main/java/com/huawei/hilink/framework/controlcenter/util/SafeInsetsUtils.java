/*
 * Reads the display's safe-area insets through reflection on window-extension classes that are
 * looked up by name at runtime. It calls the static getDisplaySideRegion(WindowInsets) and then
 * getSafeInsets() on the object it returns. Any missing class, missing method or invocation
 * failure is logged and gives null, so callers must handle null. Nothing is cached, so each call
 * repeats the lookups.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.annotation.Nullable;

public class SafeInsetsUtils {
    private static final String LAYOUT_PARAMS_EX_NAME = "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";
    private static final String DISPLAY_SIDE_REGION_EXTENDED = "com.huawei.android.view.DisplaySideRegionEx";

    private static final String GET_DISPLAY_SIDE_REGION_METHOD = "getDisplaySideRegion";
    private static final String GET_SAFE_INSETS_METHOD = "getSafeInsets";
    private static final String TAG = "SafeInsetsUtils";

    private SafeInsetsUtils() {

    }

    /**
     * getSafePadding 获取安全区域边距
     *
     * @param windowInsets WindowInsets
     * @return Rect
     */
    @Nullable
    public static Rect getSafePadding(WindowInsets windowInsets) {
        if (windowInsets == null) {
            LogUtil.warn(TAG, "windowInsets is null");
            return null;
        }
        try {
            // On devices without this class the lookup throws ClassNotFoundException, which is
            // caught below.
            final Class layoutParamsExCls = Class.forName(LAYOUT_PARAMS_EX_NAME);
            Method getDisplaySideRegion = layoutParamsExCls.getMethod(
                    GET_DISPLAY_SIDE_REGION_METHOD, WindowInsets.class);

            // The receiver is null because the reflected method is static.
            Object displaySideRegion = getDisplaySideRegion.invoke(null, windowInsets);
            if (displaySideRegion == null) {
                LogUtil.warn(TAG, "get getDisplaySideRegion failed");
                return null;
            }
            Class displaySideRegionExCls = Class.forName(DISPLAY_SIDE_REGION_EXTENDED);
            Method getSafeInserts = displaySideRegionExCls.getMethod(GET_SAFE_INSETS_METHOD);
            Object insets = getSafeInserts.invoke(displaySideRegion);
            // The instanceof test also rejects a null result.
            if (!(insets instanceof Rect)) {
                LogUtil.warn(TAG, "get getSafeInsets failed");
                return null;
            }
            Rect rect = (Rect) insets;
            // Only the left and right edges are logged.
            LogUtil.info(TAG, "get rect ", rect.left, " : ", rect.right);
            return rect;
        } catch (ClassNotFoundException exception) {
            LogUtil.error(TAG, "updateSafeInsets invalid class");
        } catch (NoSuchMethodException exception) {
            LogUtil.error(TAG, "updateSafeInsets invalid method");
        } catch (SecurityException exception) {
            LogUtil.error(TAG, "updateSafeInsets Security error");
        } catch (IllegalArgumentException exception) {
            LogUtil.error(TAG, "updateSafeInsets invalid argument");
        } catch (IllegalAccessException exception) {
            LogUtil.error(TAG, "updateSafeInsets Illegal Access");
        } catch (InvocationTargetException exception) {
            LogUtil.error(TAG, "updateSafeInsets InvocationTargetException");
        }
        return null;
    }
}
