package com.huawei.hilink.framework.app.privacy;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;

/**
 * The service's user agreement, opened from the privacy sign texts. It is shown like the privacy
 * statement, from the terms page beside it.
 */
public class HiLinkSvcUserAgreementActivity extends PrivacyDetailActivity {
    public static final String TERMS_PATH = "/legal/hilinksvc/terms.htm";

    @Override
    public String getDefaultCloudUrl() {
        return PrivacyUtil.getPrivacyHost(this) + TERMS_PATH;
    }

    @Override
    public String getPrivacyDes() {
        return getString(R.string.hilinksvc_user_agreement).trim();
    }

    @Override
    public boolean isShowUpdateNotes() {
        return false;
    }
}
