/*
 * Obtains the screen's safe-area insets from a WindowInsets through two vendor classes reached by
 * reflection. A static getDisplaySideRegion call on the layout-params extension class turns the
 * insets into a side-region object, and getSafeInsets on that object yields a Rect. Nothing is
 * cached, so the classes and methods are looked up again at each call. Every failure ends in null,
 * which callers must handle.
 */
package com.huawei.hiscenario.hiplay.util;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.annotation.Nullable;

public class SafeInsetsUtil {
    private static final String TAG = "HiSceneSafeInsetsUtil";
    private static final String LAYOUT_PARAMS_EX_NAME = "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";
    private static final String DISPLAY_SIDE_REGION_EXTENDED = "com.huawei.android.view.DisplaySideRegionEx";
    private static final String GET_SAFE_INSETS_METHOD = "getSafeInsets";
    private static final String GET_DISPLAY_SIDE_REGION_METHOD = "getDisplaySideRegion";
    private SafeInsetsUtil() {

    }

    /**
     * getSafePadding: 获取页面安全区域
     *
     * @param windowInsets WindowInsets
     * @return 安全区域
     */
    @Nullable
    public static Rect getSafePadding(WindowInsets windowInsets) {
        if (windowInsets == null) {
            LogUtil.warn(TAG, "windowInsets is null");
            return null;
        }
        try {
            Class<?> layoutParamsExCls = Class.forName(LAYOUT_PARAMS_EX_NAME);
            Method displaySideRegionMethod = layoutParamsExCls
                    .getMethod(GET_DISPLAY_SIDE_REGION_METHOD, WindowInsets.class);
            // The null receiver makes this a static call; a null region ends the chain here,
            // before the second class is loaded.
            Object displaySideRegion = displaySideRegionMethod.invoke(null, windowInsets);
            if (displaySideRegion == null) {
                LogUtil.warn(TAG, "get getDisplaySideRegion failed");
                return null;
            }
            Class<?> displaySideRegionExCls = Class.forName(DISPLAY_SIDE_REGION_EXTENDED);
            Method safeInsetsMethod = displaySideRegionExCls.getMethod(GET_SAFE_INSETS_METHOD);
            // If the returned region is not an instance of the class looked up here, invoke throws
            // IllegalArgumentException, which is caught below and gives null.
            Object safeInsetsObj = safeInsetsMethod.invoke(displaySideRegion);
            // A null or non-Rect result is treated as a failure.
            if (!(safeInsetsObj instanceof Rect)) {
                LogUtil.warn(TAG, "get getSafeInsets failed");
                return null;
            }
            return (Rect) safeInsetsObj;
        } catch (ClassNotFoundException e) {
            LogUtil.error(TAG, "updateSafeInsets invalid class");
        } catch (NoSuchMethodException e) {
            LogUtil.error(TAG, "updateSafeInsets invalid method");
        } catch (SecurityException e) {
            LogUtil.error(TAG, "updateSafeInsets Security error");
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "updateSafeInsets invalid argument");
        } catch (IllegalAccessException e) {
            LogUtil.error(TAG, "updateSafeInsets Illegal Access");
        } catch (InvocationTargetException e) {
            LogUtil.error(TAG, "updateSafeInsets InvocationTargetException");
        }
        return null;
    }
}
