// Stand-in for the UI kit's widget factory (outside SDK): one widget type (the default one) and
// instances made through the widget's (Context) constructor.
package com.huawei.uikit.hwresources.utils;

import android.content.Context;
import android.util.Log;

public final class HwWidgetInstantiator {
    private static final String TAG = "HwWidgetInstantiator";

    private HwWidgetInstantiator() {
    }

    public static int getCurrentType(Context context, int type, int defaultType) {
        return type < 0 ? defaultType : type;
    }

    public static String getDeviceClassName(Context context, Class<?> widgetClass, int type) {
        return widgetClass.getName();
    }

    public static Object instantiate(Context context, String className, Class<?> widgetClass) {
        try {
            Class<?> clazz = Class.forName(className, true, widgetClass.getClassLoader());
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "instantiate failed: " + className);
            return null;
        }
    }
}
