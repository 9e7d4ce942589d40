package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Hands the cloud's verify-code reply to VoiceSessionFetcher.handleVcResponse, with the attempts
 * left. A failed request, or a reply without a JSON string, costs one attempt.
 */
public class VoiceCallback implements BaseCallback<Object> {
    public final VoiceSessionFetcher fetcher;

    public final int count;

    public VoiceCallback(VoiceSessionFetcher fetcher, int count) {
        this.fetcher = fetcher;
        this.count = count;
    }

    @Override
    public void onResult(int errorCode, String message, Object data) {
        if (errorCode == 0 && data instanceof String) {
            fetcher.handleVcResponse((String) data, count);
            return;
        }
        Log.warn(true, VoiceSessionFetcher.getTag(), "getVC fail, code: ", errorCode);
        if (fetcher.handler != null && fetcher.isRunning()) {
            fetcher.sendMessageWithWhat(count, VoiceSessionFetcher.MSG_GET_VC_FAILED);
        }
    }
}
