/*
 * Wraps a SPEKE negotiator as a BLE send callback: startWithTransfer builds a sender through
 * TransportFactory, replaces any earlier negotiator and starts negotiation, and encryptData and
 * decryptData then delegate to it. For null input, or before any negotiator exists, the cipher
 * calls log a warning and return an empty array.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

/**
 * spekeDataCipher
 */
public class SpekeDataCipher implements BleSendCallback {
    public static final String LOG_TAG = "gwa";

    /**
     * Null until startWithTransfer succeeds; read by the cipher calls, getSessionKey and stop.
     */
    public SpekeNegotiator spekeNegotiate;

    @Override
    public byte[] decryptData(byte[] data) {
        if (data == null) {
            Log.warn(true, LOG_TAG, "decryptData data is null");
        } else if (spekeNegotiate != null) {
            return spekeNegotiate.decryptData(data);
        } else {
            Log.warn(true, LOG_TAG, "decryptData mSpekeNegotiate is null");
        }
        // Null data and a missing negotiator both give an empty array, never null.
        return CompatUtil.emptyByte();
    }


    @Override
    public byte[] encryptData(byte[] data) {
        if (data == null) {
            Log.warn(true, LOG_TAG, "encryptData data is null");
        } else if (spekeNegotiate != null) {
            return spekeNegotiate.encryptData(data);
        } else {
            Log.warn(true, LOG_TAG, "encryptData mSpekeNegotiate is null");
        }
        return CompatUtil.emptyByte();
    }

    /**
     * Needs a prior successful start, since spekeNegotiate is dereferenced without a null check.
     */
    public String getSessionKey() {
        return spekeNegotiate.getNegotiateId();
    }

    public void start(BaseEntity spekeReq, final IndexListener callback) {
        // Passing null as the transfer layer leaves the choice of sender to the factory.
        startWithTransfer(spekeReq, null, callback);
    }

    public void startWithTransfer(BaseEntity spekeReq, final Utf8Writer spekeTransferLayer,
                                  final IndexListener callback) {
        if (callback == null) {
            Log.warn(true, LOG_TAG, "start callback is null");
            return;
        }
        if (spekeReq == null) {
            Log.warn(true, LOG_TAG, "start speke Request is null");
            // Each failure after the callback check reports -1 to it; a null callback only logs.
            callback.onIndexRemoved(-1);
            return;
        }
        RequestSender transport = TransportFactory.INSTANCE.getSenderFactory()
                .createSender(spekeReq, spekeTransferLayer);
        if (transport == null) {
            Log.warn(true, LOG_TAG, "start speke spekeTransferLayer is null");
            callback.onIndexRemoved(-1);
            return;
        }
        // Stops and replaces any earlier negotiator, so stop() and the cipher calls act only on the
        // newest one.
        if (spekeNegotiate != null) {
            spekeNegotiate.stopNegotiate();
        }
        // The protocol type comes from the same request that is then sent.
        spekeNegotiate = new SpekeNegotiator(transport, spekeReq.getProtocolType());
        spekeNegotiate.startNegotiate(spekeReq, callback);
    }

    public void stop() {
        Log.info(true, LOG_TAG, "stop in");
        if (spekeNegotiate == null) {
            Log.warn(true, LOG_TAG, "stop is null");
            return;
        }
        // The reference is kept, so later cipher calls still reach the stopped negotiator.
        spekeNegotiate.stopNegotiate();
    }
}
