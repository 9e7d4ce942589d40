/*
 * Forwards an NFC device-guide request to the smart home app as a view intent, then closes without
 * showing any content. onCreate reads the product id, device id and business type from the
 * launching intent. It builds a deep link from the fixed base plus query parameters and starts it
 * in the named package. It calls finish on every path, whether the launch succeeded, failed or was
 * skipped.
 */
package com.huawei.hilink.framework.template.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

/**
 * The guide of a device touched by NFC whose adding is a guide page: hands the device over to
 * the guide of the smart home app and closes.
 */
public class DeviceGuideDialogActivity extends Activity {
    private static final String TAG = "DeviceGuideDialogActivity";

    /**
     * Base link that query parameters are appended to. For example, prodId "A1" and deviceId "d9"
     * give ...&action=deviceGuide&productId=A1&deviceId=d9.
     */
    private static final String DEVICE_GUIDE_DEEPLINK = "hilink://devicehub.example?type=nfc&action=deviceGuide";

    private static final String SMART_HOME_PACKAGE = "com.huawei.smarthome";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent there is nothing to forward, so the activity closes at once.
        if (intent == null) {
            Log.warn(true, TAG, "onCreate intent is null");
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String productId = safeIntent.getStringExtra("prodId");
        String deviceId = safeIntent.getStringExtra("deviceId");
        // The device id goes through fuzzyData before logging, while the product id is logged as
        // received.
        Log.info(true, TAG, "onCreate prodId = ", productId, " deviceId = ", CommonLibUtil.fuzzyData(deviceId),
            " source = ", safeIntent.getStringExtra("source"));
        // An empty or missing product id skips the launch, and the activity still finishes below.
        if (!TextUtils.isEmpty(productId)) {
            Uri.Builder builder = Uri.parse(DEVICE_GUIDE_DEEPLINK).buildUpon().appendQueryParameter("productId", productId);
            if (!TextUtils.isEmpty(deviceId)) {
                builder.appendQueryParameter("deviceId", deviceId);
            }
            Intent guideIntent = new Intent(Intent.ACTION_VIEW, builder.build());
            guideIntent.setPackage(SMART_HOME_PACKAGE);
            // The business type is copied across and defaults to 0 when the extra is absent.
            guideIntent.putExtra("businessType", safeIntent.getIntExtra("businessType", 0));
            guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(guideIntent);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "device guide not found");
                ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
            }
        }
        finish();
    }
}
