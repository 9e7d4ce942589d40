/*
 * Supplies what PrivacyDetailActivity needs to show the privacy statement: a cloud URL made of
 * PrivacyUtil's privacy host plus a path chosen by device kind, the content tag "di", and a
 * setting that hides update notes.
 */
package com.huawei.hilink.framework.app.privacy;

import android.os.Bundle;

import com.huawei.hilink.framework.app.utils.PrivacyUtil;

import unnamed.DeviceEnvironment;

/**
 * individual information sharing list Activity
 *
 */
public class PersonalInfoListActivity extends PrivacyDetailActivity {
    public static final String PRIVACY_PATH = "/legal/hilinksvc/privacy-statement.htm";
    public static final String CAR_PRIVACY_PATH = "/legal/hilinksvc-car/privacy-statement.htm";
    public static final String BASE_PRIVACY_PATH = "/legal/hilinksvc-base/privacy-statement.htm";
    public static final String CONTENT_TAG2 = "di";

    /**
     * PersonalInfoListActivity onCreate
     *
     * @param savedInstanceState activity Information
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getDefaultCloudUrl() {
        String cloudUrl = PRIVACY_PATH;
        if (DeviceEnvironment.isCarDevice()) {
            cloudUrl = CAR_PRIVACY_PATH;
        }
        // The home check runs after the car check, so a device that reports both gets the base
        // path. A device that reports neither keeps the default path.
        if (DeviceEnvironment.isHomeDevice()) {
            cloudUrl = BASE_PRIVACY_PATH;
        }
        return PrivacyUtil.getPrivacyHost(this) + cloudUrl;
    }

    @Override
    public String getContentTag() {
        return CONTENT_TAG2;
    }

    @Override
    public boolean isShowUpdateNotes() {
        return false;
    }
}
