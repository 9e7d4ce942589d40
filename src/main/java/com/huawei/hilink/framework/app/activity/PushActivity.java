/*
 * Activity that finishes in onCreate right after the base class setup, so it never stays on screen
 * itself.
 */
package com.huawei.hilink.framework.app.activity;

import android.os.Bundle;

import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;

import androidx.annotation.Nullable;

public class PushActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
