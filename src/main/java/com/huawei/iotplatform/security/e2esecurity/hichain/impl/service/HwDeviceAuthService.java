/*
 * Takes device-authentication operations from calling apps (bind, unbind, PIN-based key agreement,
 * authenticate, add and remove auth info) and checks their arguments. Each operation becomes a
 * request object, stored in the shared RequestManager under the caller package and session id,
 * whose start or data handling then runs on a thread pool. Pass-through bytes from a peer are
 * parsed as JSON. They go to the live request for that session, or, when none is live, can open a
 * new server-side request once the app's callback accepts it. Requests are handed a main-looper
 * handler, which deletes canceled or finished requests from the manager. Key-store calls
 * (register, trust queries, export, import, delete) go straight to KeyManagerImpl, scoped by a
 * SHA-256 hash of package name plus service type.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.HashUtils;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.OperationCallbackMgr;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationCode;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.OperationParameter;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.sdk.UserType;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.common.ConfiguredVersionInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.RequestBase;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request.AddAuthInfoRequest;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request.AuthKeyAgreeRequest;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request.AuthRequest;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request.BindRequest;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request.RemoveAuthInfoRequest;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.component.request.UnbindRequest;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.CallerInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.KeyStruct;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.OperationParams;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import androidx.annotation.NonNull;

public class HwDeviceAuthService implements HichainService {
    private static final String TAG = "HichainDevAuthService";

    // Result codes returned to callers
    private static final int ACCEPT = -2147483642;

    /**
     * Returned by every start* method when the same caller package already has a request stored
     * under the same session id; no second request is created.
     */
    private static final int CONFLICT_REQUEST = -2147483647;

    /**
     * Returned by cancel when no request is stored for the given package and session id.
     */
    private static final int INVALID_REQUEST = -2147483645;

    /**
     * Returned by every argument check in the public methods, whatever the argument that failed.
     */
    private static final int INVALID_PARAM = -268435455;

    /**
     * Upper bound, in bytes, on a user's authId as checked by checkUserInfoValidity: a 64-byte id
     * passes and a 65-byte id is rejected.
     */
    private static final int AUTH_ID_MAX_LEN = 64;

    // Message codes of pass-through start requests
    private static final int MSG_PAKE_START = 1;

    /**
     * Value of the top-level "message" field that sends pass-through data to
     * processStsStartRequest; any message value other than this and the PAKE start code is dropped
     * by processRequestStartData.
     */
    private static final int MSG_STS_START = 17;

    /**
     * Process-wide key manager, initialised with the context in the constructor; all key-store
     * methods below delegate to it with a CallerInfo built from package and service type.
     */
    private KeyManagerImpl mKeyManager;

    /**
     * Table of live requests keyed by caller package and session id, read and written from
     * binder-facing methods, worker threads and MyHandler on the main thread.
     */
    private RequestManager mRequestManager;

    /**
     * Passed into every request this class builds, so that request results arrive on the main
     * thread where MyHandler removes ended requests.
     */
    private Handler mHandler;

    /**
     * Version info and the key manager are initialised before the handler exists, so key-store
     * calls work as soon as the constructor returns.
     */
    public HwDeviceAuthService(Context context) {
        ConfiguredVersionInfo.init();
        mRequestManager = RequestManager.getInstance();
        mKeyManager = KeyManagerImpl.getInstance();
        mKeyManager.init(context);
        LogUtil.info(TAG, "start key manager");
        mHandler = new MyHandler(context);
    }

    /**
     * Runs on the main looper of the given context and only does cleanup: it looks up the request
     * named in a message and drops it from the RequestManager once it has ended.
     */
    public class MyHandler extends Handler {
        private MyHandler(@NonNull Context context) {
            super(context.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // For a canceled request, msg.what is forwarded to the app as the result code of
            // onOperationFinished.
            int what = msg.what;
            String sessionId = null;
            String pkgName = null;
            try {
                // msg.obj is expected to be a JSONObject with both "sessionId" and "pkgName"; if
                // either key is missing, getString throws and the message is ignored without
                // touching any request.
                if (msg.obj instanceof JSONObject) {
                    JSONObject json = (JSONObject) msg.obj;
                    sessionId = json.getString("sessionId");
                    pkgName = json.getString("pkgName");
                }
            } catch (JSONException e) {
                LogUtil.warn(TAG, "main thread received insignificant message");
                return;
            }

            // The pair read from the message is the same package/session key used by addRequest,
            // so this finds the request that posted the message.
            RequestBase req = mRequestManager.getRequest(pkgName, sessionId);
            if (req == null) {
                return;
            }
            // A canceled request is reported to the app with its operation code and msg.what
            // before deletion; a finished one is deleted with no callback here; a request still
            // running is left in place.
            if (req.getRequestStatus().isCanceled()) {
                req.getCallbackHandler().onOperationFinished(sessionId, req.getRequestOperation().toInt(), what);
                mRequestManager.deleteRequest(pkgName, sessionId);
            } else if (req.getRequestStatus().isFinished()) {
                mRequestManager.deleteRequest(pkgName, sessionId);
            }
        }
    }

    /**
     * Besides validating, this mutates the parameter: a null service type is replaced by the
     * package name, so every later use of the parameter sees a non-null service type. It returns
     * false when the parameter is null, when session, peer or self id is null, or when the peer
     * type is not a valid UserType.
     */
    private boolean checkParamsValidity(OperationParameter operationParameter, String callerPackageName) {
        if (operationParameter == null) {
            return false;
        }

        if (operationParameter.getServiceType() == null) {
            operationParameter.setServiceType(callerPackageName);
        }

        if (operationParameter.getSessionId() == null
                || operationParameter.getPeerId() == null
                || operationParameter.getSelfId() == null) {
            return false;
        }
        return UserType.validUserType(operationParameter.getPeerType());
    }

    /**
     * Rejects a null userInfo or authId, an authId over AUTH_ID_MAX_LEN bytes or an invalid user
     * type, and fills a null service type with the package name as a side effect that callers rely
     * on when hashing.
     */
    private boolean checkUserInfoValidity(UserInfo userInfo, String callerPackageName) {
        if (userInfo == null || userInfo.getAuthId() == null) {
            LogUtil.error(TAG, "invalid userInfo while checkUserInfoValidity");
            return false;
        }
        if (userInfo.getServiceType() == null) {
            userInfo.setServiceType(callerPackageName);
        }

        if (userInfo.getAuthId().length > AUTH_ID_MAX_LEN) {
            LogUtil.error(TAG, "authId is too long while checkUserInfoValidity");
            return false;
        }

        if (!UserType.validUserType(userInfo.getUserType())) {
            LogUtil.error(TAG, "invalid user type while checkUserInfoValidity");
            return false;
        }
        return true;
    }

    /**
     * Builds a server-side request for an STS start message. For each of the four supported
     * operations it first asks the app through onReceiveRequest, and only an ACCEPT confirmation
     * produces a request, using the key length the app returned. A rejection, or any other
     * operation code, returns null, so processRequestStartData registers nothing. AuthRequest and
     * UnbindRequest get false here, where the locally started paths pass true.
     */
    private RequestBase generateStsServerRequest(String callerPackageName, String sessionId,
                                                 OperationCode operation, OperationParams params) {
        switch (operation) {
            case ADD_AUTH_INFO:
                ConfirmParams confirmParams = params.getCallbackHandler().
                        onReceiveRequest(sessionId, OperationCode.ADD_AUTH_INFO.toInt());
                if (confirmParams.getConfirmation() == ACCEPT) {
                    LogUtil.info(TAG, "generate server addAuthInfo request");
                    return new AddAuthInfoRequest(
                            params, callerPackageName, mHandler, confirmParams.getKeyLength()
                    );
                }
                break;
            case AUTHENTICATE:
                confirmParams = params.getCallbackHandler().
                        onReceiveRequest(sessionId, OperationCode.AUTHENTICATE.toInt());
                if (confirmParams.getConfirmation() == ACCEPT) {
                    LogUtil.info(TAG, "generate server auth request");
                    return new AuthRequest(
                            params, callerPackageName, mHandler, false, confirmParams.getKeyLength()
                    );
                }
                break;
            case REMOVE_AUTH_INFO:
                confirmParams = params.getCallbackHandler().
                        onReceiveRequest(sessionId, OperationCode.REMOVE_AUTH_INFO.toInt());
                if (confirmParams.getConfirmation() == ACCEPT) {
                    LogUtil.info(TAG, "generate server removeAuthInfo request");
                    return new RemoveAuthInfoRequest(
                            params, callerPackageName, mHandler, confirmParams.getKeyLength());
                }
                break;
            case UNBIND:
                confirmParams = params.getCallbackHandler().
                        onReceiveRequest(sessionId, OperationCode.UNBIND.toInt());
                if (confirmParams.getConfirmation() == ACCEPT) {
                    LogUtil.info(TAG, "generate server unbind request");
                    return new UnbindRequest(params, callerPackageName, mHandler, false);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Returns null when checkUserInfoValidity fails; otherwise hashes package plus service type.
     * Example: package "com.example.app" with a null service type is first defaulted, so the
     * hashed string is "com.example.appcom.example.app".
     */
    private CallerInfo getCallerInfo(String callerPackageName, UserInfo userInfo) {
        if (!checkUserInfoValidity(userInfo, callerPackageName)) {
            LogUtil.error(TAG, "invalid userInfo");
            return null;
        }
        byte[] serviceIdHash = HashUtils.sha256(new StringBuilder().append(callerPackageName)
                .append(userInfo.getServiceType())
                .toString());
        return new CallerInfo(serviceIdHash, callerPackageName);
    }

    /**
     * Asks the app to accept an incoming key-agreement request for this session; on ACCEPT the
     * whole ConfirmParams returned by the app is handed to a server-side AuthKeyAgreeRequest (flag
     * false), otherwise null is returned.
     */
    private RequestBase processClientAkaMessage(String callerPackageName,
                                                OperationParams params, JSONObject msgJson) {
        ConfirmParams confirmParams;
        RequestBase req;
        String sessionId = params.getSessionId();
        req = null;
        LogUtil.info(TAG, "receive client's AKA request");
        confirmParams = params.getCallbackHandler().
                onReceiveRequest(sessionId, OperationCode.AUTH_KEY_AGREEMENT.toInt());
        if (confirmParams.getConfirmation() == ACCEPT) {
            LogUtil.info(TAG, "generate server AKA request");
            req = new AuthKeyAgreeRequest(
                    params, callerPackageName, mHandler, false, confirmParams);
        }
        return req;
    }

    /**
     * Same pattern as processClientAkaMessage for an incoming bind: the app's ConfirmParams goes
     * into a server-side BindRequest only when the app's confirmation equals ACCEPT.
     */
    private RequestBase processClientBindMessage(String callerPackageName,
                                                 OperationParams params, JSONObject msgJson) {
        RequestBase req;
        ConfirmParams confirmParams;
        String sessionId = params.getSessionId();
        req = null;
        LogUtil.info(TAG, "receive client's bind request");
        confirmParams = params.getCallbackHandler().
                onReceiveRequest(sessionId, OperationCode.BIND.toInt());
        if (confirmParams.getConfirmation() == ACCEPT) {
            LogUtil.info(TAG, "generate server bind request");
            req = new BindRequest(params, callerPackageName, mHandler, false, confirmParams);
        }
        return req;
    }

    /**
     * Reads "operationCode" from the payload. A missing key throws JSONException and a code
     * unknown to OperationCode.valueOf gives null; both return null. Only key agreement and bind
     * start a request on the PAKE path; other known codes are logged and yield null.
     */
    private RequestBase processPakeStartRequest(String callerPackageName,
                                                OperationParams params, JSONObject data) {
        RequestBase req;
        OperationCode operation;
        String sessionId = params.getSessionId();
        req = null;
        try {
            operation = OperationCode.valueOf(data.getInt("operationCode"));
            if (operation == null) {
                LogUtil.error(TAG, "invalid operationCode in payload");
                return null;
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "lack operationCode in payload json");
            return null;
        }

        switch (operation) {
            case AUTH_KEY_AGREEMENT:
                req = processClientAkaMessage(callerPackageName, params, data);
                break;
            case BIND:
                req = processClientBindMessage(callerPackageName, params, data);
                break;
            default:
                LogUtil.error(TAG, "receive insignificant message");
                break;
        }
        return req;
    }

    /**
     * Handles pass-through data for a session that has no live request. The top-level JSON must
     * hold an int "message" and an object "payload"; the message value picks the PAKE or STS path,
     * and only the payload is used to pick the operation.
     */
    private void processRequestStartData(final String callerPackageName,
                                         final OperationParams params, final JSONObject receiveMessage) {
        int message;
        JSONObject data;
        RequestBase req;
        try {
            message = receiveMessage.getInt("message");
            data = receiveMessage.getJSONObject("payload");
        } catch (JSONException e) {
            LogUtil.warn(TAG, "receive pass through in bad format");
            return;
        }
        switch (message) {
            case MSG_PAKE_START:
                LogUtil.info(TAG, "server receive PAKE start request");
                req = processPakeStartRequest(callerPackageName, params, data);
                break;
            case MSG_STS_START:
                LogUtil.info(TAG, "server receive STS start request");
                req = processStsStartRequest(callerPackageName, params, data);
                break;
            // For an unknown message value, the operation callback registered for this session is
            // removed from OperationCallbackMgr and nothing else happens.
            default:
                LogUtil.warn(TAG, "receive insignificant passThrough data");
                LogUtil.warn(TAG, "data comes from app with package name : " + callerPackageName);
                String sessionId = params.getSessionId();
                OperationCallbackMgr.getInstance().removeCallback(sessionId);
                return;
        }

        // The new request runs only if RequestManager accepts it. It is then given the full
        // received message, not just the payload, on a worker thread, so the opening message is
        // consumed by the request it created.
        if (req != null && mRequestManager.addRequest(callerPackageName, req) == ACCEPT) {
            final RequestBase newRequest = req;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    newRequest.processReceivedData(receiveMessage);
                }
            });
        }
    }

    /**
     * Same operationCode parsing as processPakeStartRequest, but every decoded operation is passed
     * to generateStsServerRequest, which decides which ones are supported.
     */
    private RequestBase processStsStartRequest(String callerPackageName,
                                               OperationParams params, JSONObject data) {
        String sessionId = params.getSessionId();
        OperationCode operation;
        try {
            operation = OperationCode.valueOf(data.getInt("operationCode"));
            if (operation == null) {
                LogUtil.error(TAG, "bad operation in payload");
                return null;
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "lack operation in payload");
            return null;
        }
        return generateStsServerRequest(callerPackageName, sessionId, operation, params);
    }

    /**
     * Pattern shared by all start* methods. A session id already in use for this package gives
     * CONFLICT_REQUEST before any request object is built. Otherwise addRequest's code is returned
     * as is, and the request is started on the pool only when that code is ACCEPT.
     */
    private int startAddAuthInfo(String callerPackageName, OperationParams params,
                                 int keyLength, UserInfo userInfo) {
        String sessionId = params.getSessionId();
        int requestCode;
        if (mRequestManager.containsKey(callerPackageName, sessionId)) {
            LogUtil.warn(TAG, "conflict add auth info request");
            return CONFLICT_REQUEST;
        }
        RequestBase req = new AddAuthInfoRequest(
                params, callerPackageName, mHandler, keyLength, userInfo);
        requestCode = mRequestManager.addRequest(callerPackageName, req);
        if (requestCode == ACCEPT) {
            startRequest(callerPackageName, sessionId);
        }
        return requestCode;
    }

    /**
     * The true flag marks this as the locally started side; the server side built in
     * generateStsServerRequest passes false.
     */
    private int startAuth(String callerPackageName, OperationParams params, int keyLength) {
        String sessionId = params.getSessionId();
        int requestCode;
        if (mRequestManager.containsKey(callerPackageName, sessionId)) {
            LogUtil.warn(TAG, "conflict auth request");
            return CONFLICT_REQUEST;
        }
        RequestBase req = new AuthRequest(params, callerPackageName, mHandler, true, keyLength);
        requestCode = mRequestManager.addRequest(callerPackageName, req);
        if (requestCode == ACCEPT) {
            startRequest(callerPackageName, sessionId);
        }
        return requestCode;
    }

    /**
     * PIN and key length are packed into a new ConfirmParams, the same type the server side gets
     * back from the app's onReceiveRequest, so AuthKeyAgreeRequest is built from one shape on both
     * sides.
     */
    private int startAuthKeyAgree(String callerPackageName, OperationParams params,
                                  String pin, int keyLength) {
        String sessionId = params.getSessionId();
        int requestCode;
        if (mRequestManager.containsKey(callerPackageName, sessionId)) {
            LogUtil.warn(TAG, "conflict auth key agree request");
            return CONFLICT_REQUEST;
        }
        ConfirmParams confirmParams = new ConfirmParams();
        confirmParams.setPin(pin);
        confirmParams.setKeyLength(keyLength);
        RequestBase req = new AuthKeyAgreeRequest(
                params, callerPackageName, mHandler, true, confirmParams);
        requestCode = mRequestManager.addRequest(callerPackageName, req);
        if (requestCode == ACCEPT) {
            startRequest(callerPackageName, sessionId);
        }
        return requestCode;
    }

    /**
     * Same as startAuthKeyAgree but builds a BindRequest; the PIN travels inside ConfirmParams.
     */
    private int startBind(String callerPackageName, OperationParams params,
                          String pin, int keyLength) {
        String sessionId = params.getSessionId();
        int requestCode;
        if (mRequestManager.containsKey(callerPackageName, sessionId)) {
            LogUtil.warn(TAG, "conflict bind request");
            return CONFLICT_REQUEST;
        }
        ConfirmParams confirmParams = new ConfirmParams();
        confirmParams.setPin(pin);
        confirmParams.setKeyLength(keyLength);
        RequestBase req = new BindRequest(params, callerPackageName, mHandler, true, confirmParams);
        requestCode = mRequestManager.addRequest(callerPackageName, req);
        if (requestCode == ACCEPT) {
            startRequest(callerPackageName, sessionId);
        }
        return requestCode;
    }

    /**
     * Same conflict check and start rule as startAddAuthInfo, with the user info to remove passed
     * into the request.
     */
    private int startRemoveAuthInfo(String callerPackageName, OperationParams params,
                                    int keyLength, UserInfo userInfo) {
        int requestCode;
        String sessionId = params.getSessionId();
        if (mRequestManager.containsKey(callerPackageName, sessionId)) {
            LogUtil.warn(TAG, "conflict remove auth info request");
            return CONFLICT_REQUEST;
        }
        RequestBase req = new RemoveAuthInfoRequest(
                params, callerPackageName, mHandler, keyLength, userInfo);
        requestCode = mRequestManager.addRequest(callerPackageName, req);
        if (requestCode == ACCEPT) {
            startRequest(callerPackageName, sessionId);
        }
        return requestCode;
    }

    /**
     * The request is looked up on the calling thread and doStart runs on the thread pool, so the
     * public method returns ACCEPT before any protocol step happens; progress reaches the app
     * through its callbacks.
     */
    private void startRequest(String callerPkgName, final String sessionId) {
        final RequestBase request = mRequestManager.getRequest(callerPkgName, sessionId);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (request != null) {
                    request.doStart();
                }
            }
        });
    }

    /**
     * Builds a locally started UnbindRequest (flag true); no user info or key length is involved.
     */
    private int startUnbind(String callerPackageName, OperationParams params) {
        int requestCode;
        String sessionId = params.getSessionId();
        if (mRequestManager.containsKey(callerPackageName, sessionId)) {
            LogUtil.warn(TAG, "conflict unbind request");
            return CONFLICT_REQUEST;
        }
        RequestBase req = new UnbindRequest(params, callerPackageName, mHandler, true);
        requestCode = mRequestManager.addRequest(callerPackageName, req);
        if (requestCode == ACCEPT) {
            startRequest(callerPackageName, sessionId);
        }
        return requestCode;
    }

    /**
     * Checks run in order: operation parameter, callback, then user info. Each of the two validity
     * checks may default a null service type to the caller package. The OperationParameter is
     * wrapped in OperationParams together with the callback before the request is started.
     */
    @Override
    public int addAuthInfo(String callerPackageName, OperationParameter operationParameter,
                           CallbackMethods managerCallback, int keyLength, UserInfo addUserInfo) {
        LogUtil.info(TAG, "invoke addAuthInfo");
        if (!checkParamsValidity(operationParameter, callerPackageName)) {
            LogUtil.error(TAG, "add authInfo fail : invalid operationParameter");
            return INVALID_PARAM;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "add authInfo fail : empty callback");
            return INVALID_PARAM;
        }

        if (!checkUserInfoValidity(addUserInfo, callerPackageName)) {
            LogUtil.error(TAG, "add authInfo fail : invalid added userInfo");
            return INVALID_PARAM;
        }

        OperationParams operationParams = new OperationParams(operationParameter);
        operationParams.setCallbackHandler(managerCallback);
        return startAddAuthInfo(callerPackageName, operationParams, keyLength, addUserInfo);
    }

    /**
     * A null PIN is rejected along with an invalid parameter or null callback; the PIN and key
     * length are otherwise passed on unchanged.
     */
    @Override
    public int authKeyAgree(String callerPackageName, OperationParameter operationParameter,
                            CallbackMethods managerCallback, String pin, int keyLength) {
        LogUtil.info(TAG, "invoke authKeyAgree");
        if (!checkParamsValidity(operationParameter, callerPackageName)) {
            LogUtil.error(TAG, "PIN based key agreement fail : invalid operationParameter");
            return INVALID_PARAM;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "PIN based key agreement fail : empty callback");
            return INVALID_PARAM;
        }
        if (pin == null) {
            LogUtil.error(TAG, "PIN based key agreement fail : empty PIN");
            return INVALID_PARAM;
        }

        OperationParams operationParams = new OperationParams(operationParameter);
        operationParams.setCallbackHandler(managerCallback);
        return startAuthKeyAgree(callerPackageName, operationParams, pin, keyLength);
    }

    /**
     * Authentication needs no user info or PIN; only the operation parameter and callback are
     * checked.
     */
    @Override
    public int authenticate(String callerPackageName, OperationParameter operationParameter,
                            CallbackMethods managerCallback, int keyLength) {
        LogUtil.info(TAG, "invoke authenticate");
        if (!checkParamsValidity(operationParameter, callerPackageName)) {
            LogUtil.error(TAG, "authenticate fail : invalid operationParameter");
            return INVALID_PARAM;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "authenticate fail : empty callback");
            return INVALID_PARAM;
        }

        OperationParams operationParams = new OperationParams(operationParameter);
        operationParams.setCallbackHandler(managerCallback);
        return startAuth(callerPackageName, operationParams, keyLength);
    }

    /**
     * Validation, the default service type and the request key all use targetPackageName;
     * callerPackageName takes no part. Later cancel or pass-through calls for this session must
     * therefore use the target package to find the request.
     */
    @Override
    public int authenticateAcrossProcess(String callerPackageName, String targetPackageName,
                                         OperationParameter operationParameter,
                                         CallbackMethods managerCallback, int keyLength) {
        LogUtil.info(TAG, "invoke authenticateAcrossProcess");
        if (!checkParamsValidity(operationParameter, targetPackageName)) {
            LogUtil.error(TAG, "authenticate fail : invalid operationParameter");
            return INVALID_PARAM;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "authenticate fail : empty callback");
            return INVALID_PARAM;
        }

        OperationParams operationParams = new OperationParams(operationParameter);
        operationParams.setCallbackHandler(managerCallback);
        return startAuth(targetPackageName, operationParams, keyLength);
    }

    /**
     * Same checks as authKeyAgree; the bind request carries the PIN and key length in
     * ConfirmParams.
     */
    @Override
    public int bind(String callerPackageName, OperationParameter operationParameter,
                    CallbackMethods managerCallback, String pin, int keyLength) {
        LogUtil.info(TAG, "invoke bind");
        if (!checkParamsValidity(operationParameter, callerPackageName)) {
            LogUtil.error(TAG, "bind fail : invalid operationParameter");
            return INVALID_PARAM;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "bind fail : empty callback");
            return INVALID_PARAM;
        }
        if (pin == null) {
            LogUtil.error(TAG, "bind fail : empty PIN");
            return INVALID_PARAM;
        }

        OperationParams operationParams = new OperationParams(operationParameter);
        operationParams.setCallbackHandler(managerCallback);
        return startBind(callerPackageName, operationParams, pin, keyLength);
    }

    /**
     * Returns 0 whenever a request exists, even one that is already canceled or finished; doCancel
     * is called only on a request that is neither. Removal from the table is left to MyHandler.
     */
    @Override
    public int cancel(String callerPackageName, String sessionId) {
        LogUtil.info(TAG, "invoke cancel");
        RequestBase request = mRequestManager.getRequest(callerPackageName, sessionId);

        if (request == null) {
            return INVALID_REQUEST;
        }
        if (!request.getRequestStatus().isCanceled()
                && !request.getRequestStatus().isFinished()) {
            request.doCancel();
        }
        return 0;
    }

    /**
     * getCallerInfo returns null for a null userInfo, so both failures give INVALID_PARAM. The key
     * manager is called with null as the last argument, and its OperationResult is reduced to the
     * result code.
     */
    @Override
    public int deleteLocalAuthInfo(String callerPackageName, UserInfo userInfo) {
        CallerInfo callerInfo = getCallerInfo(callerPackageName, userInfo);
        if (userInfo == null || callerInfo == null) {
            LogUtil.error(TAG, "delete auth info : get callerInfo failed");
            return INVALID_PARAM;
        }
        byte[] userId = userInfo.getAuthId();
        return mKeyManager.deleteAuthInfo(
                callerInfo, userInfo.getUserType(), userId, null
        ).getResult();
    }

    /**
     * Always returns an ExportResult object. On bad input only the result is set to INVALID_PARAM
     * and no blob is attached. Otherwise the key manager's result code is copied and its
     * additional info becomes the auth info blob.
     */
    @Override
    public ExportResult exportAuthInfo(String callerPackageName, UserInfo exportUserInfo,
                                       byte[] selfAuthId, int authInfoType) {
        LogUtil.info(TAG, "invoke exportAuthInfo");
        ExportResult exportResult = new ExportResult();
        CallerInfo callerInfo = getCallerInfo(callerPackageName, exportUserInfo);
        if (exportUserInfo == null || callerInfo == null) {
            LogUtil.error(TAG, "export auth info : get callerInfo failed");
            exportResult.setResult(INVALID_PARAM);
            return exportResult;
        }
        if (selfAuthId == null) {
            LogUtil.error(TAG, "export authInfo fail : invalid local authId");
            exportResult.setResult(INVALID_PARAM);
            return exportResult;
        }

        byte[] localUserId = exportUserInfo.getAuthId();
        KeyStruct.OperationResult result = mKeyManager.exportAuthInfoBlob(
                callerInfo, selfAuthId, localUserId,
                exportUserInfo.getUserType(), authInfoType
        );
        exportResult.setResult(result.getResult());
        exportResult.setAuthInfoBlob(result.getAdditionalInfo());
        return exportResult;
    }

    /**
     * Builds the scope hash the same way getCallerInfo does (package plus service type, defaulted
     * to package), so imported data falls in the same scope later queries use for that pair. This
     * path does no authId length or user type checks.
     */
    @Override
    public int importAuthInfo(String callerPackageName, String serviceType,
                              byte[] selfAuthId, int authInfoType, byte[] authInfoBlob) {
        if (selfAuthId == null) {
            LogUtil.error(TAG, "import authInfo fail : invalid local userInfo");
            return INVALID_PARAM;
        }
        if (serviceType == null) {
            serviceType = callerPackageName;
        }

        byte[] serviceIdHash = HashUtils.sha256(callerPackageName + serviceType);
        CallerInfo callerInfo = new CallerInfo(serviceIdHash, callerPackageName);
        return mKeyManager.importAuthInfo(
                callerInfo, selfAuthId, authInfoType, authInfoBlob);
    }

    /**
     * Returns false for a null or invalid userInfo; otherwise it asks the key manager whether this
     * authId is registered in the caller's scope.
     */
    @Override
    public boolean isRegistered(String callerPackageName, UserInfo userInfo) {
        LogUtil.info(TAG, "invoke isRegistered");
        if (userInfo == null) {
            return false;
        }

        CallerInfo callerInfo = getCallerInfo(callerPackageName, userInfo);
        if (callerInfo == null) {
            LogUtil.error(TAG, "get callerInfo failed");
            return false;
        }
        byte[] localUserId = userInfo.getAuthId();
        return mKeyManager.isRegistered(callerInfo, localUserId);
    }

    /**
     * Checks whether the peer authId with this user type is trusted in the caller's scope;
     * isLocalOnly is passed through unchanged.
     */
    @Override
    public boolean isTrustPeer(String callerPackageName, UserInfo userInfo, boolean isLocalOnly) {
        LogUtil.info(TAG, "invoke isTrustPeer");
        CallerInfo callerInfo = getCallerInfo(callerPackageName, userInfo);
        if (userInfo == null || callerInfo == null) {
            LogUtil.error(TAG, "get callerInfo failed");
            return false;
        }
        byte[] peerUserId = userInfo.getAuthId();
        return mKeyManager.isTrustPeer(callerInfo, peerUserId, userInfo.getUserType(), isLocalOnly);
    }

    /**
     * Scope is built from targetPackageName rather than the caller, mirroring
     * authenticateAcrossProcess, so trust stored under the target package is what gets queried.
     */
    @Override
    public boolean isTrustPeerAcrossProcess(String callerPackageName, String targetPackageName,
                                            UserInfo userInfo, boolean isLocalOnly) {
        LogUtil.info(TAG, "invoke isTrustPeerAcrossProcess");
        if (targetPackageName == null || userInfo == null) {
            LogUtil.error(TAG, "query trust peer fail : invalid input");
            return false;
        }
        if (!checkUserInfoValidity(userInfo, targetPackageName)) {
            LogUtil.error(TAG, "invalid userInfo");
            return false;
        }
        byte[] serviceIdHash = HashUtils.sha256(
                new StringBuilder().append(targetPackageName)
                        .append(userInfo.getServiceType()).toString());
        byte[] peerUserId = userInfo.getAuthId();
        CallerInfo callerInfo = new CallerInfo(serviceIdHash, targetPackageName);
        return mKeyManager.isTrustPeer(callerInfo, peerUserId, userInfo.getUserType(), isLocalOnly);
    }

    /**
     * A null or zero-length ownerId sets queryWithoutAuthId to true; for example new byte[0] gives
     * true, and the empty array is still passed along as ownerId.
     */
    @Override
    public List<String> listTrustPeers(String callerPackageName, String serviceType,
                                       int trustUserType, byte[] ownerId, boolean isLocalOnly) {
        LogUtil.info(TAG, "invoke listTrustPeers");

        if (serviceType == null) {
            serviceType = callerPackageName;
        }
        byte[] serviceIdHash = HashUtils.sha256(callerPackageName + serviceType);
        boolean queryWithoutAuthId = (ownerId == null) || (ownerId.length == 0);
        CallerInfo callerInfo = new CallerInfo(serviceIdHash, callerPackageName);
        return mKeyManager.listTrustPeers(
                callerInfo, trustUserType, queryWithoutAuthId, ownerId, isLocalOnly);
    }

    /**
     * Returns an empty list on null input. checkUserInfoValidity is not applied here, so a null or
     * empty authId is allowed and turns the query into one without a local id.
     */
    @Override
    public List<String> listTrustPeersAcrossProcess(String callerPackageName,
                                                    String targetPackageName,
                                                    UserInfo trustUserInfo, boolean isLocalOnly) {
        LogUtil.info(TAG, "invoke listTrustPeersAcrossProcess");
        if (trustUserInfo == null || targetPackageName == null) {
            LogUtil.error(TAG, "query trust peer fail : invalid input");
            return new ArrayList<>(0);
        }

        String serviceType = trustUserInfo.getServiceType();
        if (serviceType == null) {
            serviceType = targetPackageName;
        }
        byte[] serviceIdHash = HashUtils.sha256(targetPackageName + serviceType);
        byte[] localUserId = trustUserInfo.getAuthId();
        boolean queryWithoutLocalId = localUserId == null || localUserId.length == 0;
        CallerInfo callerInfo = new CallerInfo(serviceIdHash, targetPackageName);
        int peerUserType = trustUserInfo.getUserType();
        return mKeyManager.listTrustPeers(
                callerInfo, peerUserType, queryWithoutLocalId, localUserId, isLocalOnly);
    }

    /**
     * Entry for peer data. The bytes must parse as a JSON object; a JSON array or scalar is
     * dropped without a log, and a parse error is logged and dropped.
     */
    @Override
    public void processReceivedData(String callerPackageName, OperationParameter operationParameter,
                                    CallbackMethods managerCallback, byte[] receivedData) {
        LogUtil.info(TAG, "invoke processReceiveData");
        RequestBase request;
        if (operationParameter == null || !checkParamsValidity(operationParameter, callerPackageName)) {
            LogUtil.error(TAG, "skip processing pass through data because of invalid operationParameter");
            return;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "skip processing pass through data because of empty callback");
            return;
        }

        OperationParams params = new OperationParams(operationParameter);
        params.setCallbackHandler(managerCallback);
        final JSONObject receiveMessage;
        try {
            JSONTokener jsonTokener = new JSONTokener(CommonUtil.bytesToString(receivedData));
            Object jsonObject = jsonTokener.nextValue();
            if (jsonObject instanceof JSONObject) {
                receiveMessage = (JSONObject) jsonObject;
            } else {
                return;
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "bad pass through data format");
            return;
        }

        String sessionId = params.getSessionId();
        request = mRequestManager.getRequest(callerPackageName, sessionId);
        // A session with no request, or one that is canceled or finished, goes to
        // processRequestStartData to possibly open a server request; a live request gets the
        // message on a worker thread instead.
        if (request == null || request.getRequestStatus().isCanceled()
                || request.getRequestStatus().isFinished()) {
            LogUtil.info(TAG, "check if need to start new server request");
            processRequestStartData(callerPackageName, params, receiveMessage);
        } else {
            LogUtil.info(TAG, "pass pass through data to exist request");
            final RequestBase newRequest = request;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    newRequest.processReceivedData(receiveMessage);
                }
            });
        }
    }

    /**
     * Synchronous local registration: the key manager is called with sync type 0 and an empty
     * account id, and only the result code is returned.
     */
    @Override
    public int register(String callerPackageName, UserInfo userInfo) {
        if (userInfo == null) {
            return INVALID_PARAM;
        }
        CallerInfo callerInfo = getCallerInfo(callerPackageName, userInfo);
        if (callerInfo == null) {
            LogUtil.error(TAG, "register : get callerInfo failed");
            return INVALID_PARAM;
        }
        byte[] localUserId = userInfo.getAuthId();
        return mKeyManager.register(
                callerInfo, localUserId, 0, "").getResult();
    }

    /**
     * Returns ACCEPT as soon as arguments pass; registration runs on the pool and its result is
     * delivered through onOperationFinishedWithData, with accountId passed as the callback's first
     * argument and the additional info as data.
     */
    @Override
    public int registerWithCloud(final String callerPackageName, UserInfo userInfo,
                                 final int syncType, final String accountId,
                                 final CallbackMethods managerCallback) {
        LogUtil.info(TAG, "invoke register with cloud synchronization");
        if (userInfo == null) {
            return INVALID_PARAM;
        }
        final CallerInfo callerInfo = getCallerInfo(callerPackageName, userInfo);
        if (callerInfo == null) {
            LogUtil.error(TAG, "register cloud failed : get callerInfo failed");
            return INVALID_PARAM;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "register cloud fail : empty callback");
            return INVALID_PARAM;
        }

        // Account id is required only when syncType is non-zero: syncType 0 with a null accountId
        // passes, while syncType 1 with a null accountId is rejected.
        if (syncType != 0 && accountId == null) {
            LogUtil.error(TAG, "register cloud fail : empty accountID");
            return INVALID_PARAM;
        }

        final byte[] authIdBytes = userInfo.getAuthId();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                KeyStruct.OperationResult result = mKeyManager.register(callerInfo, authIdBytes, syncType, accountId);
                managerCallback.onOperationFinishedWithData(accountId, OperationCode.REGISTER.toInt(), result.getResult(), result.getAdditionalInfo());
            }
        });
        return ACCEPT;
    }

    /**
     * Same check order as addAuthInfo, with the user info to remove validated and then passed to
     * the request.
     */
    @Override
    public int removeAuthInfo(String callerPackageName, OperationParameter operationParameter,
                              CallbackMethods managerCallback, int keyLength, UserInfo rmvUserInfo) {
        LogUtil.info(TAG, "invoke removeAuthInfo");
        if (!checkParamsValidity(operationParameter, callerPackageName)) {
            LogUtil.error(TAG, "remove authInfo fail : invalid operationParameter");
            return INVALID_PARAM;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "remove authInfo fail : empty callback");
            return INVALID_PARAM;
        }

        if (!checkUserInfoValidity(rmvUserInfo, callerPackageName)) {
            LogUtil.error(TAG, "remove authInfo fail : invalid remove userInfo");
            return INVALID_PARAM;
        }

        OperationParams operationParams = new OperationParams(operationParameter);
        operationParams.setCallbackHandler(managerCallback);
        return startRemoveAuthInfo(callerPackageName, operationParams, keyLength, rmvUserInfo);
    }

    /**
     * Needs only a valid operation parameter and a callback before an unbind request is started.
     */
    @Override
    public int unBind(String callerPackageName, OperationParameter operationParameter,
                      CallbackMethods managerCallback) {
        LogUtil.info(TAG, "invoke unBind");
        if (!checkParamsValidity(operationParameter, callerPackageName)) {
            LogUtil.error(TAG, "unBind fail : invalid operationParameter");
            return INVALID_PARAM;
        }
        if (managerCallback == null) {
            LogUtil.error(TAG, "unBind fail : empty callback");
            return INVALID_PARAM;
        }

        OperationParams operationParams = new OperationParams(operationParameter);
        operationParams.setCallbackHandler(managerCallback);
        return startUnbind(callerPackageName, operationParams);
    }

    /**
     * getCallerInfo rejects a null userInfo, so the null test here and the callerInfo test give
     * the same INVALID_PARAM. On success all local data for this authId in the caller's scope is
     * deleted, and the key manager's code is returned.
     */
    @Override
    public int unregister(String callerPackageName, UserInfo userInfo) {
        LogUtil.info(TAG, "invoke unregister");
        CallerInfo callerInfo = getCallerInfo(callerPackageName, userInfo);
        if (userInfo == null || callerInfo == null) {
            LogUtil.error(TAG, "unregister : get callerInfo failed");
            return INVALID_PARAM;
        }
        byte[] userId = userInfo.getAuthId();
        return mKeyManager.deleteLocalDataAll(callerInfo, userId);
    }
}
