/*
 * Runs a key negotiation with a peer device through CipherUtil, then uses the negotiated result
 * object to encrypt and decrypt data. startNegotiate records the target device and pin and calls
 * startBindDevice, which gets a handle from CipherUtil and passes a NegotiateCallback. That
 * callback sends each outgoing negotiation message as JSON text over the RequestSender, and
 * processPeerResponse feeds peer replies back to CipherUtil under the same handle. Success stores
 * the result and reports index 0 to the listener, while failures report the error code or -1.
 * stopNegotiate stops the handle and releases the stored result.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SpekeNegotiator {

    public static final String TAG = "r7a";
    /**
     * Set from CipherUtil.startNegotiate and used by processPeerResponse and stopNegotiate; it is
     * null after a stop.
     */
    public String handle;
    public IndexListener<Object> callback;
    /**
     * Set only by onSuccess, so it stays null until negotiation succeeds and again after
     * stopNegotiate; encryptData and decryptData test it.
     */
    public Object spekeResult = null;
    public String deviceId;
    public String deviceInfo;
    public RequestSender transport;
    public int protocolType;

    public SpekeNegotiator(RequestSender transport, int protocolType) {
        this.transport = transport;
        this.protocolType = protocolType;
    }

    public void stopNegotiate() {
        Log.info(true, TAG, new Object[]{"stopSpekeNegotiate protocolType ", Integer.valueOf(this.protocolType)});
        // Each resource is released only when present and is then nulled, so a second call only
        // logs.
        if (!TextUtils.isEmpty(this.handle)) {
            CipherUtil.stopNegotiate(this.protocolType, this.handle);
            this.handle = null;
        }
        if (this.spekeResult != null) {
            CipherUtil.releaseResult(this.spekeResult);
            this.spekeResult = null;
        }
    }

    public void startNegotiate(BaseEntity request, IndexListener<Object> callback) {
        // With no callback nothing starts and nothing is reported, but with a null request the
        // callback gets -1.
        if (callback == null) {
            Log.warn(true, TAG, new Object[]{"start callback is null"});
        } else if (request == null) {
            Log.warn(true, TAG, new Object[]{"start speke Request is null"});
            callback.onIndexRemoved(-1);
        } else {
            Log.info(true, TAG, new Object[]{"startSpekeNegotiate"});
            this.deviceId = request.getTargetDevice();
            // The pin is passed both to CipherUtil and into the NegotiateCallback.
            this.deviceInfo = request.getDevicePin();
            this.callback = callback;
            startBindDevice();
        }
    }

    public byte[] encryptData(byte[] data) {
        if (data == null || this.spekeResult == null) {
            Log.error(true, TAG, new Object[]{"encryptData data or spekeResult is null"});
            // Returns an empty array, not null, when there is no data or no negotiated result yet.
            return CompatUtil.emptyByte();
        }
        return CipherUtil.encrypt(this.spekeResult, data);
    }

    public String getNegotiateId() {
        return this.handle;
    }

    public byte[] decryptData(byte[] data) {
        if (data == null || this.spekeResult == null) {
            Log.error(true, TAG, new Object[]{"decryptData data or spekeResult is null"});
            return CompatUtil.emptyByte();
        }
        return CipherUtil.decrypt(this.spekeResult, data);
    }

    public final void startBindDevice() {
        Log.info(true, TAG, new Object[]{"startBindDevice protocolType ", Integer.valueOf(this.protocolType)});
        // The returned handle keys every later processResponse and stopNegotiate call for this
        // negotiation.
        this.handle = CipherUtil.startNegotiate(this.protocolType, this.deviceId, this.deviceInfo, new NegotiateCallback(this.deviceInfo));
    }

    public class NegotiateCallback implements NegotiateResultListener {
        public String info;

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            Log.error(true, TAG, new Object[]{"Negotiate callback onFailure code: ", Integer.valueOf(errorCode), ", message: ", errorMsg});
            if (callback != null) {
                callback.onIndexRemoved(errorCode);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // A null result returns without notifying the listener, so it receives neither success
            // nor failure.
            if (object == null) {
                Log.warn(true, TAG, new Object[]{"Negotiate callback onSuccess object null."});
                return;
            }
            Log.info(true, TAG, new Object[]{"Negotiate callback onSuccess."});
            spekeResult = object;
            if (callback != null) {
                // Success is reported as index 0 with an empty string.
                callback.onIndexChanged(0, "");
            }
        }


        @Override
        public void sendPeerData(JSONObject peerData) {
            if (peerData == null) {
                Log.warn(true, TAG, new Object[]{"toPeerData input is null."});
                return;
            }
            String requestBody = peerData.toString();
            if (TextUtils.isEmpty(requestBody)) {
                Log.warn(true, TAG, new Object[]{"toPeerData requestBody is empty."});
                return;
            }
            Log.info(true, TAG, new Object[]{"toPeerData speke request len: ", Integer.valueOf(requestBody.length())});
            // With no transport the message is dropped after its length is logged.
            if(transport != null) {
                transport.send(requestBody, new PeerResponseHandler(this));
            }
        }

        public NegotiateCallback(String info) {
            this.info = info;
        }

        /**
         * Hands the peer's answer to a negotiation message back to the running negotiation.
         */
        public void processPeerResponse(String data) {
            // Replies that arrive after stopNegotiate has cleared the handle are dropped here.
            if (TextUtils.isEmpty(data) || TextUtils.isEmpty(handle)) {
                Log.warn(true, TAG, new Object[]{"processPeerResponse params invalid"});
                return;
            }
            try {
                CipherUtil.processResponse(protocolType, handle, new JSONObject(data));
            } catch (JSONException e) {
                Log.error(true, TAG, new Object[]{"processPeerResponse json exception"});
                if (callback != null) {
                    callback.onIndexRemoved(-1);
                }
            }
        }
    }
}
