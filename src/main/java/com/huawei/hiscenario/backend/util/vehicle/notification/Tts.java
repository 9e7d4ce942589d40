/*
 * Speaks scene text by reflectively calling a static speak(String, int, boolean) method on a class
 * loaded by name, passing 0 and true. The JSON path builds the text with buildTTSContent from the
 * vehicleNotificationDisplayExec entry and scenarioName, while the string path speaks its text as
 * given. UserCenter reuses buildTTSContent for its notification body.
 */
package com.huawei.hiscenario.backend.util.vehicle.notification;

import android.app.Service;
import android.text.TextUtils;

import com.huawei.hiscenario.backend.R;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.gson.SafeGson;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.string.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

import com.google.gson.JsonObject;
import unnamed.TtsTextPredicate;

public final class Tts
{
    private static void fire(Service mService, JsonObject extension)
    {
        FastLogger.iTag("Hiscenario_Backend", "fire Tts");
        String text  = buildTTSContent(extension, SafeGson.getString(extension, "scenarioName").orElse(""), "vehicleNotificationDisplayExec");
        fire(text);
    }

    public static void sendMsg(Service mService, JsonObject extension)
    {
        FastLogger.iTag("Hiscenario_Backend", "start Tts");
        fire(mService, extension);
    }

    private static void fire(String text)
    {
        try
        {
            // Failures from Class.forName and getMethod are logged and swallowed, so speech does
            // nothing when the class or method is absent.
            Class<?> clazz  = Class.forName("com.huawei.wisefunction.action.util.TtsProxy");
            Method   method = clazz.getMethod("speak", String.class, int.class, boolean.class);
            // setAccessible runs inside a privileged block; exceptions thrown by speak itself
            // arrive wrapped in InvocationTargetException and are only logged.
            AccessController.doPrivileged((PrivilegedAction<Object>) () ->
            {
                method.setAccessible(true);
                try
                {
                    // The null receiver works because speak is invoked as a static method.
                    method.invoke(null, text, 0, true);
                }
                catch (IllegalAccessException e)
                {
                    FastLogger.error("no permission for tts {}", e);
                }
                catch (InvocationTargetException e)
                {
                    FastLogger.error("ttsProxy execute error {}", e);
                }
                return null;
            });
        }
        catch (ClassNotFoundException | NoSuchMethodException e)
        {
            FastLogger.error("find ttsProxy error");
        }
        catch (Exception e)
        {
            FastLogger.error("other error for tts {}", e);
        }
    }

    public static void sendMsg(String text)
    {
        FastLogger.iTag("Hiscenario_Backend", "start Tts");
        fire(text);
    }

    public static boolean isNotEmpty(String s)
    {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Counts comma-separated ids in scenarioId: one id, or none since splitting an empty string
     * yields one element, keeps the scene name as title; "a,b,c" gives 3, and the plural resource
     * is formatted with the scene name and 3. The text under ttsTextKey, kept only if
     * TtsTextPredicate accepts it and empty otherwise, is the format string that receives this
     * title.
     */
    public static String buildTTSContent(JsonObject extension, String scene, String ttsTextKey)
    {
        String   scenarioIds = SafeGson.getString(extension, "scenarioId").orElse("");
        String[] tmps        = scenarioIds.split(",");
        String sceneTitle = tmps.length > 1 ? AppContext.getContext().getResources()
                                                        .getQuantityString(R.plurals.hiscenario_car_multi_scenes_speak, tmps.length, scene, tmps.length) : scene;
        String ttsTextTmp =
            SafeGson.getString(extension, ttsTextKey).filter(new TtsTextPredicate(0)).orElse("");
        return StringUtils.format(ttsTextTmp, sceneTitle);
    }
}
