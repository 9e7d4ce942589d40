package com.huawei.hilink.framework.deviceaddui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Tells a guest (or a user without the right to this device) that the device's control strategy
 * keeps them from adding or using it. The callers open it for the strategies that do not allow
 * control or adding; the strategy and its code are logged.
 */
public class GuestStrategyAlertDialogActivity extends BaseEmuiDialogActivity {
    public static final String TAG = "GuestStrategyAlertDialogActivity";

    public String code;

    public int guestStrategy;

    public String productId;

    public long guestLimitTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_discovery_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        code = intent.getStringExtra("code");
        guestStrategy = intent.getIntExtra("guestStrategy", -1);
        productId = intent.getStringExtra("prodId");
        guestLimitTime = intent.getLongExtra("guestLimitTime", 0L);
        Log.info(true, TAG, "strategy ", guestStrategy, " code ", code);
        TextView messageText = findView(R.id.device_discovery_name_tv);
        if (messageText != null) {
            messageText.setText(R.string.hilinksvc_device_control_strategy_alert_dialog);
        }
        View progressBar = findView(R.id.device_connect_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        View configButton = findView(R.id.device_discovery_config_btn);
        if (configButton != null) {
            configButton.setVisibility(View.GONE);
        }
        View cancelButton = findView(R.id.device_discovery_cancel_btn);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> onBackPressed());
        }
    }
}
