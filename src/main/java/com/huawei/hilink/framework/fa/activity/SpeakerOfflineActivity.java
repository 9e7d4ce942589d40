package com.huawei.hilink.framework.fa.activity;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.deviceaddui.activity.BaseMessageDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.ReConfigureDialogActivity;
import com.huawei.hilink.framework.fa.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ActivityStarter;

/**
 * Tells the user that the speaker tapped over NFC is offline, and offers to configure its network
 * again. The speaker page hands in a "bundle" with the source, Bluetooth MAC, headset name, NFC
 * device id, product id and the last five characters of the serial.
 */
public class SpeakerOfflineActivity extends BaseMessageDialogActivity {
    public static final String TAG = "SpeakerOfflineActivity";

    public String productId;

    public String btMac;

    public String sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new SafeIntent(getIntent()).getBundleExtra("bundle");
        if (bundle != null) {
            productId = bundle.getString("prodId");
            btMac = bundle.getString("btMac");
            sn = bundle.getString("sn");
        }
        Log.info(true, TAG, "speaker offline, productId ", productId);
        showMessage(R.string.hilinksvc_device_is_offline, this::startReconfigure);
    }

    public void startReconfigure() {
        Intent intent = new Intent(this, ReConfigureDialogActivity.class);
        intent.putExtra("prodId", productId);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(null, this);
    }
}
