/*
 * Forwards security requests from callers to the remote IAiLifeCoreService binder that
 * AiLifeProxyServiceManager holds. The requests cover public key calibration and deletion,
 * sensitive-data protection, security services, authorization, trust checks and HiLink id
 * encryption. Most methods follow one order: reject a null callback silently, validate arguments,
 * fetch the binder, check service support where needed, then make the remote call. Callback
 * methods report local failures at once with negative codes (-4 bad parameters, -1 missing service
 * or RemoteException, -5 unsupported service). Remote results arrive later through an
 * ICommCallback.Stub that adapts the service's four-argument result. Boolean and String methods
 * return false or "" on every failure. The binder is looked up on every call and never cached
 * here.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.StringUtil;

import java.util.List;

/**
 * 安全管理类
 *
 */
public class AiLifeProxySecurityManager {
    public static final String TAG = "AiLifeProxy";
    /**
     * Eagerly created shared instance returned by getInstance. The class keeps no other state, so
     * every method acts on whatever binder AiLifeProxyServiceManager holds at the moment of the
     * call.
     */
    public static AiLifeProxySecurityManager instance = new AiLifeProxySecurityManager();

    public AiLifeProxySecurityManager() {}

    public static AiLifeProxySecurityManager getInstance() {
        return instance;
    }

