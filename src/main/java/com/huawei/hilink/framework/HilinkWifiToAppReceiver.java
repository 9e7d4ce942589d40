/*
 * Each broadcast first initialises the shared state in HilinkWifiDiscoverUtil: the screen record
 * and the two removal maps named by SHARE_FILENAME and SPEAK_FILENAME. It then dispatches on the
 * action. For any known action it finally calls saveMoveData, while an unknown action returns
 * early and saves nothing. Device and router actions come in click and delete pairs, and each pair
 * shares one handler that takes an isClick flag. Notification ids come from
 * HilinkNotificationManager, except per-router ones, whose id travels inside the intent's item.
 */
package com.huawei.hilink.framework;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.BadParcelableException;

import com.huawei.hilink.framework.iotplatform.utils.ObjectConvertUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the clicks, swipes and timed removals of the WiFi discovery prompts that
 * HlinkWifiDiscoverReceiver and the speaker dialog post. A click opens the matching app (or its
 * store page), a swipe or "ignore" rejects the found bssids for a while, and an alarm takes a
 * stale notification down. The records themselves live in HilinkWifiDiscoverUtil.
 */
public class HilinkWifiToAppReceiver extends BroadcastReceiver {
    public static final String TAG = "HilinkWifiToAppReceiver";

    public static final String MARKET_PACKAGE = "com.huawei.appmarket";

