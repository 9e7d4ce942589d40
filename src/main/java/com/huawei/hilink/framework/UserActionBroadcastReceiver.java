/*
 * Receives two user actions by broadcast: a click opens the smart home app if its package is
 * installed, or its page in the app market otherwise, and a delete stores the strings of the
 * snArray extra through SharedPreferencesHelper with DELETE_TYPE. Both actions first clear the
 * COAP notification flag through HilinkNotificationManager, and each launch path logs a BI event
 * naming the chosen action.
 */
package com.huawei.hilink.framework;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;

import com.huawei.hilink.framework.bi.BiApi;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UserActionBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "UserActionBroadcastReceiver";

    public static final String ACTION_USER_CLICK = "com.huawei.hilink.userclickaction";

    public static final String ACTION_USER_DELETE = "com.huawei.hilink.userdeleteaction";

    public static final String EVENT_USER_ACTION = "UsrAct";

    public static final String ACTION_OPEN_SMART_HOME = "OPENSMAPP";

    public static final String ACTION_DOWNLOAD_SMART_HOME = "DLSMAPP";

    public static final int DELETE_TYPE = 1;

    public static final int MAX_DEVICE_COUNT = 10;

    @SuppressLint("LongLogTag")
    public final void startSmartHomeApp(Context context) {
        Log.info(TAG, "start SmartHomeApp ");
        LinkedHashMap<String, String> botMap = new LinkedHashMap<>(5);
        botMap.put(EVENT_USER_ACTION, ACTION_OPEN_SMART_HOME);
        // The market path logs the same event id and key; only the value differs.
        BiApi.getInstance().onEvent(992460003, EVENT_USER_ACTION, botMap);
        Intent intent = new Intent();
        intent.setAction("com.huawei.smarthome.action_start_app");
        // Only receivers holding the named permission get this broadcast.
        context.sendBroadcast(intent, "com.huawei.ailife.permission.ACTION_BROADCAST");
        Intent launchIntent = new Intent();
        // NEW_TASK is needed because a receiver's context is not an activity.
        launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setAction(Intent.ACTION_MAIN);
        ComponentName componentName = new ComponentName("com.huawei.smarthome",
                "com.huawei.smarthome.login.LauncherActivity");
        launchIntent.putExtra("source", "EMUI SCAN HILINK");
        launchIntent.setComponent(componentName);
        try {
            // A missing activity is only logged.
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(TAG, "ActivityNotFoundException, start SmartHomeAPP failed");
        }
    }

    @SuppressLint("LongLogTag")
    public final void launchSmartHomeOrMarket(Context context) {
        // Cleared before the package check, so the flag is reset whether the app or the market
        // opens.
        HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.COAP, false);
        PackageInfo pin = null;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                // NameNotFoundException means the package is not installed; it and any
                // RuntimeException leave pin null, which sends the user to the market.
                pin = pm.getPackageInfo("com.huawei.smarthome", PackageManager.GET_CONFIGURATIONS);
            } catch (PackageManager.NameNotFoundException |RuntimeException e) {
                LogUtil.error(TAG, "name not found");
            }
        }
        if (pin != null) {
            startSmartHomeApp(context);
        } else {
            Log.info(TAG, "run to market");
            LinkedHashMap<String, String> marketMap = new LinkedHashMap<>(5);
            marketMap.put(EVENT_USER_ACTION, ACTION_DOWNLOAD_SMART_HOME);
            BiApi.getInstance().onEvent(992460003, EVENT_USER_ACTION, marketMap);

            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.huawei.smarthome"));
            // Bound to the market package, so the view is not offered to other handlers; if that
            // package is absent, startActivity throws ActivityNotFoundException, which is logged.
            marketIntent.setPackage("com.huawei.appmarket");
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Log.error(TAG, "ActivityNotFoundException, start market failed");
            }
        }
    }

    @SuppressLint("LongLogTag")
    public final void handleUserDelete(Context context, SafeIntent intent) {
        Log.info(TAG, "user delete");
        HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.COAP, false);

        Bundle extras = intent.getExtras();
        // Reading the list can throw BadParcelableException when the extras cannot be unparceled;
        // it is caught below and nothing is stored.
        SafeBundle safeBundle = new SafeBundle(extras);
        try {
            ArrayList<String> snArray = safeBundle.getStringArrayList("snArray");
            // A missing snArray extra stores nothing.
            if (snArray == null) {
                Log.warn(TAG, "snArray is null");
                return;
            }
            SharedPreferencesHelper databaseHelper = SharedPreferencesHelper.getInstance(context);
            if (databaseHelper != null) {
                databaseHelper.addDeviceToDb(snArray, DELETE_TYPE);
            } else {
                Log.warn(TAG, "databaseHelper is null");
            }
        } catch (BadParcelableException e) {
            Log.error(TAG, "get ArrayList error");
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context, intent or action ends the call with no effect.
        if (context == null || intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (action == null) {
            return;
        }
        // Any action other than the two ACTION_USER constants is logged and ignored.
        if (ACTION_USER_CLICK.equals(action)) {
            launchSmartHomeOrMarket(context);
        } else if (action.equals(ACTION_USER_DELETE)) {
            handleUserDelete(context, safeIntent);
        } else {
            Log.warn(TAG, "unknown action");
        }
    }
}
