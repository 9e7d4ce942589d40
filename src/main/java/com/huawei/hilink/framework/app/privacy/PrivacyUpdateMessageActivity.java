package com.huawei.hilink.framework.app.privacy;

import com.huawei.hilink.framework.app.utils.PrivacyUtil;

/**
 * The update notes of the privacy statement, opened from its notes button.
 */
public class PrivacyUpdateMessageActivity extends PrivacyDetailActivity {
    public static final String CHANGE_PATH = "/legal/hilinksvc/change.htm";

    @Override
    public String getDefaultCloudUrl() {
        return PrivacyUtil.getPrivacyHost(this) + CHANGE_PATH;
    }

    @Override
    public boolean isShowUpdateNotes() {
        return false;
    }
}
