/*
 * Clears the router notification when the cancel-notify action arrives, after three checks. It
 * returns at once when getMutDate returns 2. It clears every notification and stops if
 * notifications are turned off. Otherwise it reinitialises the on-screen record and both reject
 * maps before looking at the action.
 */
package com.huawei.hilink.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

public class CancelNotifyReceiver extends BroadcastReceiver {
    public static final String TAG = CancelNotifyReceiver.class.getSimpleName();
    public static final int EXPECTED_MUT_DATE = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        if (HilinkWifiDiscoverUtil.getMutDate() == EXPECTED_MUT_DATE) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // With notifications off, all notifications are cleared and the action is never inspected.
        if (!HilinkWifiDiscoverUtil.isOpenNotification(context)) {
            HilinkWifiDiscoverUtil.clearAllNotify(context);
            return;
        } else {
            // initialize record on screen record
            HilinkWifiDiscoverUtil.initRecordOnScreen(context);
            // These resets happen before the action is checked, so even an unknown action
            // reinitialises both maps.
            HilinkWifiDiscoverUtil.initRemoveMap(context, "rejectData");
            HilinkWifiDiscoverUtil.initRemoveMap(context, "rejectSpeakData");
        }
        if ("com.huawei.hilinkapp.action_cancel_notify".equals(action)) {
            HilinkWifiDiscoverUtil.clearRouterNotify(context);
        } else {
            Log.warn(TAG, "unknown action");
        }
    }
}
