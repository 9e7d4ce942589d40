/*
 * Shows a list of durations for one device, named by the bleMac and prodId extras of the launch
 * intent. On a choice it stores now plus that duration as the end time in shared preferences.
 * Without both extras the page closes at once, and any dismissal of the dialog, the cancel button
 * included, closes it too.
 */
package com.huawei.hilink.framework.easyconnect.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.easyconnect.R;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;

/**
 * In-car page opened after the user cancels the BLE discovery dialog: the user picks how long the
 * dialog stays away for this device. The chosen end time, in milliseconds, is stored under
 * DeviceEnvironment.buildEndTimeKey(bleMac, prodId), where isParkingRestricted reads it.
 */
public class DialogTimeSelectActivity extends Activity {
    private static final String TAG = "DialogTimeSelectActivity";

    private static final long ONE_MINUTE_MILLIS = 60 * 1000L;

    private static final long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;

    /**
     * The choices offered, in order.
     */
    private static final long[] DURATIONS = {30 * ONE_MINUTE_MILLIS, ONE_HOUR_MILLIS, 8 * ONE_HOUR_MILLIS};

    private String bleMac;

    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            bleMac = safeIntent.getStringExtra("bleMac");
            productId = safeIntent.getStringExtra("prodId");
        }
        // Both values form the preference key, so without either one there is nothing to store
        // under.
        if (TextUtils.isEmpty(bleMac) || TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, "bleMac or prodId is empty");
            finish();
            return;
        }
        // Labels are built in DURATIONS order, so the tapped index `which` picks the matching
        // duration.
        String[] items = new String[DURATIONS.length];
        for (int i = 0; i < DURATIONS.length; i++) {
            items[i] = getDurationText(DURATIONS[i]);
        }
        // Finishing on dismiss ties the activity's life to the dialog; a tapped item runs its
        // listener before the dialog is dismissed, so saveEndTime completes first.
        new AlertDialog.Builder(this)
            .setTitle(R.string.common_prompt)
            .setItems(items, (dialog, which) -> saveEndTime(DURATIONS[which]))
            .setNegativeButton(R.string.hilinksvc_blue_config_cancel, null)
            .setOnDismissListener(dialog -> finish())
            .show();
    }

    /**
     * Under an hour shows whole minutes, otherwise whole hours: 30 minutes gives "30 " plus the
     * minute string, 8 hours gives "8 " plus the hour string, and remainders are dropped.
     */
    private String getDurationText(long duration) {
        if (duration < ONE_HOUR_MILLIS) {
            return (duration / ONE_MINUTE_MILLIS) + " " + getString(R.string.minute);
        }
        return (duration / ONE_HOUR_MILLIS) + " " + getString(R.string.hour);
    }

    private void saveEndTime(long duration) {
        // An absolute wall-clock end time: choosing 1 hour at now = 1,000,000 ms stores "4600000".
        long endTime = System.currentTimeMillis() + duration;
        Log.info(true, TAG, "saveEndTime prodId = ", productId, " endTime = ", endTime);
        // The key depends only on bleMac and prodId, so a later choice for the same device
        // overwrites the earlier end time.
        SharedPreferencesUtils.putString(DeviceEnvironment.getAppContext(),
            DeviceEnvironment.buildEndTimeKey(bleMac, productId), String.valueOf(endTime));
    }
}