    /**
     * 鉴权服务校准公钥
     *
     * @param updateIds 更新公钥的id 列表
     * @param deleteIds 删除公钥的id 列表
     */
    public void calibratePublicKey(List<String> updateIds, List<String> deleteIds) {
        // A null binder means the service is not bound. Looking it up per call lets a later
        // reconnection in AiLifeProxyServiceManager take effect on the next call.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        // There is no callback or return value, so a missing service or remote failure is only
        // logged and the caller cannot detect it.
        if (aiLifeService == null) {
            Log.warn(true, TAG, "calibratePublicKey, aiLifeService is null");
            return;
        }

        try {
            // Both lists are passed to the service exactly as given, with no null or content check
            // on this side.
            aiLifeService.calibratePublicKey(updateIds, deleteIds);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "calibratePublicKey exception");
        }
    }

    /**
     * 开启敏感数据保护
     *
     * @param deviceHiLinkId 设备id，最长40个字符
     * @param sensitiveDataAuthorizeResult 授权结果，最长8位的纯数字
     * @param callback 回调
     */
    public void openSensitiveProtected(String deviceHiLinkId,
        String sensitiveDataAuthorizeResult, final BaseCallback<String> callback) {
        // With no callback there is nowhere to report a result, so the method returns without
        // contacting the service.
        if (callback == null) {
            Log.warn(true, TAG, "openSensitiveProtected callback is null");
            return;
        }

        // 检查设备入参是否非法
        // 检查sensitiveDataAuthorizeResult入参是否合法
        if (!StringUtil.checkParamIsLegal(deviceHiLinkId, 40) ||
            !StringUtil.checkParamIsLegal(sensitiveDataAuthorizeResult, 8) ||
            !TextUtils.isDigitsOnly(sensitiveDataAuthorizeResult)) {
            // Because || short-circuits, isDigitsOnly runs only after both length checks pass. For
            // example, "12a" can pass the bound of 8 but fails the digit test. Rejection is
            // reported with -4 and an empty third argument, before the binder is looked up.
            Log.warn(true, TAG, "openSensitiveProtected params is invalid");
            callback.onResult(-4, "invalid params", "");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "openSensitiveProtected, aiLifeService is null");
            // The code -1 is shared with the RemoteException path below, so callers cannot tell an
            // unbound service from a failed call by code alone.
            callback.onResult(-1, "aiLifeService is null", "");
            return;
        }

        try {
            // Adapts the service's four-argument result to BaseCallback's three. The first String
            // is dropped, and errorCode, the device id and the authorization result are forwarded
            // in that order. Binder invokes the stub from outside, so the callback may run on a
            // binder thread rather than the caller's thread.
            ICommCallback commCallback = new ICommCallback.Stub() {
                @Override
                public void onResult(String result, int errorCode, String deviceHiLinkId,
                    String sensitiveDataAuthorizeResult) throws RemoteException {
                    callback.onResult(errorCode, deviceHiLinkId, sensitiveDataAuthorizeResult);
                }
            };
            // Returns once the request is handed over. The actual outcome reaches callback later
            // through commCallback, not through this method.
            aiLifeService.openSensitiveProtected(deviceHiLinkId, sensitiveDataAuthorizeResult, commCallback);
        } catch (RemoteException e) {
            // A RemoteException becomes -1, with a message where the device id would otherwise be.
            callback.onResult(-1, "openSensitiveProtected exception", "");
        }
    }

    /**
     * 开启安防服务
     *
     * @param deviceHiLinkId 设备id，最长40个字符
     * @param sensitiveDataAuthorizeResult 授权结果，最长8位的纯数字
     * @param requestCallback 请求回调
     */
    public void openSecurityService(String deviceHiLinkId, String sensitiveDataAuthorizeResult,
        final RequestCallback requestCallback) {
        // Same null-callback rule as openSensitiveProtected: the call is dropped without a report.
        if (requestCallback == null) {
            Log.warn(true, TAG, "openSecurityService callback is null");
            return;
        }

        // 检查设备入参是否非法
        // 检查sensitiveDataAuthorizeResult入参是否合法
        if (!StringUtil.checkParamIsLegal(deviceHiLinkId, 40) ||
            !StringUtil.checkParamIsLegal(sensitiveDataAuthorizeResult, 8) ||
            !TextUtils.isDigitsOnly(sensitiveDataAuthorizeResult)) {
            Log.warn(true, TAG, "openSecurityService params is invalid");
            // Only a code and a message are reported, because RequestCallback takes two arguments
            // rather than three.
            requestCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "openSecurityService, aiLifeService is null");
            // Reported with -1, the same code used for a RemoteException further down.
            requestCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        try {
            ICommCallback iCommCallback = new ICommCallback.Stub() {
                @Override
                public void onResult(String result, int errorCode, String deviceHiLinkId,
                    String sensitiveDataAuthorizeResult) throws RemoteException {
                    // Only errorCode and the service's device id are forwarded. RequestCallback's
                    // second argument therefore holds a device id on a remote result, but a
                    // message text on local failures.
                    requestCallback.onResult(errorCode, deviceHiLinkId);
                }
            };
            // The outcome is delivered asynchronously through iCommCallback, once the service
            // calls it.
            aiLifeService.openSecurityService(deviceHiLinkId, sensitiveDataAuthorizeResult, iCommCallback);
        } catch (RemoteException e) {
            requestCallback.onResult(-1, "openSecurityService exception");
        }
    }

    /**
     * 开启安防中心服务，需要服务支持对应版本
     *
     * @param deviceHiLinkId 设备id，最长40个字符
     * @param sensitiveDataAuthorizeResult 授权结果，最长8位的纯数字
     * @param requestCallback 操作结果返回回调
     */
    public void turnOnSecurityCenterService(String deviceHiLinkId,
        String sensitiveDataAuthorizeResult, final RequestCallback requestCallback) {
        if (requestCallback == null) {
            Log.warn(true, TAG, "turnOnSecurityCenterService callback is null");
            return;
        }

        // 检查设备入参是否非法
        // 检查sensitiveDataAuthorizeResult入参是否合法
        if (!StringUtil.checkParamIsLegal(deviceHiLinkId, 40) ||
            !StringUtil.checkParamIsLegal(sensitiveDataAuthorizeResult, 8) ||
            !TextUtils.isDigitsOnly(sensitiveDataAuthorizeResult)) {
            Log.warn(true, TAG, "turnOnSecurityCenterService params is invalid");
            // The parameter rules are identical to openSecurityService: a device id bound of 40
            // and a digits-only result with a bound of 8.
            requestCallback.onResult(-4, "params is invalid, pls check");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "turnOnSecurityCenterService aiLifeService is null");
            requestCallback.onResult(-1, "aiLifeService is null");
            return;
        }

        // The support check runs after the binder check, so a missing service reports -1 before
        // any version question arises. If isServiceSupport(7) returns false, the result is -5 and
        // the remote method is never invoked.
        if (!AiLifeProxyServiceManager.getInstance()
            .isServiceSupport(7)) {
            Log.warn(true, TAG, "turnOnSecurityCenterService version not match");
            requestCallback.onResult(-5, "service version is not supported");
            return;
        }

        try {
            ICommCallback iCommCallback = new ICommCallback.Stub() {
                @Override
                public void onResult(String result, int errorCode, String deviceHiLinkId,
                    String sensitiveDataAuthorizeResult) {
                    // Same mapping as openSecurityService: the first String and the last argument
                    // from the service are not passed on.
                    requestCallback.onResult(errorCode, deviceHiLinkId);
                }
            };
            aiLifeService.turnOnSecurityCenterService(deviceHiLinkId, sensitiveDataAuthorizeResult, iCommCallback);
        } catch (RemoteException e) {
            requestCallback.onResult(-1, "turnOnSecurityCenterService exception");
        }
    }

    /**
     * 关闭安全属性
     *
     * @param deviceHiLinkId 设备id
     * @param callback 回调函数
     */
    public void closeSensitiveProtected(String deviceHiLinkId, final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "closeSensitiveProtected callback is null");
            return;
        }

        // 检查设备入参是否非法
        if (!StringUtil.checkParamIsLegal(deviceHiLinkId, 40)) {
            Log.warn(true, TAG, "closeSensitiveProtected deviceId is invalid");
            // Only the device id is validated here, with a bound of 40. Closing takes no
            // authorization result.
            callback.onResult(-4, "deviceId is invalid", "");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "closeSensitiveProtected, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", "");
            return;
        }

        try {
            ICommCallback commCallback = new ICommCallback.Stub() {
                @Override
                public void onResult(String result, int errorCode, String deviceHiLinkId,
                    String sensitiveDataAuthorizeResult) throws RemoteException {
                    // The third argument comes from the service's callback, since no authorization
                    // value was sent in this request.
                    callback.onResult(errorCode, deviceHiLinkId, sensitiveDataAuthorizeResult);
                }
            };
            // Unlike the open methods, only the device id and the adapter are sent.
            aiLifeService.closeSensitiveProtected(deviceHiLinkId, commCallback);
        } catch (RemoteException e) {
            callback.onResult(-1, "closeSensitiveProtected exception", "");
        }
    }

    /**
     * 更新授权状态，需要服务支持对应版本
     *
     * @param sensitiveDataAuthorizeResult 授权结果
     * @param requestParam 请求参数,Bundle类型
     * @return true，操作成功，false为失败
     */
    public boolean updateAuthorizedStatus(int sensitiveDataAuthorizeResult, Bundle requestParam) {
        // A null Bundle is refused before the binder lookup. Its contents are not examined here.
        if (requestParam == null) {
            Log.warn(true, TAG, "updateAuthorizedStatus Bundle is null");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "turnOnSecurityCenterService aiLifeService is null");
            return false;
        }

        // Needs isServiceSupport(18) to return true. An unsupported service yields the same false
        // as every other failure, so callers cannot tell the cases apart.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(18)) {
            Log.warn(true, TAG, "turnOnSecurityCenterService version not match");
            return false;
        }

        try {
            // This call is synchronous: the service's boolean is returned directly, with no
            // callback involved.
            return aiLifeService.updateAuthorizedStatus(sensitiveDataAuthorizeResult, requestParam);
        } catch (RemoteException e) {
            Log.error(true, TAG, "turnOnSecurityCenterService exception");
            return false;
        }
    }

    /**
     * 查询当前设备是否可信
     *
     * @param type 设备类型
     * @param deviceId 设备id
     * @return true 信任  false 不信任
     */
    public boolean isTrustItem(ApiConstants.Type type, String deviceId) {
        // The deviceId check runs first and the null type check second. Either failure returns
        // false, which looks the same as a "not trusted" answer from the service.
        if (!StringUtil.checkParamIsLegal(deviceId, 40) || (type == null)) {
            Log.warn(true, TAG, "isTrustItem, params is invalid");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "isTrustItem, aiLifeService is null");
            return false;
        }

        try {
            // Passes type.getType() rather than the enum itself across the binder.
            return aiLifeService.isTrustItem(type.getType(), deviceId);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "isTrustItem exception");
            return false;
        }
    }

    /**
     * 查询当前设备是否支持可信圈
     *
     * @return 如果当前设备支持可信圈则返回true，否则返回false
     */
    public boolean isTrustCircleSupported() {
        // Takes no arguments. A false caused by a missing service or an exception is
        // indistinguishable from a real "not supported" answer.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "isTrustCircleSupported, aiLifeService is null");
            return false;
        }
        try {
            return aiLifeService.isTrustCircleSupported();
        } catch (RemoteException e) {
            Log.warn(true, TAG, "isTrustCircleSupported exception");
            return false;
        }
    }

    /**
     * 删除公钥
     *
     * @param type 设备类型
     * @param deviceId 设备id
     * @return true 删除成功，false 删除失败
     */
    public boolean deletePublicKey(ApiConstants.Type type, String deviceId) {
        // Same validation as isTrustItem: a device id bound of 40 and a non-null type.
        if (!StringUtil.checkParamIsLegal(deviceId, 40) || (type == null)) {
            Log.warn(TAG, "deletePublicKey, params is invalid");
            return false;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(TAG, "deletePublicKey, aiLifeService is null");
            return false;
        }
        try {
            // The service's boolean is returned unchanged.
            return aiLifeService.deletePublicKey(type.getType(), deviceId);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "deletePublicKey exception");
            return false;
        }
    }

    /**
     * HiLink id加密
     *
     * @param src 待加密的数据
     * @return 服务返回的加密结果，参数为空、服务不可用或异常时为空字符串
     */
    public String encryptHiLinkIdData(String src) {
        // Null or empty input returns "" without touching the binder. So "" means both empty input
        // and failure.
        if (src == null || src.isEmpty()) {
            return "";
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "encryptHiLinkIdData, aiLifeService is null");
            return "";
        }
        try {
            // The service's string is returned as-is, with no local check on its value.
            return aiLifeService.encryptHiLinkIdData(src);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "encryptHiLinkIdData exception");
        }
        // Reached only after a RemoteException has been caught and logged.
        return "";
    }

    /**
     * HiLink id解密
     *
     * @param src 待解密的数据
     * @return 服务返回的解密结果，参数为空、服务不可用或异常时为空字符串
     */
    public String decryptHiLinkIdData(String src) {
        // Mirrors encryptHiLinkIdData: the same empty-input shortcut and the same "" result on any
        // failure.
        if (src == null || src.isEmpty()) {
            return "";
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "decryptHiLinkIdData, aiLifeService is null");
            return "";
        }
        try {
            // The decrypted value comes back unchanged from the service.
            return aiLifeService.decryptHiLinkIdData(src);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "decryptHiLinkIdData exception");
        }
        return "";
    }

    /**
     * 请求授权，结果通过回调返回
     *
     * @param ownId 最长40个字符
     * @param deviceId 设备id，最长40个字符
     * @param sensitiveData 最长256个字符
     * @param messageId 最长40个字符
     * @param callback 回调
     */
    public void requestAuthorization(String ownId, String deviceId, String sensitiveData,
        String messageId, final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "requestAuthorization callback is empty");
            return;
        }
        // All four strings are checked. sensitiveData is bound to 256 and the other three to 40.
        // The first failing check stops the rest and leads to -4.
        if (!StringUtil.checkParamIsLegal(ownId, 40) ||
            !StringUtil.checkParamIsLegal(deviceId, 40) ||
            !StringUtil.checkParamIsLegal(sensitiveData, 256) ||
            !StringUtil.checkParamIsLegal(messageId, 40)) {
            Log.warn(true, TAG, "requestAuthorization invalid parameter");
            callback.onResult(-4, "invalid parameter", "");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "start requestAuthorization, aiLifeService is null");
            // Same -1 code as the exception path, with a different message.
            callback.onResult(-1, "aiLifeService not ready", "");
            return;
        }

        try {
            // The stub's deviceId and sensitiveData parameters shadow the method's own. The
            // forwarded values are the ones the service reports, not the ones the caller sent.
            ICommCallback commCallback = new ICommCallback.Stub() {
                @Override
                public void onResult(String result, int errorCode, String deviceId, String sensitiveData)
                    throws RemoteException {
                    callback.onResult(errorCode, deviceId, sensitiveData);
                }
            };
            // The authorization outcome arrives later through commCallback.
            aiLifeService.requestAuthorization(ownId, deviceId, sensitiveData, messageId, commCallback);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "requestAuthorization exception");
            callback.onResult(-1, "requestAuthorization, exception", "");
        }
    }

    /**
     * 通知设备用户公钥已删除
     *
     * @param deviceId 要通知的设备id
     * @param userDeletedPublicKey 最长40个字符
     * @param callback 回调
     */
    public void notifyDeviceDeleteUserPublicKey(String deviceId, String userDeletedPublicKey,
        final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(TAG, "notifyDeviceDeleteUserPublicKey, callback is null");
            return;
        }

        // 检查设备入参是否非法
        if (!StringUtil.checkParamIsLegal(deviceId, 40) ||
            !StringUtil.checkParamIsLegal(userDeletedPublicKey, 40)) {
            // Both ids are checked with a bound of 40. Either failure yields -4 before the binder
            // is looked up.
            Log.warn(TAG, "notifyDeviceDeleteUserPublicKey, invalid param");
            callback.onResult(-4, "invalid param", "");
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(TAG, "notifyDeviceDeleteUserPublicKey, aiLifeService is null");
            callback.onResult(-1, "service not ready", "");
            return;
        }

        try {
            ICommCallback commCallback = new ICommCallback.Stub() {
                @Override
                public void onResult(String result, int errorCode, String srcDeviceId, String payload) {
                    // Forwards errorCode, the service-reported srcDeviceId and payload. The first
                    // String from the service is dropped.
                    callback.onResult(errorCode, srcDeviceId, payload);
                }
            };
            // The delete notice is sent asynchronously, and the device's reply comes back through
            // commCallback.
            aiLifeService.notifyDeviceDeleteUserPublicKey(deviceId, userDeletedPublicKey, commCallback);
        } catch (RemoteException e) {
            Log.error(TAG, "notifyDeviceDeleteUserPublicKey exception");
            // A RemoteException is logged as an error and reported to the caller as -1.
            callback.onResult(-1, "notifyDeviceDeleteUserPublicKey, exception", "");
        }
    }
}
