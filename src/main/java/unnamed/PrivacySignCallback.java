/*
 * Adapter that passes a BaseCallback result to PrivacySignDialogActivity.startPrivacyActivity,
 * casting the payload to String; a non-String payload throws ClassCastException, while null passes
 * through.
 */
package unnamed;

import com.huawei.hilink.framework.app.privacy.PrivacySignDialogActivity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class PrivacySignCallback implements BaseCallback {
    public PrivacySignCallback() {
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public final void onResult(int i, String str, Object obj) {
        PrivacySignDialogActivity.startPrivacyActivity(i, str, (String) obj);
    }

    /**
     * The int argument is ignored, so this matches the no-argument constructor.
     */
    public PrivacySignCallback(int ignored) {
    }
}
