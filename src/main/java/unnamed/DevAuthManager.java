/*
 * Checks device session requests and routes them to per-session request objects held by
 * SessionManager. authKeyAgree registers a key-agreement request and starts it,
 * processReceivedData hands incoming peer JSON to the request stored under the same session id,
 * and cancelRequest stops that request unless it has already finished or failed. Requests are
 * looked up only by session id, so all three calls must use the same id. The class is a lazily
 * created singleton whose constructor runs SdkVersionInfo.init().
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.FuzzyUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;

import org.json.JSONObject;

/**
 * Entry point for device authentication and key agreement requests.
 *
 */
public final class DevAuthManager {
    /**
     * Log tag
     */
    public static final String TAG = "HichainDevAuthManager";

    /**
     * Lock guarding creation of the singleton
     */
    public static final Object LOCK = new Object();

    /**
     * Maximum length of an auth id in bytes
     */
    public static final int MAX_ID_LENGTH = 64;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to threads that skip the lock.
     */
    public static volatile DevAuthManager instance;

    public DevAuthManager() {
        SdkVersionInfo.init();
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return DevAuthManager
     */
    public static DevAuthManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // Checked again under the lock because two threads can both see null at the outer
                // check; only the first one to enter creates the object.
                if (instance == null) {
                    instance = new DevAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * authKeyAgree
     *
     * @param sessionInfo sessionInfo
     * @param peerDeviceId peerDeviceId
     * @param peerUserType peerUserType
     * @return result code of adding the request
     */
    public int authKeyAgree(DeviceRequest sessionInfo, String peerDeviceId, int peerUserType) {
        LogUtil.info(TAG, "invoke authKeyAgree");
        // A peerUserType of zero is accepted and only negative values are rejected; this failure
        // returns the same code as an empty id in cancelRequest.
        if (!checkParamsValidity(sessionInfo) || TextUtils.isEmpty(peerDeviceId) || peerUserType < 0) {
            LogUtil.error(TAG, "invalid parameters when call authKeyAgree");
            return -268435455;
        }

        String sessionId = sessionInfo.getSessionId();
        // A session id already held by SessionManager is rejected, so a second request cannot
        // replace a running one.
        if (SessionManager.getInstance().containsRequest(sessionId)) {
            LogUtil.error(TAG, "conflict auth key agree request");
            return -2147483647;
        }

        AuthKeyAgreeParams requestParams = new AuthKeyAgreeParams(0);
        requestParams.peerDeviceId = peerDeviceId;
        requestParams.peerUserType = peerUserType;
        KeyAgreementRequest request = new KeyAgreementRequest(sessionInfo, true, requestParams);
        int addRequestResult = SessionManager.getInstance().addRequest(request);
        // The request is started only when addRequest returns this code, and it is fetched back
        // from SessionManager by session id. For any other code, the result is returned without
        // starting anything.
        if (addRequestResult == -2147483642) {
            RequestBase requestManager = SessionManager.getInstance().getRequest(sessionId);
            if (requestManager != null) {
                requestManager.start();
            }
        }
        LogUtil.error(TAG, "addRequestResult = " + addRequestResult);
        return addRequestResult;
    }

    /**
     * cancel
     *
     * @param sessionId sessionId
     * @return result code
     */
    public int cancelRequest(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            LogUtil.error(TAG, "invalid parameters when call cancel");
            return -268435455;
        }

        RequestBase requestManager = SessionManager.getInstance().getRequest(sessionId);
        if (requestManager == null) {
            // An id with no stored request gives this code rather than the invalid-parameter code
            // used above.
            return -2147483645;
        }

        // Cancelling a request that has already finished or failed does nothing and still returns
        // 0, so callers see the same result as for a real cancel.
        if (requestManager.getState().isFinished() || requestManager.getState().isFailed()) {
            return 0;
        }

        requestManager.cancel();
        return 0;
    }

    /**
     * processReceiveData
     *
     * @param sessionInfo sessionInfo
     * @param data data
     */
    public void processReceivedData(DeviceRequest sessionInfo, JSONObject data) {
        LogUtil.info(TAG, "invoke processReceiveData");
        if (!checkParamsValidity(sessionInfo) || data == null) {
            LogUtil.error(TAG, "invalid parameters when call processReceivedData");
            return;
        }

        String sessionId = sessionInfo.getSessionId();
        RequestBase requestManager = SessionManager.getInstance().getRequest(sessionId);
        // Data for unknown, finished or failed sessions is dropped with only a warning, because
        // this method returns nothing to its caller.
        if (requestManager == null || requestManager.getState().isFinished()
                || requestManager.getState().isFailed()) {
            LogUtil.warn(TAG, "request is not support");
            return;
        }
        LogUtil.info(TAG, "pass pass through data to exist request");
        requestManager.processData(data);
    }

    public final boolean checkParamsValidity(DeviceRequest sessionInfo) {
        String parameterError = null;
        // The null checks run first, so the getters used in the later checks never run on a null
        // request.
        boolean parameterValid =
                sessionInfo == null || sessionInfo.getCallback() == null || sessionInfo.getSessionId() == null ?
                        false : true;
        if (!parameterValid) {
            return false;
        }
        // The length checks run before the null checks. An id of exactly 64 bytes passes and one
        // of 65 bytes fails.
        if ((sessionInfo.getPeerAuthId() != null && sessionInfo.getPeerAuthId().length > MAX_ID_LENGTH)
                || (sessionInfo.getSelfAuthId() != null
                && sessionInfo.getSelfAuthId().length > MAX_ID_LENGTH)) {
            parameterError = "authId is too long when call checkParamsValidity";
        } else if (TextUtils.isEmpty(sessionInfo.getSessionId()) || sessionInfo.getPeerAuthId() == null
                || sessionInfo.getSelfAuthId() == null) {
            parameterError = "sessionInfo is invalid";
        } else if (!ModeConstants.isValidMode(sessionInfo.getPeerUserType()) || !ModeConstants
                .isValidMode(sessionInfo.getSelfUserType())) {
            parameterError = "invalid user type when call checkParamsValidity";
        }

        if (parameterError != null) {
            LogUtil.error(TAG, parameterError);
            return false;
        }
        // Logging happens only after every check passes, so logSessionInfo always receives
        // non-null auth ids.
        logSessionInfo(sessionInfo);
        return true;
    }

    public final void logSessionInfo(@NonNullParam DeviceRequest sessionInfo) {
        // Auth ids are converted to hex and then, like the session id, passed through
        // FuzzyUtil.fuzzyData before being logged.
        LogUtil.info(TAG, "sessionId = " + FuzzyUtil.fuzzyData(sessionInfo.getSessionId()) +
                " peerId = " + FuzzyUtil.fuzzyData(CommonUtil.toHexString(sessionInfo.getPeerAuthId())) +
                " peerType = " + sessionInfo.getPeerUserType() + " selfId = " + FuzzyUtil
                .fuzzyData(CommonUtil.toHexString(sessionInfo.getSelfAuthId())) + " selfType = " + sessionInfo
                .getSelfUserType());
    }
}
