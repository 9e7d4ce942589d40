/*
 * Pass-through page with no view of its own. When the launch intent carries a prodId, it starts
 * the product page with that prodId and the subModelId, then finishes in every case.
 */
package com.huawei.hilink.framework.easyconnect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;

import unnamed.ActivityStarter;

/**
 * A USB device of the account booted up: opens its product page (the FA template page) and
 * closes.
 */
public class UsbDeviceBootUpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null intent or an empty prodId skips the launch, but the page still closes.
        String productId = intent == null ? null : new SafeIntent(intent).getStringExtra("prodId");
        if (!TextUtils.isEmpty(productId)) {
            Intent pageIntent = new Intent(this, FaTemplateActivity.class);
            pageIntent.putExtra("prodId", productId);
            pageIntent.putExtra("subModelId", new SafeIntent(intent).getStringExtra("subModelId"));
            // The page goes into a new task; this activity finishes right after starting it,
            // without waiting.
            pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStarter.startActivity(this, pageIntent);
        }
        finish();
    }
}
