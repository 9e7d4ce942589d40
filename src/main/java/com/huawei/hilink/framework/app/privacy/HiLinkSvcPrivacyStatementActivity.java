package com.huawei.hilink.framework.app.privacy;

/**
 * The service's privacy statement, opened from the privacy sign texts. PrivacyDetailActivity
 * already shows this statement; this page only hides the update notes button.
 */
public class HiLinkSvcPrivacyStatementActivity extends PrivacyDetailActivity {
    @Override
    public boolean isShowUpdateNotes() {
        return false;
    }
}
