/*
 * Logs every result code and, only for code 0, writes "1" into the held intent's extras; other
 * codes leave the intent unchanged.
 */
package unnamed;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 签署隐私协议的结果回调，成功时在 intent 中写入结果码
 */
public final class SignPrivacyCallback implements BaseCallback<Object> {

    /**
     * Held by reference, so the extra written in onResult is visible to whoever owns this intent.
     */
    public final SafeIntent intent;

    public SignPrivacyCallback(SafeIntent safeIntent) {
        this.intent = safeIntent;
    }

    @Override
    public final void onResult(int errorCcode, String errorMessage, Object object) {
        FastLogger.iTag("Scenario_HiLink_Srv_Service", "startSignPrivacy errorCode " + errorCcode);
        switch (errorCcode) {
            case 0:
                intent.putExtra("hiScenarioService_result_code", "1");
                break;
            default:
                break;
        }
    }
}
