package com.huawei.hilink.framework.deviceaddui.activity;

import android.content.Intent;
import android.os.Bundle;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.fa.R;

import unnamed.ActivityStarter;

/**
 * Asks the user to configure the network of an already added device again (after it was reset or
 * lost its Wi-Fi). Confirming opens the Wi-Fi setting with reconnect set, which then hands the
 * device, its pin and the new Wi-Fi to DeviceAddDialogActivity.
 */
public class ReConfigureDialogActivity extends BaseMessageDialogActivity {
    public static final String TAG = "ReConfigureDialogActivity";

    /**
     * The Wi-Fi setting that takes the new network for the device.
     */
    public static final String WIFI_SETTING_ACTIVITY =
        "com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity";

    public String productId;

    public String subModelId;

    public String apMac;

    public String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        productId = intent.getStringExtra("prodId");
        subModelId = intent.getStringExtra("subModelId");
        apMac = intent.getStringExtra("apMac");
        pin = intent.getStringExtra("pin");
        showMessage(R.string.deviceadd_ui_sdk_device_reset, this::startReconfigure);
    }

    public void startReconfigure() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), WIFI_SETTING_ACTIVITY);
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("apMac", apMac);
        intent.putExtra("pin", pin);
        intent.putExtra("reconnect", true);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(null, this);
    }
}
