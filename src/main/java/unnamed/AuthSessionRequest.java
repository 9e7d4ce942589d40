/*
 * Runs one HiChain round trip with a LAN device as a background task. The constructor captures the
 * round's inputs. doInBackground finds the device's IP through LocalControlManager, wraps the
 * HiChain bytes in a CoAP session request and sends it. On a valid reply it feeds the device's
 * security data back into AccountAuthManager under the same requestId. Each of the three outcomes
 * (no device, bad reply, success) reports to the callback once, from inside doInBackground, and
 * returns a matching SyncResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hichain.openapi.auth.AccountAuthManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.localcontrol.model.session.CoapHichainSessionBuilder;
import com.huawei.iotplatform.appcommon.localcontrol.model.session.CoapSessionRequestModel;
import com.huawei.iotplatform.appcommon.localcontrol.model.session.CoapSessionResponseModel;

import java.nio.charset.StandardCharsets;

/**
 * One round of a HiChain device auth with a locally reachable device: sends the HiChain data to
 * the device's session manager over CoAP and hands the device's security data back to HiChain.
 * The sequence counts the rounds (the second one carries the salt).
 */
public class AuthSessionRequest extends BaseTask<String> {
    public static final String TAG = "LocalControl-AuthSessionRequest";

    public final String platformId;

    public final byte[] authData;

    public final long requestId;

    public final int sequence;

    public final BaseCallback<String> callback;

    public AuthSessionRequest(String platformId, byte[] authData, long requestId, int sequence,
        BaseCallback<String> callback) {
        this.platformId = platformId;
        // The array is copied so that later changes to the caller's buffer cannot alter what this
        // round sends.
        this.authData = authData == null ? null : authData.clone();
        this.requestId = requestId;
        this.sequence = sequence;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        DeviceLocalControlTable table = LocalControlManager.getInstance().getLocalDevice(platformId);
        // A device without a stored IP cannot be reached over CoAP, so it fails the same way as an
        // unknown one.
        if (table == null || TextUtils.isEmpty(table.getDeviceIp())) {
            Log.warn(true, TAG, "no local device for ", CommonLibUtil.fuzzyData(platformId));
            callback.onResult(-1, "device not find", "");
            return new SyncResult<>(-1, "device not find");
        }
        CoapSessionRequestModel requestModel = new CoapSessionRequestModel();
        requestModel.setType(CoapSessionRequestModel.DEFAULT_TYPE);
        requestModel.setModeSupport(CoapSessionRequestModel.DEFAULT_MODE_SUPPORT);
        requestModel.setSequence(sequence);
        // The uuid field carries the phone's account id from LocalControlManager.
        requestModel.setUuid(LocalControlManager.getInstance().getPhoneAccountId());
        BaseEntityModel response = new CoapMessageSender(0).sendMessage(table.getDeviceIp(),
            new CoapHichainSessionBuilder(requestModel, authData, sequence));
        // A reply that is not a session response, including null, or one that carries a non-zero
        // error code ends the round.
        if (!(response instanceof CoapSessionResponseModel)
            || ((CoapSessionResponseModel) response).getErrorcode() != 0) {
            Log.warn(true, TAG, "hichain session response error");
            callback.onResult(-1, "hichain session error", "");
            return new SyncResult<>(-1, "hichain session error");
        }
        String securityData = ((CoapSessionResponseModel) response).getSecurityData();
        // Empty security data skips receivePeerData, so HiChain gets nothing for this round, while
        // the callback still reports success with the empty string.
        if (!TextUtils.isEmpty(securityData)) {
            AccountAuthManager.getInstance().receivePeerData(requestId,
                securityData.getBytes(StandardCharsets.UTF_8));
        }
        callback.onResult(0, "OK", securityData);
        return new SyncResult<>(0, "OK");
    }
}
