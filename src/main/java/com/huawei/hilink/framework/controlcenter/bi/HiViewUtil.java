/*
 * Sends event reports to the system HiView service, with one public entry point per event kind
 * that passes a fixed event id constant to reportMessage. reportMessage checks the context and a
 * feature flag, then hands the work to TaskRunner.execute. That task looks up HiViewEx and
 * HiEventEx and their methods by reflection, builds an event with byContent and passes it to
 * report. A failure at any step is logged and the report is dropped.
 */
package com.huawei.hilink.framework.controlcenter.bi;

import android.content.Context;

import com.huawei.hilink.framework.controlcenter.util.CustUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.huawei.iotplatform.appcommon.base.openapi.utils.ReflectionUtils;
import unnamed.TaskRunner;

public class HiViewUtil {

    private static final String TAG = "HiViewUtil";

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * methods.
     */
    private HiViewUtil() {
    }

    public static void reportDeviceMessage(Context context, String message) {
        reportMessage(context, HiViewConstants.DEVICE_EVENT_ID, message);
    }

    public static void reportEditMessage(Context context, String message) {
        reportMessage(context, HiViewConstants.EDIT_EVENT_ID, message);
    }

    /**
     * Returns no status: a null context or an unsupported device is only logged, and the
     * reflective report itself runs in the task, so callers never see its outcome.
     */
    private static void reportMessage(Context context, int eventId, String message) {
        if (context == null) {
            LogUtil.warn(TAG, "reportMessage context is null");
        } else if (!CustUtil.isSupportHiEvent()) {
            LogUtil.info(TAG, "hi event not support");
        } else {
            // HiView classes are only present on system builds, so they are reached by reflection
            TaskRunner.execute(() -> {
                LogUtil.info(TAG, "reportMessage entry");
                Class<?> hiViewClass = ReflectionUtils.getClass("com.huawei.android.app.HiViewEx");
                Class<?> hiEventClass = ReflectionUtils.getClass("com.huawei.android.app.HiEventEx");
                if (hiViewClass == null || hiEventClass == null) {
                    LogUtil.warn(TAG, "reportMessage reflection class is null");
                    return;
                }
                // The lookup signature (int, Context, String) must match the byContent call below,
                // which passes eventId, context and message in that order.
                Method byContentMethod = ReflectionUtils.getMethod(hiViewClass, "byContent", Integer.TYPE, Context.class,
                    String.class);
                Method reportMethod = ReflectionUtils.getMethod(hiViewClass, "report", hiEventClass);
                if (reportMethod == null || byContentMethod == null) {
                    LogUtil.warn(TAG, "reportMessage reflection method is null");
                    return;
                }
                try {
                    // A null receiver means both methods are called as static methods, and the
                    // event built by byContent is the single argument to report.
                    reportMethod.invoke(null, byContentMethod.invoke(null, eventId, context, message));
                    LogUtil.info(TAG, "reportMessage end");
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    LogUtil.error(TAG, "IllegalAccessException");
                } catch (InvocationTargetException e) {
                    LogUtil.error(TAG, "InvocationTargetException");
                }
            });
        }
    }

    public static void reportQuickSwitchMessage(Context context, String message) {
        reportMessage(context, HiViewConstants.QUICK_SWITCH_EVENT_ID, message);
    }

    public static void reportSceneMessage(Context context, String message) {
        reportMessage(context, HiViewConstants.SCENE_EVENT_ID, message);
    }
}
