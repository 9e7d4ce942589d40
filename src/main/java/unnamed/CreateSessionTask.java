/*
 * Runs a CoAP session handshake with a device known to LocalControlManager and records the outcome
 * on that device's local-control table entry. Each attempt sends a request built with a fresh hex
 * nonce and random sequence. A missing table entry, a reply that is not a session response, or a
 * nonzero error code goes to retryOrFail, which resends up to twice before marking the handshake
 * failed. On success the reply's sequence, session id and second nonce are stored with this task's
 * own nonce and sequence, and the callback gets code 0. On final failure it gets -1, so the
 * outcome reaches callers only through the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.localcontrol.model.session.CoapSessionBuilder;
import com.huawei.iotplatform.appcommon.localcontrol.model.session.CoapSessionRequestModel;
import com.huawei.iotplatform.appcommon.localcontrol.model.session.CoapSessionResponseModel;

public class CreateSessionTask extends BaseTask<String> {
    /**
     * Equals the limit that retryOrFail tests with a literal 2, so changing this constant alone
     * does not change the retry count.
     */
    public static final int MAX_RETRY_COUNT = 2;

    public static final String TAG = "LocalControl-CreateSessionTask";

    public BaseCallback<String> mCallback;

    public String mDeviceId;

    /**
     * Sequence sent in the latest attempt; stored as the session's device request number once a
     * valid reply arrives.
     */
    public int mRequestSequence;

    /**
     * Counts resends across the recursive sendCreateSession calls and is never reset, so one task
     * allows at most three attempts in total.
     */
    public int mRetryCount;

    /**
     * Hex nonce of the latest request, kept so onSessionCreated can store it next to the device's
     * reply.
     */
    public String mSn1 = "";

    public CreateSessionTask(String deviceId, BaseCallback<String> callback) {
        this.mDeviceId = deviceId;
        this.mCallback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        // Runs the whole handshake, retries included, on this thread and returns null, because the
        // callback carries the outcome.
        sendCreateSession();
        return null;
    }

    private void sendCreateSession() {
        Log.info(true, "LocalControl-CreateSessionTask", new Object[] {"begin create session "});
        DeviceLocalControlTable table = LocalControlManager.getInstance().getLocalDevice(this.mDeviceId);
        if (table == null) {
            retryOrFail();
            return;
        }
        String deviceIP = table.getDeviceIp();
        CoapSessionRequestModel requestModel = buildRequestModel();
        // Captured before sending, so the values saved on success are the ones this attempt
        // actually sent.
        this.mSn1 = requestModel.getSn1();
        this.mRequestSequence = requestModel.getSequence();
        BaseEntityModel response = new CoapMessageSender(0).sendMessage(deviceIP, new CoapSessionBuilder(requestModel));
        // A null reply, any other model type, or a nonzero error code all count as a failed
        // attempt.
        if (!isResponseValid(response)) {
            retryOrFail();
        } else if (response instanceof CoapSessionResponseModel) {
            onSessionCreated((CoapSessionResponseModel) response);
        }
    }

    private CoapSessionRequestModel buildRequestModel() {
        CoapSessionRequestModel requestModel = new CoapSessionRequestModel();
        requestModel.setType(1);
        requestModel.setModeSupport(3);
        // Each attempt draws a new nonce and a sequence in the range 0 to 32766 from a secure
        // random source.
        requestModel.setSn1(CommonLibUtil.parseByte2HexStr(CryptoUtil.generateNonce()));
        requestModel.setSequence(CryptoUtil.getSecureRandom().nextInt(32767));
        requestModel.setUuid(LocalControlManager.getInstance().getPhoneAccountId());
        return requestModel;
    }

    private void onSessionCreated(CoapSessionResponseModel responseModel) {
        long appReqNo = responseModel.getSeq();
        // Fetches the entry again rather than reusing the one from sendCreateSession; if it has
        // gone meanwhile, the attempt is retried.
        DeviceLocalControlTable table = LocalControlManager.getInstance().getLocalDevice(this.mDeviceId);
        if (table == null) {
            retryOrFail();
            return;
        }
        // The reply's long sequence is narrowed to int, so a value outside int range keeps only
        // its low 32 bits.
        table.setSessionAppReqNo((int)appReqNo);
        table.setSessionDeviceReqNo(this.mRequestSequence);
        String sessionId = responseModel.getSessionId();
        table.setSessionId(sessionId);
        table.setSn1(this.mSn1);
        table.setSn2(responseModel.getSn2());
        table.setFormatSessionTimestamp(System.currentTimeMillis());
        // Flag 2 is written here on success; retryOrFail writes -1 on final failure.
        table.setHandShakeFlag(2);
        LocalControlManager.getInstance().updateLocalDevice(table);
        // Only a fuzzed form of the session id reaches the log.
        Log.info(true, "LocalControl-CreateSessionTask", new Object[] {"localSession success", CommonLibUtil.fuzzyData(sessionId)});
        if (this.mCallback != null)
            this.mCallback.onResult(0, "OK", this.mDeviceId);
    }

    private boolean isResponseValid(BaseEntityModel response) {
        if (!(response instanceof CoapSessionResponseModel)) {
            Log.warn(true, "LocalControl-CreateSessionTask", new Object[] {"response is null "});
            return false;
        }
        int errorcode = ((CoapSessionResponseModel)response).getErrorcode();
        if (errorcode != 0) {
            Log.warn(true, "LocalControl-CreateSessionTask", new Object[] {"errorcode :", Integer.valueOf(errorcode)});
            return false;
        }
        return true;
    }

    private void retryOrFail() {
        // The first two failures resend (count goes 0 to 1, then 1 to 2); the third failure, seen
        // with the count already at 2, ends the task.
        if (this.mRetryCount < 2) {
            this.mRetryCount++;
            Log.info(true, "LocalControl-CreateSessionTask", new Object[] {"retry create session ", "  retrycount", Integer.valueOf(this.mRetryCount)});
            sendCreateSession();
        } else {
            DeviceLocalControlTable table = LocalControlManager.getInstance().getLocalDevice(this.mDeviceId);
            if (table != null) {
                // Marks the entry as failed, if it still exists, before the caller is told.
                table.setHandShakeFlag(-1);
                LocalControlManager.getInstance().updateLocalDevice(table);
            }
            Log.info(true, "LocalControl-CreateSessionTask", new Object[] {"create session failed", CommonLibUtil.fuzzyData(this.mDeviceId)});
            if (this.mCallback != null)
                this.mCallback.onResult(-1, "Error", this.mDeviceId);
        }
    }
}
