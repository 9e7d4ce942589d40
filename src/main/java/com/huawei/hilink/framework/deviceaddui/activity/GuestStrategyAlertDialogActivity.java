package com.huawei.hilink.framework.deviceaddui.activity;

import android.os.Bundle;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.fa.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Tells a guest (or a user without the right to this device) that the device's control strategy
 * keeps them from adding or using it. The callers open it for the strategies that do not allow
 * control or adding; the strategy and its code are logged.
 */
public class GuestStrategyAlertDialogActivity extends BaseMessageDialogActivity {
    public static final String TAG = "GuestStrategyAlertDialogActivity";

    public String code;

    public int guestStrategy;

    public String productId;

    public long guestLimitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        code = intent.getStringExtra("code");
        guestStrategy = intent.getIntExtra("guestStrategy", -1);
        productId = intent.getStringExtra("prodId");
        guestLimitTime = intent.getLongExtra("guestLimitTime", 0L);
        Log.info(true, TAG, "strategy ", guestStrategy, " code ", code);
        showMessage(R.string.hilinksvc_device_control_strategy_alert_dialog, null);
    }
}
