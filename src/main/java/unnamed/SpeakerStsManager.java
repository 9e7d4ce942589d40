/*
 * Runs a PIN-based STS negotiation with one device identified by its MAC address and reports the
 * outcome as an int code to a SpeakerStsCallback. startOverseaSts resolves the PIN and starts
 * StsNegotiator with a NegotiateCallback. That callback sends outgoing requests through
 * peerChannel. On success it caches the result under the MAC and reports 0. On failure it reports
 * 17 for one error code, or lets handleFailure cancel and restart. Retries reuse the stored
 * macAddress and pin, and retryCount limits them.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SpeakerStsManager {
    public static final String STS_TYPE = "sts";

    public static final String TAG = "mka";

    public PeerChannel peerChannel;

    public SpeakerStsCallback callback;

    public int speakerNum;

    public Object negotiatedResult;

    /**
     * Set only when a non-empty PIN is passed in; while it stays empty, each retry loads the
     * stored PIN again.
     */
    public String pin = "";

    public AtomicInteger retryCount = new AtomicInteger();

    /**
     * Returned by startNegotiate and used by cancelOverseaSts to end that session.
     */
    public String stsSessionId;

    public String macAddress;

    public SpeakerStsManager(SpeakerStsCallback callback, PeerChannel peerChannel, int speakerNum) {
        this.callback = callback;
        this.peerChannel = peerChannel;
        this.speakerNum = speakerNum;
    }

    /**
     * Inner class, so it reads and writes the outer manager's negotiatedResult, callback and
     * speakerNum.
     */
    public class NegotiateCallback implements NegotiateListener {
        public String mac;
        /**
         * While true, failures other than the special code are dropped without any retry or
         * report.
         */
        public boolean mIsSuspend = false;

        public NegotiateCallback(String mac) {
            this.mac = mac;
            // Clears the previous result so that a new negotiation cannot inherit an old one.
            negotiatedResult = null;
        }

        @Override
        public void onSuccess(Object object) {
            // A null success object is only logged; the callback is not notified.
            if (null == object) {
                Log.warn(true, TAG, "negotiateCallback onSuccess object null ");
                return;
            }
            Log.info(true, TAG, "speakerNum", speakerNum, "negotiateCallback onSuccess");
            negotiatedResult = object;
            // Keyed by the MAC this callback was created with, which may differ from a later
            // macAddress.
            peerChannel.getStsCache().put(mac, negotiatedResult);
            if (null != callback) {
                callback.onResult(0);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            Log.info(true, TAG, "speakerNum", speakerNum, "negotiateCallback onFailure, errorCode : ",
                    errorCode);
            // this error code is reported with the same result as an empty PIN, without retrying
            if (errorCode == 251658257) {
                if (null != callback) {
                    callback.onResult(17);
                }
                return;
            }

            Log.info(true, TAG, "mIsSuspend : ", mIsSuspend);
            if (!mIsSuspend) {
                handleFailure(errorCode);
            }
        }

        @Override
        public void toPeerData(JSONObject input) {
            if (null == input) {
                Log.warn(true, TAG, "PeerData input is null.");
                return;
            }

            String requestBody = input.toString();
            // TextUtils.isEmpty also catches a null string.
            if (TextUtils.isEmpty(requestBody)) {
                Log.warn(true, TAG, "PeerData requestBody is empty.");
                return;
            }
            Log.info(true, TAG, "speakerNum", speakerNum, "toPeerData sts request len: ", requestBody.length());

            StsRequest stsRequest = new StsRequest(STS_TYPE, requestBody, (byte) 0, (byte) 0);
            peerChannel.sendData(stsRequest, new StsResponseCallback(this));
        }
    }

    public final void handleFailure(int resultCode) {
        // Trace: the first failure finds 0, sets 1 and restarts; the second finds 1, sets 2 and
        // restarts; the third finds 2 and reports resultCode.
        int currentCount = retryCount.get();
        Log.info(true, TAG, "speakerNum", speakerNum, "sts current retry count : ", currentCount);
        // after two retries the failure is passed on to the callback
        if (currentCount >= 2) {
            if (null != callback) {
                callback.onResult(resultCode);
            }
        } else {
            retryCount.set(currentCount + 1);
            if (!TextUtils.isEmpty(macAddress)) {
                // Cancelling first ends the old session before startOverseaSts replaces
                // stsSessionId.
                cancelOverseaSts();
                startOverseaSts(macAddress, pin);
            } else {
                Log.error(true, TAG, "mMacAddress is empty");
            }
        }
    }

    public void startOverseaSts(String macAddress, String pin) {
        negotiatedResult = null;
        if (TextUtils.isEmpty(macAddress)) {
            // Returns without calling the callback, so no result is reported for an empty MAC.
            Log.error(TAG, "ble device mac is null.");
            return;
        }

        // Stored so that handleFailure can restart with the same device.
        this.macAddress = macAddress;
        Log.info(true, TAG, "speakerNum", speakerNum, " startOverseaSts ", CommonLibUtil.fuzzyHalfData(pin));
        String decryptPin;
        if (TextUtils.isEmpty(pin)) {
            // Uses the PIN saved under "devicePin" plus the MAC, passed through
            // PinDecryptor.decrypt.
            decryptPin = PinDecryptor.decrypt(SharedPreferencesUtil.getString("devicePin" + macAddress));
        } else {
            this.pin = pin;
            decryptPin = pin;
        }

        if (TextUtils.isEmpty(decryptPin)) {
            Log.warn(true, TAG, "decryptPin is empty.");
            if (null != callback) {
                // Same code 17 that onFailure reports for error code 251658257.
                callback.onResult(17);
            }
            return;
        }

        stsSessionId = StsNegotiator.startNegotiate(0, decryptPin, macAddress,
                new NegotiateCallback(macAddress));
    }

    public final void cancelOverseaSts() {
        // If no negotiation has started, stsSessionId is still null when passed here.
        boolean isCancelSuccess = StsNegotiator.cancelNegotiate(0, stsSessionId);
        Log.info(true, TAG, "cancelOverseaSts isCancelSuccess : ", isCancelSuccess);
    }
}
