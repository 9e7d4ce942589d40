/*
 * Static helpers for the HiLink service side. One checks whether privacy is signed and turns any
 * failure into false. One filters push messages and forwards scenario messages to a consumer. One
 * reports a missing service back through the remote callback.
 */
package com.huawei.hiscenario.scenariohilinksrv.util;

import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.newlog.LoggerFactory;
import com.huawei.hiscenario.common.push.PushUtil;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.wisefunction.virtual.VirtualApp;

import java.util.function.Consumer;

import androidx.annotation.RequiresApi;

public class HilinkScenarioUtil {
    static {
        // Runs once when the class loads, so the log package is set before any method here logs.
        LoggerFactory.initLogPkg("com.huawei.hilink.framework");
    }

    private static final String TAG = "Scenario_HiLink_Srv_HilinkScenarioUtil";

    /**
     * <b>checkFGCPrivacy</b><br>
     * <p>Check if you have signed privacy</p>
     *
     * @return is signed
     */
    public static boolean checkFGCPrivacy() {
        try {
            return VirtualApp.getInstance().isPrivacySigned();
        } catch (Exception e) {
            FastLogger.error("fgc connected error");
            return false;
        }
    }

    /**
     * Needs API 24 because the parameter is a java.util.function.Consumer.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean notifyPushMessage(String msg, Consumer<String> consumer) {
        FastLogger.iTag(TAG, "enter into notifyPushMessage");
        if (TextUtils.isEmpty(msg)) {
            FastLogger.iTag(TAG, "push msg is empty");
            return false;
        }
        if (msg.contains("-#HISCENARIO")) {
            //Notify FGC
            if (!PushUtil.isMsgExpire(msg)) {
                FastLogger.iTag(TAG, "msg not exipred, will notify fgc..");
                consumer.accept(msg);
            } else {
                FastLogger.iTag(TAG, "msg expired, will abandon..");
            }
            // True means the message carried the scenario marker and was handled here, whether it
            // was forwarded or dropped as expired. False means it was empty or belongs elsewhere.
            return true;
        }
        return false;
    }

    public static void onServiceNotFound(Intent intent, IHiscenarioServiceCallback hilinkCallback) {
        intent.putExtra("code", "404");
        intent.putExtra("message", "service not found");
        try {
            // A RemoteException from the remote side is logged and swallowed, so the caller is not
            // told when delivery failed.
            hilinkCallback.callback(intent);
        } catch (RemoteException e) {
            FastLogger.error("callback failed");
        }
    }
}
