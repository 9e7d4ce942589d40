package com.huawei.hilink.framework.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.huawei.hilink.framework.app.privacy.PersonalInfoListActivity;

import unnamed.ActivityStarter;

/**
 * Bridge that the privacy pages reach as "checkMore": the page's "check more" link opens the list
 * of personal information shared.
 */
public class PrivacyJsUtil {
    public Activity activity;

    public PrivacyJsUtil(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void checkMore() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), PersonalInfoListActivity.class.getName());
        ActivityStarter.startActivity(activity, intent);
    }
}
