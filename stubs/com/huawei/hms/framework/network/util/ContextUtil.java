// Stand-in for the HMS network kit's context holder (outside code): the application of this
// process, as the system's ActivityThread knows it.
package com.huawei.hms.framework.network.util;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public final class ContextUtil {
    private ContextUtil() {
    }

    /**
     * The application context, or null before the application exists.
     */
    public static Context getContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application instanceof Context ? (Context) application : null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            return null;
        }
    }
}
