package com.huawei.hilink.framework.fa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.deviceaddui.activity.ReConfigureDialogActivity;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ActivityStarter;

/**
 * Tells the user that the speaker tapped over NFC is offline, and offers to configure its network
 * again. The speaker page hands in a "bundle" with the source, Bluetooth MAC, headset name, NFC
 * device id, product id and the last five characters of the serial.
 */
public class SpeakerOfflineActivity extends BaseEmuiDialogActivity {
    public static final String TAG = "SpeakerOfflineActivity";

    public String productId;

    public String btMac;

    public String sn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_discovery_layout;
    }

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
        TextView messageText = findView(R.id.device_discovery_name_tv);
        if (messageText != null) {
            messageText.setText(R.string.hilinksvc_device_is_offline);
        }
        View progressBar = findView(R.id.device_connect_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        View cancelButton = findView(R.id.device_discovery_cancel_btn);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> onBackPressed());
        }
        Button configButton = findView(R.id.device_discovery_config_btn);
        if (configButton != null) {
            configButton.setText(R.string.connect_again);
            configButton.setOnClickListener(view -> startReconfigure());
        }
    }

    public void startReconfigure() {
        Intent intent = new Intent(this, ReConfigureDialogActivity.class);
        intent.putExtra("prodId", productId);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(null, this);
    }
}
