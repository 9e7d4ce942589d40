/*
 * Activity with no behaviour beyond the platform's Activity class.
 */
package com.huawei.hilink.framework.app;

import android.app.Activity;

public class EmptyLicenseActivity extends Activity {
}
