package com.huawei.hilink.framework.easyconnect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.deviceaddui.utils.JumpAiLifeUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * A router found over BLE: its setup runs in the router guide of the smart home app, which is
 * opened for the random characters of the router's SSID.
 */
public class RouterDeviceDiscoveryDialogActivity extends Activity {
    private static final String TAG = "RouterDeviceDiscoveryDialogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            String productId = safeIntent.getStringExtra("prodId");
            String ssidRandomChar = safeIntent.getStringExtra("ssidRandomChar");
            Log.info(true, TAG, "onCreate prodId = ", productId);
            if (!TextUtils.isEmpty(ssidRandomChar)) {
                JumpAiLifeUtil.jumpToAiLifeRouterGuide(this, ssidRandomChar);
            }
        }
        finish();
    }
}
