/*
 * Forwards each callback result straight to the privacy sign dialog's static starter, so the
 * callback keeps no state of its own.
 */
package unnamed;

import com.huawei.hilink.framework.app.privacy.PrivacySignDialogActivity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class PrivacySignCallback implements BaseCallback {
    public PrivacySignCallback() {
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public final void onResult(int inputType, String packageName, Object role) {
        // A role that is not a String throws ClassCastException here; a null role passes through
        // as null.
        PrivacySignDialogActivity.startPrivacyActivity(inputType, packageName, (String) role);
    }

    public PrivacySignCallback(int ignored) {
    }
}