    @Override
    public void onReceive(Context context, Intent srcIntent) {
        if (context == null || srcIntent == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(srcIntent);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // These init calls run before the switch so that every handler works on initialised
        // records. Moving any handler call ahead of them would act on uninitialised maps.
        HilinkWifiDiscoverUtil.initRecordOnScreen(context);
        HilinkWifiDiscoverUtil.initRemoveMap(context, HilinkWifiDiscoverUtil.SHARE_FILENAME);
        HilinkWifiDiscoverUtil.initRemoveMap(context, HilinkWifiDiscoverUtil.SPEAK_FILENAME);
        switch (action) {
            case HlinkWifiDiscoverReceiver.DEVICE_CLICK_ACTION:
                handleDeviceAction(context, intent, true);
                break;
            case HlinkWifiDiscoverReceiver.DEVICE_DELETE_ACTION:
                handleDeviceAction(context, intent, false);
                break;
            case HlinkWifiDiscoverReceiver.DELETE_DEVICE_NOTIFY_ACTION:
                // Timed removal of the shared device notification. The listed entries go to
                // removeDeviceDataForOutTime, the notification is cancelled and the device state
                // is reset. For a speaker, the connect dialog is also finished.
                HilinkWifiDiscoverUtil.removeDeviceDataForOutTime(
                        HilinkWifiDiscoverUtil.strToList(intent.getStringExtra("result")));
                cancelNotify(context, HilinkNotificationManager.WIFI_NOTIFICATION_ID);
                resetDeviceState();
                if (HlinkWifiDiscoverReceiver.SPEAKER_DEVICE_TYPE.equals(intent.getStringExtra("device"))) {
                    HilinkWifiDiscoverUtil.finishConnectAlertDialog(context);
                }
                break;
            case HlinkWifiDiscoverReceiver.ROUTER_CLICK_ACTION:
                handleRouterAction(context, intent, true);
                break;
            case HlinkWifiDiscoverReceiver.ROUTER_DELETE_ACTION:
                handleRouterAction(context, intent, false);
                break;
            case HlinkWifiDiscoverReceiver.DELETE_ROUTER_NOTIFY_ACTION:
                // Timed removal of one router's notification. A missing notifycode (-1) skips the
                // cancel, but the bssid's pending intent is still cancelled and the bssid still
                // rejected.
                String bssid = intent.getStringExtra("bssid");
                int notifyCode = intent.getIntExtra("notifycode", -1);
                if (notifyCode != -1) {
                    cancelNotify(context, notifyCode);
                }
                HilinkWifiDiscoverUtil.cancelPendingIntent(bssid, context);
                HilinkWifiDiscoverUtil.addRejectData(bssid, HilinkWifiDiscoverUtil.MODE_ONE);
                break;
            // The shared router notification was clicked: the listed routers are recorded, the
            // notification is cancelled and the smart home app opens with no extras.
            case HlinkWifiDiscoverReceiver.ONE_ROUTER_CLICK_ACTION:
                HilinkWifiDiscoverUtil.addRouterPerformData(
                        HilinkWifiDiscoverUtil.strToList(intent.getStringExtra("result")));
                cancelNotify(context, HilinkNotificationManager.ROUTER_NOTIFICATION_ID);
                launchAppOrMarket(context, HlinkWifiDiscoverReceiver.SMART_HOME_PACKAGE, null);
                break;
            // A swipe of the shared router notification only records the routers and cancels
            // nothing.
            case HlinkWifiDiscoverReceiver.ONE_ROUTER_DELETE_ACTION:
                HilinkWifiDiscoverUtil.addRouterPerformData(
                        HilinkWifiDiscoverUtil.strToList(intent.getStringExtra("result")));
                break;
            case HlinkWifiDiscoverReceiver.DELETE_ONE_ROUTER_NOTIFY_ACTION:
                HilinkWifiDiscoverUtil.removeRouterDataForOutTime(
                        HilinkWifiDiscoverUtil.strToList(intent.getStringExtra("result")));
                cancelNotify(context, HilinkNotificationManager.ROUTER_NOTIFICATION_ID);
                break;
            // Returning rather than breaking skips saveMoveData, so an unknown action leaves the
            // stored state unchanged.
            default:
                Log.warn(TAG, "unknown action");
                return;
        }
        // Saves whatever the handler changed. handleRouterAction's early return for a missing item
        // still reaches this line.
        HilinkWifiDiscoverUtil.saveMoveData(context);
    }

    /**
     * Device notification or speaker dialog. Both reject the listed bssids for a day; a speaker
     * click also rejects the scanned speakers, so the dialog does not come back at once.
     */
    public final void handleDeviceAction(Context context, SafeIntent intent, boolean isClick) {
        HilinkWifiDiscoverUtil.addDevicePerformData(
                HilinkWifiDiscoverUtil.strToList(intent.getStringExtra("result")));
        boolean isSpeaker = HlinkWifiDiscoverReceiver.SPEAKER_DEVICE_TYPE.equals(intent.getStringExtra("device"));
        // Read even when the device is not a speaker. A missing or unreadable extra yields an
        // empty list, so the speaker branch is then skipped.
        ArrayList<ScanResult> speakers = readScanResults(intent);
        if (isSpeaker && !speakers.isEmpty()) {
            HilinkWifiDiscoverUtil.addRejectSpeaker(speakers);
            // Saved at once under SPEAK_FILENAME, separately from the saveMoveData call at the end
            // of onReceive.
            HilinkWifiDiscoverUtil.saveMoveSpeaker(context, HilinkWifiDiscoverUtil.SPEAK_FILENAME);
        }
        if (isClick) {
            cancelNotify(context, HilinkNotificationManager.WIFI_NOTIFICATION_ID);
        }
        // Runs on both click and swipe, and before any app is launched.
        resetDeviceState();
        if (isClick) {
            // A speaker click opens the speaker app and any other click opens the smart home app;
            // neither passes extras.
            launchAppOrMarket(context, isSpeaker ? HlinkWifiDiscoverReceiver.SMART_SPEAKER_PACKAGE
                    : HlinkWifiDiscoverReceiver.SMART_HOME_PACKAGE, null);
        }
    }

    /**
     * One router's own notification, carrying its HilinkWifiDiscoverItem. Click and swipe both
     * reject the router for a day, as for the shared router notification; a click also hands it to
     * the smart home app.
     */
    public final void handleRouterAction(Context context, SafeIntent intent, boolean isClick) {
        // The item arrives as a Serializable. Null or any other type is logged and returns before
        // any reject is recorded.
        Serializable extra = intent.getSerializableExtra("result");
        if (!(extra instanceof HilinkWifiDiscoverItem)) {
            Log.warn(TAG, "router result is missing");
            return;
        }
        HilinkWifiDiscoverItem item = (HilinkWifiDiscoverItem) extra;
        HilinkWifiDiscoverUtil.cancelPendingIntent(item.getBssid(), context);
        HilinkWifiDiscoverUtil.addRejectData(item.getBssid(), HilinkWifiDiscoverUtil.MODE_ONE);
        // A swipe stops here: the router is rejected, but this code does not cancel its
        // notification.
        if (!isClick) {
            return;
        }
        // Each router carries its own notification id in the item, so only that router's
        // notification is cancelled.
        cancelNotify(context, item.getNotifyCode());
        // A plain Intent serves only to carry mssid and version into the launch intent; a missing
        // version becomes 0.
        Intent extras = new Intent();
        extras.putExtra("mssid", intent.getStringExtra("mssid"));
        extras.putExtra("version", intent.getIntExtra("version", 0));
        launchAppOrMarket(context, HlinkWifiDiscoverReceiver.SMART_HOME_PACKAGE, extras);
    }

    /**
     * The "ssid" extra holds the scanned speakers as a list of ScanResult; anything else gives
     * an empty list.
     */
    public final ArrayList<ScanResult> readScanResults(SafeIntent intent) {
        ArrayList<ScanResult> list = null;
        try {
            // A BadParcelableException while unparcelling the "ssid" value is logged and treated
            // as no list.
            list = ObjectConvertUtils.convertToListT(new SafeBundle(intent.getExtras()).get("ssid"),
                    ScanResult.class);
        } catch (BadParcelableException e) {
            Log.error(TAG, "BadParcelableException");
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Clears the WiFi discovery notification flag and passes NO_SPEAKS to setMutData. Every device
     * notification path calls this.
     */
    public final void resetDeviceState() {
        HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.WIFI, false);
        HilinkWifiDiscoverUtil.setMutData(HilinkWifiDiscoverUtil.NO_SPEAKS);
    }

    public final void cancelNotify(Context context, int notifyCode) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(notifyCode);
        }
    }

    /**
     * Opens the app of packageName with the given extras, or its page in the store when it is not
     * installed.
     */
    public final void launchAppOrMarket(Context context, String packageName, Intent extras) {
        PackageManager packageManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launcher activity or is
        // not installed, which sends the call to the store branch.
        Intent launchIntent = packageManager == null ? null : packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            if (extras != null) {
                launchIntent.putExtras(extras);
            }
            // Added after the caller's extras, so this value overrides any "source" extra they
            // held. The store intent does not get it.
            launchIntent.putExtra("source", "EMUI SCAN HILINK");
        } else {
            Log.info(TAG, "run to market");
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            launchIntent.setPackage(MARKET_PACKAGE);
        }
        // NEW_TASK is required because a receiver's context is not an activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(TAG, "ActivityNotFoundException, start app failed");
        }
    }
}
