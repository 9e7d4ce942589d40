/*
 * Collects newly discovered devices from discovery callbacks and shows one notification for them.
 * onFoundService passes each legal record's payload to parseDeviceSn, which adds unseen serial
 * numbers to snArray and sets hasNewDevice. When onFoundError later delivers error code 1 with
 * notifications enabled, the notification is either cancelled or built and shown once, the second
 * only if the notification flag can be set. After it is shown, the serials are saved through the
 * preferences helper. Every error callback with a binder present also sets the Wi-Fi alarm and a
 * finish flag on the binder.
 */
package com.huawei.hilink.framework;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.IServiceFoundCallback;
import com.huawei.hilink.framework.aidl.ServiceRecord;
import com.huawei.hilink.framework.bi.BiApi;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for onFoundService and onFoundError
 *
 */

public class HilinkDeviceCallback extends IServiceFoundCallback.Stub
{
    public static final String TAG = "hilinkService";
    public static final String ACTION_USER_CLICK = "com.huawei.hilink.userclickaction";
    public static final String ACTION_USER_DELETE = "com.huawei.hilink.userdeleteaction";
    public static final int NOTIFICATION_ID = 0;
    public static final int ERROR_CODE_DISCOVER = 1;
    public static final int MAX_SN_LENGTH = 40;

    public HilinkServiceBinder serviceBinder;
    public SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Set by parseDeviceSn and never reset here, so after one new device this instance keeps
     * taking the notify branch in onFoundError.
     */
    public boolean hasNewDevice;
    public Context context;
    public ArrayList<String> snArray;
    /**
     * Guards showDeviceNotification so that one instance notifies at most once.
     */
    public boolean notificationShown;

    public HilinkDeviceCallback(HilinkServiceBinder serviceBinder, Context context)
    {
        this.serviceBinder = serviceBinder;
        this.context = context;
        this.snArray = new ArrayList<String>();
        this.sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        this.hasNewDevice = false;
        this.notificationShown = false;
    }

    /**
     * Returns null when no NotificationManager is available; otherwise it creates channel_4 with
     * high importance on each call before building.
     */
    public final Notification buildNotification()
    {
        Notification.Builder builder;
        boolean isAppInstalled = HilinkWifiDiscoverUtil.isAppInstalled(context, "com.huawei.smarthome");
        builder = new Notification.Builder(context, "channel_4");
        builder.setSmallIcon(R.drawable.ic_connection_notify_hilink)
                .setContentTitle(context.getString(R.string.newdevfound))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_HIGH);

        // The text switches between two strings depending on whether a given package is installed.
        if (isAppInstalled)
        {
            builder.setContentText(context.getString(R.string.opendev));
        }
        else
        {
            builder.setContentText(context.getString(R.string.downdev));
        }

        Intent clickIntent = new Intent(context, UserActionBroadcastReceiver.class);
        clickIntent.setAction(ACTION_USER_CLICK);
        // Request codes 1 and 2 keep the click and delete PendingIntents distinct;
        // FLAG_UPDATE_CURRENT makes the delete intent carry the current snArray even if an earlier
        // one exists.
        builder.setContentIntent(PendingIntent.getBroadcast(context, 1, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Intent deleteIntent = new Intent(context, UserActionBroadcastReceiver.class);
        deleteIntent.setAction(ACTION_USER_DELETE);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("snArray", snArray);
        deleteIntent.putExtras(bundle);
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, 2, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        String channelId = "channel_4";
        String channelTitle = "sendNotification";
        String description = "sendNotification";
        int size = snArray.size();
        if (notificationManager == null)
        {
            return null;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelTitle,
                                                                        NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(description);
        channel.enableVibration(true);
        notificationManager.createNotificationChannel(channel);
        builder.setChannelId(channelId);
        return builder.build();
    }

    /**
     * Returns true only for a new serial. The payload needs a devId key with an empty value and a
     * devInfo object whose sn has 1 to 40 characters, and that sn must be neither in snArray nor
     * stored. For example {"devId":"","devInfo":{"sn":"A1"}} adds A1 once. A missing devId key
     * throws and yields false, and a non-empty devId also yields false.
     */
    public final boolean parseDeviceSn(String payload)
    {
        String sn = "";
        JSONObject json;
        try
        {
            json = new JSONObject(payload);
            sn = json.getString("devId");
            if (sn != null && sn.length() != 0)
            {
                return false;
            }

            JSONObject subJson = json.getJSONObject("devInfo");
            sn = subJson.getString("sn");

            if (null == sn || 0 == sn.length() || sn.length() > MAX_SN_LENGTH)
            {
                Log.warn(TAG, "sn is illegal");
                return false;
            }

            if (snArray.contains(sn))
            {
                return false;
            }

            // A null helper means that no serial is ever accepted.
            if (null != sharedPreferencesHelper && !sharedPreferencesHelper.isDeviceInDb(sn))
            {
                hasNewDevice = true;
                snArray.add(sn);
                return true;
            }
        }
        catch (JSONException | NumberFormatException | ClassCastException | IllegalStateException e)
        {
            Log.error(TAG, "JSONException");
        }

        return false;
    }

    public final void showDeviceNotification()
    {
        if (null == snArray || 0 == snArray.size())
        {
            Log.warn(TAG, "snArray is null or empty");
            return;
        }

        if (notificationShown)
        {
            return;
        }

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null)
        {
            return;
        }

        notificationManager.notify(NOTIFICATION_ID, buildNotification());
        WifiCloseStateReceiver.enableWifiStateReceiver(context, true);
        notificationShown = true;
        BiApi.getInstance().onEvent(992460001, "Notification");

        if (null != sharedPreferencesHelper)
        {
            sharedPreferencesHelper.addDeviceToDb(snArray, 0);
        }
        else
        {
            Log.warn(TAG, "databaseHelper is null");
        }
    }

    public void onFoundError(int errorCode) throws RemoteException
    {
        Log.info(TAG, "errorCode recieved: ", errorCode);

        // Without a binder nothing is done, not even the alarm or the finish flag.
        if (null == serviceBinder)
        {
            return;
        }

        if (ERROR_CODE_DISCOVER == errorCode && HilinkWifiDiscoverUtil.isOpenNotification(context))
        {
            NotificationManager notificationManager;
            // With no new device, any earlier notification is cancelled and the COAP flag is
            // cleared; with new devices the notification is shown only when trySetNotificationFlag
            // returns true.
            if (!hasNewDevice)
            {
                notificationManager = context.getSystemService(NotificationManager.class);
                if (notificationManager != null)
                {
                    notificationManager.cancel(NOTIFICATION_ID);
                }
                HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.COAP, false);
            }
            else if (HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.COAP, true))
            {
                showDeviceNotification();
            }
        }

        // Runs for every error code, not only 1, and whether or not notifications are enabled.
        WifiStateReceiver.setAlarm(context);
        serviceBinder.setFinishFlag("5.1", true);
    }

    public void onFoundService(ServiceRecord serviceRecord) throws RemoteException
    {
        if (null == serviceRecord)
        {
            Log.warn(TAG, "serviceRecord is null");
        }
        else if (false == serviceRecord.isLegal())
        {
            Log.warn(TAG, "serviceRecord illegal");
        }
        else
        {
            String payload = serviceRecord.getPayload();
            // The boolean result is ignored; the notification is only triggered later, from
            // onFoundError.
            parseDeviceSn(payload);
        }
    }

}
