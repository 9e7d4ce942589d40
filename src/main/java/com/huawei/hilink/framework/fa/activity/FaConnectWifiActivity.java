package com.huawei.hilink.framework.fa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import unnamed.ActivityStarter;
import unnamed.DeviceEnvironment;

/**
 * Connect-Wi-Fi step of a device found by an FA (NFC tap or discovery dialog): keeps the FA's
 * launch intent as the environment intent and opens the Wi-Fi setting in FA mode ("is_from_fa"),
 * which reads the device from that intent and goes on to add it.
 */
public class FaConnectWifiActivity extends Activity {
    public static final String TAG = "FaConnectWifiActivity";

    /**
     * The Wi-Fi setting that takes over in FA mode.
     */
    public static final String WIFI_SETTING_ACTIVITY =
        "com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity";

    /**
     * Reports the result of connecting the device to the Wi-Fi.
     *
     * @param resultCode 0 on success
     * @param errorCode error code of the connection
     * @param errorMessage error text of the connection
     */
    public static void notifyConnectResult(int resultCode, String errorCode, String errorMessage) {
        Log.info(true, TAG, "connect wifi result ", resultCode, " errorCode ", errorCode, " ", errorMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getIntent();
        if (launchIntent == null) {
            finish();
            return;
        }
        SafeIntent faIntent = new SafeIntent(launchIntent);
        DeviceEnvironment.setIntent(faIntent);
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), WIFI_SETTING_ACTIVITY);
        intent.putExtra("is_from_fa", true);
        ActivityStarter.startActivity(this, intent);
        finish();
    }
}
