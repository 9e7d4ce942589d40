/*
 * Offers static entry points that start or continue key-exchange (bind) and HiLinkId clone
 * operations, and answer trust and capability queries. Each method checks its inputs and then
 * passes the work to the adapter returned by SecurityAdapterFactory.getSecurityAdapter(), looked
 * up again on every call. The methods that start an operation and the process methods that take an
 * incoming JSON message share an OperationCallback wrapper. Its OperationType tells the adapter
 * whether the flow is BIND or SECURE_CLONE. Asynchronous results reach the caller through the
 * supplied callback, while queries return a boolean directly, and the class keeps no state apart
 * from its log tag.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallback;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.SecurityAdapterFactory;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity.OperationType;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.Callback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback.ExchangeCallback;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;

import org.json.JSONObject;

/**
 * The Device protection processor interface class.
 *
 */
public class DeviceProtectionProcessor
{
    private static final String TAG = "DeviceProtectionProcessor";

    /**
     * Private so the class serves only as a holder of static methods.
     */
    private DeviceProtectionProcessor()
    {
        // do nothing
    }

    /**
     * Key exchange request message is issued.
     *
     * @param deviceIdentityInfo device info
     * @param exchangeCallback Callback
     */
    public static void exchangePublicKey(IdentityInfo deviceIdentityInfo, ExchangeCallback exchangeCallback)
    {
        // With no callback there is nowhere to report any outcome, so the call ends after logging.
        if (exchangeCallback == null)
        {
            LogUtil.error(TAG, "exchange public key callback is null");
            return;
        }

        // Once a callback exists, invalid input is reported through it with the FAILED code, not
        // silently dropped.
        if (!IdentityInfo.isValid(deviceIdentityInfo))
        {
            LogUtil.error(TAG, "exchange public key device identityInfo is invalid");
            exchangeCallback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        // BIND marks this as a key-exchange flow, and processExchangeMsg uses the same type so
        // both sides of the exchange are handled alike.
        OperationCallback operationCallback = new OperationCallback(OperationType.BIND, deviceIdentityInfo,
                exchangeCallback);
        // The PIN is taken from the caller's callback object, so the ExchangeCallback must be able
        // to supply it before bind starts.
        SecurityAdapterFactory.getSecurityAdapter()
                .bind(exchangeCallback.getPin(), deviceIdentityInfo, operationCallback);
    }

    /**
     * Check whether the device is credible.
     *
     * @param deviceIdentityInfo device info
     * @return whether to trust
     */
    public static boolean isTrustPeer(IdentityInfo deviceIdentityInfo)
    {
        if (!IdentityInfo.isValid(deviceIdentityInfo))
        {
            LogUtil.error(TAG, "isTrustPeer device identityInfo is invalid");
            return false;
        }

        // The false argument is passed through to the adapter unchanged.
        boolean isTrustPeer = SecurityAdapterFactory.getSecurityAdapter().isTrustPeer(deviceIdentityInfo, false);
        LogUtil.info(TAG, "isTrustPeer = " + isTrustPeer);
        return isTrustPeer;

    }

    /**
     * Process key exchange messages.
     *
     * @param exchangeMsg Key agreement message
     * @param peerIdentityInfo Peer device information
     * @param exchangeCallback callback
     */
    public static void processExchangeMsg(JSONObject exchangeMsg, IdentityInfo peerIdentityInfo,
            ExchangeCallback exchangeCallback)
    {
        // Unlike exchangePublicKey, rejected input here only logs and returns, and the callback is
        // never invoked.
        if (exchangeMsg == null)
        {
            LogUtil.error(TAG, "process exchange msg request is null");
            return;
        }

        if (!IdentityInfo.isValid(peerIdentityInfo))
        {
            LogUtil.error(TAG, "process exchange msg peer identityInfo is invalid");
            return;
        }

        OperationCallback operationCallback = new OperationCallback(OperationType.BIND, peerIdentityInfo,
                exchangeCallback);
        // Incoming messages for both flows go through the single processReceivedMsg, and only the
        // OperationType in the wrapper tells them apart.
        SecurityAdapterFactory.getSecurityAdapter().processReceivedMsg(exchangeMsg, peerIdentityInfo,
                operationCallback);
    }

    /**
     * uploadDevicePublicKey.
     *
     * @param homeId home Id
     * @param deviceId device Id
     * @return upload result
     */
    public static boolean uploadDevicePublicKeyWithSignature(String homeId, String deviceId)
    {
        // TextUtils.isEmpty treats both null and "" as empty, so either value makes the method
        // return false without calling the adapter.
        if (TextUtils.isEmpty(homeId))
        {
            LogUtil.error(TAG, "upload device public key with signature homeId is null");
            return false;
        }
        if (TextUtils.isEmpty(deviceId))
        {
            LogUtil.error(TAG, "upload device public key with signature deviceId is null");
            return false;
        }
        // Returns the adapter's result as it is.
        return SecurityAdapterFactory.getSecurityAdapter().uploadDevicePublicKeyWithSignature(homeId, deviceId);

    }

    /**
     * Request message to issue HiLinkId copy.
     * @param deviceIdentityInfo device info
     * @param callback Result of hiLink Id return
     */
    public static void cloneHiLinkId(IdentityInfo deviceIdentityInfo, final Callback callback)
    {
        // Same order of guards as exchangePublicKey: the callback is checked first so that it can
        // receive the failure code for invalid identity info.
        if (callback == null)
        {
            LogUtil.error(TAG, "clone hiLink id callback is null");
            return;
        }

        if (!IdentityInfo.isValid(deviceIdentityInfo))
        {
            LogUtil.error(TAG, "clone hiLink id device identityInfo is invalid");
            callback.onFinished(ErrorInfo.FAILED.getErrorCode());
            return;
        }

        // SECURE_CLONE pairs this request with processCloneHiLinkIdMsg, which builds its wrapper
        // with the same type.
        OperationCallback operationCallback = new OperationCallback(OperationType.SECURE_CLONE, deviceIdentityInfo,
                callback);
        SecurityAdapterFactory.getSecurityAdapter().cloneHiLinkId(deviceIdentityInfo, operationCallback);
    }

    /**
     * Process clone HiLinkId request message.
     *
     * @param cloneMsg The HiLinkId message
     * @param peerIdentityInfo peer device information
     * @param callback Result of hiLink Id return
     */
    public static void processCloneHiLinkIdMsg(JSONObject cloneMsg, IdentityInfo peerIdentityInfo, Callback callback)
    {
        // A null message or invalid peer info is logged and dropped, and the callback is not told.
        if (cloneMsg == null)
        {
            LogUtil.error(TAG, "process clone hiLink id request is null");
            return;
        }

        if (!IdentityInfo.isValid(peerIdentityInfo))
        {
            LogUtil.error(TAG, "process clone hiLink id peer identityInfo is invalid");
            return;
        }

        OperationCallback operationCallback = new OperationCallback(OperationType.SECURE_CLONE, peerIdentityInfo,
                callback);
        SecurityAdapterFactory.getSecurityAdapter().processReceivedMsg(cloneMsg, peerIdentityInfo, operationCallback);
    }

    /**
     * Is Support HiLinkCloneId.
     */
    public static boolean isSupportCloneHiLinkId()
    {
        // The answer comes entirely from the current adapter, so it may differ between adapter
        // implementations.
        return SecurityAdapterFactory.getSecurityAdapter().isSupportCloneHiLinkId();
    }
}
