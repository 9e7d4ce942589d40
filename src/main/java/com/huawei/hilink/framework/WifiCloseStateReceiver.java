/*
 * Clears HiLink discovery state when Wi-Fi goes off, and switches this receiver off afterwards.
 * Each broadcast first needs discovery support, a non-null intent, context and action. It then
 * primes the on-screen record and the "rejectData" remove map. Only a Wi-Fi state change reporting
 * WIFI_STATE_DISABLED clears notifications and the connect dialog and resets the counter via
 * setMutData(0). The receiver then disables itself until enableWifiStateReceiver(context, true)
 * runs again.
 */
package com.huawei.hilink.framework;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BadParcelableException;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import unnamed.StringFormatter;

/**
 * Clears discovery notifications and dialogs when Wi-Fi is turned off
 *
 */
public class WifiCloseStateReceiver extends BroadcastReceiver {

    public static final String TAG = "hilinkService";
    public static final int DEFAULT_VALUE = 0;

    /**
     * Enables or disables this receiver component.
     *
     * @param context context
     * @param enable true to enable the receiver, false to disable it
     */
    public static void enableWifiStateReceiver(Context context, boolean enable) {
        // Without a context there is no PackageManager, so the component state is left as it was.
        if (context == null) {
            Log.error(TAG, "enableWifiStateReceiver, context is null");
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }

        // DONT_KILL_APP keeps the app process running while the component state changes; the
        // chosen state lasts until it is set again.
        packageManager.setComponentEnabledSetting(new ComponentName(
                context, WifiCloseStateReceiver.class),
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.info(TAG, "receiver onReceive");
        // Checked before the null checks, so on devices without discovery support nothing at all
        // happens, not even the map initialisation below.
        if (!CustUtils.isSupportDiscovery()) {
            return;
        }

        if (intent == null || context == null) {
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (action == null) {
            return;
        }
        // WifiManager.WIFI_STATE_DISABLING is 0, so if reading the extra throws, state stays 0,
        // fails the DISABLED test, and nothing is cleared.
        int state = 0;
        // Both initialisations run for every non-null action, even ones that are not Wi-Fi state
        // changes.
        HilinkWifiDiscoverUtil.initRecordOnScreen(context);
        HilinkWifiDiscoverUtil.initRemoveMap(context, "rejectData");
        if (TextUtils.equals(action, WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            try {
                state = safeIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, DEFAULT_VALUE);
            } catch (BadParcelableException e) {
                Log.error(TAG, "BadParcelableException");
            }
            Log.info(TAG, StringFormatter.concat("recieve WIFI_STATE_CHANGED_ACTION  ", state));
            if (state == WifiManager.WIFI_STATE_DISABLED) {
                HilinkWifiDiscoverUtil.clearAllNotify(context);
                HilinkWifiDiscoverUtil.finishConnectAlertDialog(context);
                HilinkWifiDiscoverUtil.setMutData(0);
                // Disabling the receiver last means later Wi-Fi changes reach it only after it is
                // re-enabled.
                enableWifiStateReceiver(context, false);
                Log.info(TAG, "WIFI_STATE_DISABLED CLEAR");
            }
        }
    }
}
