/*
 * Shows a single switch as the whole page: its state starts from the stored consent, and each
 * toggle writes the new consent through PrivacyUtil, with withdrawal also cancelling the agreement
 * in AiLifeCoreManager.
 */
package com.huawei.hilink.framework.app.privacy;

import android.os.Bundle;
import android.widget.Switch;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import unnamed.DeviceEnvironment;

/**
 * The service's setting: one switch that shows the privacy consent and lets the user withdraw or
 * give it again.
 */
public class HiLinkSvcSettingActivity extends BaseActivity {
    public Switch serviceSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceSwitch = new Switch(this);
        serviceSwitch.setText(R.string.hilinksvc_app_name);
        // Set before the listener is attached, so showing the stored state does not trigger a
        // write.
        serviceSwitch.setChecked(DeviceEnvironment.isOobePrivacySigned(this, false));
        serviceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrivacyUtil.setPrivacyIsAgreed(this, isChecked);
            // Only withdrawing calls cancelAgree; turning the switch on just stores the consent.
            if (!isChecked) {
                AiLifeCoreManager.getInstance().cancelAgree();
            }
        });
        setContentView(serviceSwitch);
    }
}
