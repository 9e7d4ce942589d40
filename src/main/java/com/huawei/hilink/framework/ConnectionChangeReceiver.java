/*
 * Watches Wi-Fi state and user-switch broadcasts and reports them to the HilinkServiceBinder
 * passed in. A CONNECTED state marks Wi-Fi as connected; once the supplicant is COMPLETED, it
 * calls networkStateChanged only when the BSSID differs from the last one seen. DISCONNECTED marks
 * Wi-Fi down, stops the service and clears the stored BSSID. A user moving to the background also
 * stops the service.
 */
package com.huawei.hilink.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * Connection Receiver for monitoring wifi state
 *
 */

public class ConnectionChangeReceiver extends BroadcastReceiver
{
    public static final String TAG = "hilinkService";
    public static final int STATE_WIFI_CHANGED = 2;
    public static final int STATE_NONE = 0;

    public HilinkServiceBinder serviceBinder = null;
    /**
     * BSSID last reported as a change; empty means none yet, so the first completed connection
     * after creation or after a disconnect always reports.
     */
    public String lastBssid = "";

    public ConnectionChangeReceiver(HilinkServiceBinder serviceBinder)
    {
        super();
        this.serviceBinder = serviceBinder;
    }
    public final void onWifiConnected(Context context)
    {
        // Set before the manager and supplicant checks, so Wi-Fi counts as connected even when no
        // change is reported.
        serviceBinder.setIsWifiConnected(true);
        WifiManager wifiMgr = context.getSystemService(WifiManager.class);
        if (null == wifiMgr)
        {
            Log.warn(TAG, "wifiManager is null");
            return;
        }
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (null == info || info.getSupplicantState() != SupplicantState.COMPLETED)
        {
            Log.warn(TAG, "wifiInfo is null or SupplicantState is not COMPLETED");
            return;
        }

        // Concatenation turns a null BSSID into the text "null", so two connections that both lack
        // a BSSID compare equal and only the first one reports.
        String bssid = "" + info.getBSSID();
        if (!TextUtils.equals(lastBssid, bssid))
        {
            lastBssid = bssid;
            serviceBinder.networkStateChanged(STATE_WIFI_CHANGED);
        }
        else
        {
            Log.warn(TAG, "bssid is same!");
        }
    }

    public void onReceive(Context context, Intent intent)
    {
        // A receiver built with a null binder ignores every broadcast here.
        if (intent == null || serviceBinder == null)
        {
            Log.warn(TAG, "intent is null");
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();

        if (action == null)
        {
            return;
        }

        if (action.equals("android.net.wifi.STATE_CHANGE"))
        {
            Parcelable parcelableExtra = safeIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A missing or wrongly typed extra ends handling without touching the connected flag.
            if (null == parcelableExtra || !(parcelableExtra instanceof NetworkInfo))
            {
                Log.warn(TAG, "Get NetworkInfo from broadcast failed");
                return;
            }
            NetworkInfo info = (NetworkInfo) parcelableExtra;

            Log.info(TAG, "DetailedState=", info.getDetailedState());

            if (NetworkInfo.DetailedState.CONNECTED.equals(info.getDetailedState()))
            {
                onWifiConnected(context);
            }
            else if (NetworkInfo.DetailedState.DISCONNECTED.equals(info.getDetailedState()))
            {
                serviceBinder.setIsWifiConnected(false);
                serviceBinder.stopHilinkService();
                // Cleared so that reconnecting to the same access point is reported again.
                lastBssid = "";
            }
            else
            {
                Log.warn(TAG, "unknown detailed state:", info.getDetailedState());
            }
        }
        else if (action.equals("android.intent.action.USER_BACKGROUND"))
        {
            Bundle bundle = safeIntent.getExtras();
            SafeBundle safeBundle = new SafeBundle(bundle);

            // A failure to read the user handle is only logged; the service is stopped either way.
            try
            {
                int userId = safeBundle.getInt("android.intent.extra.user_handle");
            }
            catch (BadParcelableException e)
            {
                Log.error(TAG, "BadParcelableException");
            }

            serviceBinder.stopHilinkService();
        }
        else
        {
            Log.warn(TAG, "unknown action.");
        }
    }
}
