/*
 * Sends a HiView event made of an id and a message string, by reflection on the HiViewEx and
 * HiEventEx classes looked up by name, so the code runs even where those classes are absent.
 * reportMessage picks a Context from ControlCenterManager and applies its gating checks on the
 * caller's thread. It then does the reflective lookup and the report call on ThreadPoolUtil's
 * pool. Every failure is logged and the report dropped; nothing is thrown back to the caller.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.Context;

import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * HiView.
 *
 */
public class HiViewUtil {
    private static final String TAG = "HiSceneHiViewUtil";

    private HiViewUtil() {
    }

    /**
     * reportMessage
     * 仅中国帐号支持事件打点
     *
     * @param eventId eventId
     * @param message message
     */
    public static void reportMessage(int eventId, String message) {
        // The id compared against 990227670 here is also the one id that skips the new-UI check
        // further down.
        ControlCenterManager manager = ControlCenterManager.getInstance();
        // 该事件使用SystemUI的Context上报，其余事件使用插件Context
        Context context = (eventId == 990227670) ? manager.getSystemUiContext()
            : manager.getPluginContext();
        // The checks run in a fixed order: Context, then account region, then UI style. The first
        // one that fails decides which message is logged.
        if (context == null) {
            LogUtil.warn(TAG, "reportMessage context is null");
            return;
        }
        if (!ControlCenterManager.getInstance().isCnAccount()) {
            LogUtil.info(TAG, "hi event not support");
            return;
        }
        // With the new HarmonyOS UI style, only the 990227670 event is still sent; every other id
        // returns here.
        if (eventId != 990227670 && DensityUtil.isNewHarmonyOSUI()) {
            LogUtil.info(TAG, "New UI");
            return;
        }
        // The lookups and the report run off the caller's thread, using the context, eventId and
        // message captured when reportMessage was called.
        ThreadPoolUtil.execute(() -> {
            LogUtil.info(TAG, "reportMessage entry");
            Class<?> clazzHiView = ReflectionUtils.getClass("com.huawei.android.app.HiViewEx");
            Class<?> clazzHiEvent = ReflectionUtils.getClass("com.huawei.android.app.HiEventEx");
            if (clazzHiView == null || clazzHiEvent == null) {
                LogUtil.warn(TAG, "reportMessage reflection class is null");
                return;
            }
            Method byContent = ReflectionUtils.getMethod(clazzHiView,
                "byContent", int.class, Context.class, String.class);
            Method report = ReflectionUtils.getMethod(clazzHiView,
                "report", clazzHiEvent);
            if (report == null || byContent == null) {
                LogUtil.warn(TAG, "reportMessage reflection method is null");
                return;
            }
            try {
                // byContent builds the event object from the id, Context and message, and report
                // sends it. Both are static methods, so null is passed as the receiver.
                report.invoke(null, byContent.invoke(null, eventId, context, message));
                LogUtil.info(TAG, "reportMessage end");
            } catch (IllegalAccessException | IllegalArgumentException e) {
                LogUtil.error(TAG, "IllegalAccessException");
            } catch (InvocationTargetException e) {
                LogUtil.error(TAG, "InvocationTargetException");
            }
        });
    }
}
