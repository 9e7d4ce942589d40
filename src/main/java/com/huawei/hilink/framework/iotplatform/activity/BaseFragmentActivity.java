package com.huawei.hilink.framework.iotplatform.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens that host fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
