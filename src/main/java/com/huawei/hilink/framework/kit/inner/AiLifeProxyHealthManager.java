/*
 * Forwards health-service requests from a caller's BaseCallback to the IAiLifeCoreService binder
 * held by AiLifeProxyServiceManager. These cover contacts, notification settings, opening and
 * closing services, device binding, sleep, breath and summary data, health events and cared
 * persons. Every request method first drops the call with a warning when the callback is null,
 * then reports -4 for rejected arguments where it checks them, then reports -1 when no binder is
 * available, and only then issues the remote call with an adapter callback. The adapter copies the
 * remote error code and info through, and either passes the result string unchanged or parses it
 * with JsonUtil into an entity or a list. A RemoteException thrown while issuing the call is
 * reported as -1 with a message naming the method. Instances hold no request state, so the shared
 * instance is only a common access point.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.healthservice.BaseInfoEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.BreathFrequencyEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.CaredPersonEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.ContactListEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.HsSingleEventEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.HsSummaryEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.NotifySettingsEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.SleepDetailEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.SleepFragmentEntity;
import com.huawei.hilink.framework.kit.entity.healthservice.SumSleepReportEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.kit.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Health manager of AiLifeProxy, including health api.
 */
public class AiLifeProxyHealthManager {
    /**
     * Log tag passed to every Log.warn call in this class, so health warnings appear under the
     * same tag as the rest of the proxy's logging.
     */
    public static final String TAG = "AiLifeProxy";

    /**
     * Eagerly created shared instance that getInstance returns. Instances carry no fields of their
     * own, so an instance built with either constructor behaves exactly like this one.
     */
    public static AiLifeProxyHealthManager instance = new AiLifeProxyHealthManager();

    public AiLifeProxyHealthManager() {
    }

    /**
     * Same as the no-argument constructor; the argument is ignored.
     *
     * @param i ignored
     */
    public AiLifeProxyHealthManager(int i) {
    }

    /**
     * Get singleton instance.
     *
     * @return singleton instance
     */
    public static AiLifeProxyHealthManager getInstance() {
        return instance;
    }

    /**
     * Reports code -4 with a generic message. Some methods report -4 with their own
     * method-specific text instead, so callers should branch on the code, not the message.
     */
    public static <T> void notifyInvalidParameter(BaseCallback<T> callback) {
        callback.onResult(-4,
                "invalid parameter", null);
    }

    /**
     * Reports -1 when no binder is available. A RemoteException from a call is also reported as
     * -1, so only the message text tells the two cases apart, for example onResult(-1,
     * "aiLifeService is null", null) versus onResult(-1, "addContact exception", null).
     */
    public static <T> void notifyServiceUnavailable(BaseCallback<T> callback) {
        callback.onResult(-1, "aiLifeService is null", null);
    }

    /**
     * Add contact.
     *
     * @param userId userId
     * @param name contact name
     * @param telephone contact telephone
     * @param callback callback
     */
    public void addContact(String userId, String name, String telephone,
            BaseCallback<String> callback) {
        // A null callback leaves no way to report anything, so the request is dropped after a
        // warning and nothing reaches the service. Each method below starts with the same guard
        // before doing any other work.
        if (callback == null) {
            Log.warn(true, TAG, "addContact callback is null");
            return;
        }
        // Each of the three strings must pass StringUtil.checkParamIsLegal with a limit of 128.
        // The || chain stops at the first rejected value, and any rejection ends the call with -4
        // before the binder is looked up, so no remote work happens for bad input.
        if (!StringUtil.checkParamIsLegal(userId, 128)
                || !StringUtil.checkParamIsLegal(name, 128)
                || !StringUtil.checkParamIsLegal(telephone, 128)) {
            callback.onResult(-4,
                    "addContact invalid parameter", null);
            return;
        }
        // The binder is fetched from the manager on every call rather than kept in a field, so
        // each request uses whatever binder the manager holds at that moment.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        // A null binder means no remote call can be made. The caller gets -1 through
        // notifyServiceUnavailable and the method returns without sending anything.
        if (aiLifeService == null) {
            Log.warn(true, TAG, "addContact, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The anonymous ICommCallback.Stub is the channel the service answers through. Like
            // any AIDL stub it may be invoked later and on a binder thread, so the caller's
            // callback must not assume it runs on the thread that made the request.
            aiLifeService.addContact(userId, name, telephone, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    // The service's error code, info and raw result string go straight to the
                    // caller. The serviceId argument of the stub is ignored.
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            // Only a RemoteException raised while issuing the call lands here. The caller then
            // sees -1, the same code as a missing binder, with this method's own message.
            callback.onResult(-1, "addContact exception", null);
        }
    }

    /**
     * Modify contact.
     *
     * @param userId userId
     * @param contactId contact id
     * @param callback callback
     */
    public void modifyContact(String userId, String contactId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "modifyContact callback is null");
            return;
        }
        // Both ids must pass the same 128 limit. A rejection uses the method-specific message
        // rather than notifyInvalidParameter's generic text, but the code is -4 either way.
        if (!StringUtil.checkParamIsLegal(userId, 128)
                || !StringUtil.checkParamIsLegal(contactId, 128)) {
            callback.onResult(-4,
                    "modifyContact invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "modifyContact, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // Only the two ids are sent, and the adapter is a plain pass-through like
            // addContact's, so the result string is delivered as-is.
            aiLifeService.modifyContact(userId, contactId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode,
                        String errorInfo, String resultString) throws RemoteException {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "modifyContact exception", null);
        }
    }

    /**
     * Delete contact.
     *
     * @param userId userId
     * @param contactId contact id
     * @param callback callback
     */
    public void deleteContact(String userId, String contactId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "deleteContact callback is null");
            return;
        }
        // Same two-id check as modifyContact. A rejected id stops the request before the binder
        // lookup.
        if (!StringUtil.checkParamIsLegal(userId, 128)
                || !StringUtil.checkParamIsLegal(contactId, 128)) {
            callback.onResult(-4,
                    "deleteContact invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "deleteContact, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The service's reply is forwarded without parsing, so the caller interprets
            // resultString itself.
            aiLifeService.deleteContact(userId, contactId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "deleteContact exception", null);
        }
    }

    /**
     * Get list of contact.
     *
     * @param userId userId
     * @param callback callback
     */
    public void getContactList(String userId, BaseCallback<ContactListEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "addContact callback is null");
            return;
        }
        // Only userId is checked here, against the same 128 limit used for the contact methods.
        if (!StringUtil.checkParamIsLegal(userId, 128)) {
            callback.onResult(-4,
                    "getContactList invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getContactList, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            aiLifeService.getContactList(userId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    // The result string is parsed into a ContactListEntity before delivery, so the
                    // callback receives an entity rather than JSON. What arrives for an empty or
                    // malformed string is whatever JsonUtil.parseObject returns for it.
                    callback.onResult(errorCode, errorInfo,
                            JsonUtil.parseObject(resultString, ContactListEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "getContactList exception", null);
        }
    }

    /**
     * Get captcha.
     *
     * @param userId userId
     * @param telephone contact telephone
     * @param callback callback
     */
    public void getVerifyCode(String userId, String telephone, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getVerifyCode callback is null");
            return;
        }
        // Both userId and the telephone string must pass the 128 limit. Either failing gives -4
        // with the getVerifyCode message.
        if (!StringUtil.checkParamIsLegal(userId, 128)
                || !StringUtil.checkParamIsLegal(telephone, 128)) {
            callback.onResult(-4,
                    "getVerifyCode invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getVerifyCode, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The reply string is forwarded unchanged. Any code the service issues is not stored
            // or inspected here.
            aiLifeService.getVerifyCode(userId, telephone, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "getVerifyCode exception", null);
        }
    }

    /**
     * Get notify settings.
     *
     * @param userId userId
     * @param callback NotifySettingsEntity callback
     */
    public void getNotifySettings(String userId, BaseCallback<NotifySettingsEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getNotifySettings callback is null");
            return;
        }
        // Only userId is validated, with the same 128 limit.
        if (!StringUtil.checkParamIsLegal(userId, 128)) {
            callback.onResult(-4,
                    "getNotifySettings invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getNotifySettings, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            aiLifeService.getNotifySettings(userId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    // The response is turned into a NotifySettingsEntity with JsonUtil.parseObject
                    // inside the binder callback, so parsing runs on whatever thread delivers the
                    // reply.
                    callback.onResult(errorCode, errorInfo,
                            JsonUtil.parseObject(resultString, NotifySettingsEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "getNotifySettings exception", null);
        }
    }

    /**
     * Set notify settings.
     *
     * @param userId userId
     * @param sceneId sceneId
     * @param callback callback
     */
    public void setNotifySettings(String userId, String sceneId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "setNotifySettings callback is null");
            return;
        }
        // Both userId and sceneId must pass the 128 limit before anything is sent.
        if (!StringUtil.checkParamIsLegal(userId, 128)
                || !StringUtil.checkParamIsLegal(sceneId, 128)) {
            callback.onResult(-4,
                    "setNotifySettings invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "setNotifySettings, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The reply is passed through as a string. The caller's BaseCallback<String> receives
            // the raw result.
            aiLifeService.setNotifySettings(userId, sceneId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "setNotifySettings exception", null);
        }
    }

    /**
     * Extended interface for set notification switch
     *
     * @param userId userId
     * @param sceneId sceneId
     * @param callback callback
     */
    public void setNotifySettingsExtend(String userId, String sceneId,
            BaseCallback<String> callback) {
        // Uses the same log text and error messages as setNotifySettings. Only the remote method
        // invoked differs, so the logs and messages alone do not show which of the two variants
        // ran.
        if (callback == null) {
            Log.warn(true, TAG, "setNotifySettings callback is null");
            return;
        }
        if (!StringUtil.checkParamIsLegal(userId, 128)
                || !StringUtil.checkParamIsLegal(sceneId, 128)) {
            callback.onResult(-4,
                    "setNotifySettings invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "setNotifySettings, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // Calls setNotifySettingsExtend on the service with the same two arguments. The
            // adapter is the same pass-through as in setNotifySettings.
            aiLifeService.setNotifySettingsExtend(userId, sceneId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "setNotifySettings exception", null);
        }
    }

    /**
     * Reset service data.
     *
     * @param userId userId
     * @param callback callback
     */
    public void resetServiceData(String userId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "resetServiceData callback is null");
            return;
        }
        // userId alone is checked with the 128 limit. A rejection stops the reset before the
        // service is contacted.
        if (!StringUtil.checkParamIsLegal(userId, 128)) {
            callback.onResult(-4,
                    "resetServiceData invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "resetServiceData, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The reset is requested remotely, and its outcome arrives only through this adapter,
            // which forwards code, info and result string unchanged.
            aiLifeService.resetServiceData(userId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                                     String resultString) throws RemoteException {
                        callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "resetServiceData exception", null);
        }
    }

    /**
     * Open service.
     *
     * @param userId userId
     * @param serviceId serviceId
     * @param callback BaseInfoEntity callback
     */
    public void openService(String userId, String serviceId, BaseCallback<BaseInfoEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "openService callback is null");
            return;
        }
        // userId and serviceId must both pass the 128 limit. Either failing gives -4 with the
        // openService message.
        if (!StringUtil.checkParamIsLegal(userId, 128) || !StringUtil
                .checkParamIsLegal(serviceId, 128)) {
            callback.onResult(-4,
                    "openService invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "openService, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The stub's own serviceId parameter shadows the method's serviceId argument. The
            // adapter uses neither and parses the result string into a BaseInfoEntity.
            aiLifeService.openService(userId, serviceId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    callback.onResult(errorCode, errorInfo,
                            JsonUtil.parseObject(resultString, BaseInfoEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "openService exception", null);
        }
    }

    /**
     * Close service.
     *
     * @param userId userId
     * @param deviceId deviceId
     * @param serviceId serviceId
     * @param callback callback
     */
    public void closeService(String userId, String deviceId, String serviceId,
            BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "closeService callback is null");
            return;
        }
        // Only serviceId is checked here. userId and deviceId are forwarded to the service as
        // given, including null or empty values.
        if (!StringUtil.checkParamIsLegal(serviceId, 128)) {
            callback.onResult(-4,
                    "closeService invalid parameter", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "closeService, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // All three ids go to the service. As in openService, the stub's serviceId parameter
            // shadows the outer one and is not read.
            aiLifeService.closeService(userId, deviceId, serviceId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) throws RemoteException {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "closeService exception", null);
        }
    }

    /**
     * Get sleep report.
     *
     * @param mode mode
     * @param userId userId
     * @param startDate startDate
     * @param endDate endDate
     * @param callback SumSleepReportEntity list callback
     */
    public void getSleepReport(int mode, String userId, long startDate, long endDate,
            BaseCallback<List<SumSleepReportEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSleepReport callback is null");
            return;
        }
        // A rejected userId goes through notifyInvalidParameter, so the caller gets -4 with the
        // generic message rather than a method-specific one.
        if (!StringUtil.checkParamIsLegal(userId, 128)) {
            notifyInvalidParameter(callback);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSleepReport, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // mode and the startDate and endDate longs are forwarded without any range or ordering
            // checks, so the service alone decides what an end before the start means.
            aiLifeService.getSleepReport(mode, userId, startDate, endDate,
                    new LargeClientCallback() {
                        @Override
                        public void onResult(int errorCode, String errorInfo, String resultString) {
                            // The reply is parsed as a JSON array of SumSleepReportEntity, so the
                            // caller receives a List rather than the raw string.
                            callback.onResult(errorCode, errorInfo, JsonUtil.parseArray(
                                    resultString, SumSleepReportEntity.class));
                        }
                    });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "getSleepReport exception", null);
        }
    }

    /**
     * Bind health device.
     *
     * @param userId userId
     * @param deviceId deviceId
     * @param deviceType deviceType
     * @param callback callback
     */
    public void bindHealthDevice(String userId, String deviceId, String deviceType,
            BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "bindHealthDevice callback is invalid");
            return;
        }
        // No argument is validated, so userId, deviceId and deviceType reach the service as given.
        // The only local failures are a null callback, a missing binder or a RemoteException.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "bindHealthDevice, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The adapter forwards the bind result unchanged. Its onResult declares no
            // RemoteException, unlike the contact adapters, but otherwise behaves identically.
            aiLifeService.bindHealthDevice(userId, deviceId, deviceType, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "bindHealthDevice exception", null);
        }
    }

    /**
     * Unbind health device.
     *
     * @param userId userId
     * @param deviceId deviceId
     * @param callback callback
     */
    public void unbindHealthDevice(String userId, String deviceId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "unbindHealthDevice callback is invalid");
            return;
        }
        // As with bindHealthDevice, userId and deviceId are not checked locally, so the binder
        // lookup is the first step after the callback guard.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "unbindHealthDevice, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The unbind outcome comes back only through this pass-through adapter.
            aiLifeService.unbindHealthDevice(userId, deviceId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "unbindHealthDevice exception", null);
        }
    }

    /**
     * Update event read flag.
     *
     * @param eventId eventId
     * @param callback callback
     */
    public void updateEventReadFlag(String eventId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "updateEventReadFlag callback is null");
            return;
        }
        // eventId is not validated, so null or empty ids are sent to the service.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "updateEventReadFlag, aiLifeService is null");
            // Reports the same code and message that notifyServiceUnavailable would, written
            // inline.
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // The stub's first parameter, named s here, is the same unused service identifier the
            // other adapters ignore.
            aiLifeService.updateEventReadFlag(eventId, new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int errorCode, String errorInfo,
                    String resultString) {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                "updateEventReadFlag exception", null);
        }
    }

    /**
     * Query sleep detail ex.
     *
     * @param userId userId
     * @param callback SleepDetail list callback
     */
    public void querySleepDetailEx(String userId, BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "querySleepDetailEx callback is invalid");
            return;
        }
        // userId is forwarded unchecked. This Ex variant takes no device or time range, unlike
        // querySleepDetail.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "querySleepDetailEx, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            aiLifeService.querySleepDetailEx(userId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                    String resultString) {
                    // The reply is parsed as a JSON array of SleepDetailEntity.SleepDetail, the
                    // same element type querySleepDetail delivers.
                    callback.onResult(errorCode, errorInfo, JsonUtil.parseArray(resultString,
                        SleepDetailEntity.SleepDetail.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                "querySleepDetailEx exception", null);
        }
    }

    /**
     * Query sleep fragment ex.
     *
     * @param userId userId
     * @param callback SleepFragment list callback
     */
    public void querySleepFragmentEx(String userId, BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "querySleepFragmentEx callback is invalid");
            return;
        }
        // userId is forwarded unchecked, mirroring querySleepDetailEx.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "querySleepFragmentEx, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            aiLifeService.querySleepFragmentEx(userId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                    String resultString) {
                    // The reply is parsed into SleepFragmentEntity.SleepFragment elements. Parsing
                    // happens in the binder callback before the caller's callback runs.
                    callback.onResult(errorCode, errorInfo,
                        JsonUtil.parseArray(resultString,
                            SleepFragmentEntity.SleepFragment.class));
                }
            });
        } catch (RemoteException e) {
            // The message matches querySleepFragment's, so the text alone does not show which
            // variant failed.
            callback.onResult(-1,
                "querySleepFragment exception", null);
        }
    }

    /**
     * Query sleep detail.
     *
     * @param userId userId
     * @param deviceId deviceId
     * @param start start
     * @param end end
     * @param callback SleepDetail list callback
     */
    public void querySleepDetail(String userId, String deviceId, long start, long end,
            BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "querySleepDetail callback is invalid");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "querySleepDetail, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // start and end go to the service as raw longs with no ordering or range check, and
            // deviceId is not validated.
            aiLifeService.querySleepDetail(userId, deviceId, start, end, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) {
                    // Delivers a List of SleepDetail parsed from the JSON array reply.
                    callback.onResult(errorCode, errorInfo, JsonUtil.parseArray(resultString,
                            SleepDetailEntity.SleepDetail.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "querySleepDetail exception", null);
        }
    }

    /**
     * Query sleep fragment.
     *
     * @param userId userId
     * @param deviceId deviceId
     * @param start start
     * @param end end
     * @param callback SleepFragment list callback
     */
    public void querySleepFragment(String userId, String deviceId, long start, long end,
            BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "querySleepFragment callback is invalid");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "querySleepFragment, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // Same argument handling as querySleepDetail: no local checks on userId, deviceId,
            // start or end.
            aiLifeService.querySleepFragment(userId, deviceId, start, end, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) {
                    // The reply is parsed as an array of SleepFragment before delivery.
                    callback.onResult(errorCode, errorInfo,
                            JsonUtil.parseArray(resultString, SleepFragmentEntity.SleepFragment.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "querySleepFragment exception", null);
        }
    }

    /**
     * Query breath frequency.
     *
     * @param userId userId
     * @param callback BreathFrequencyEntity callback
     */
    public void queryBreathFrequency(String userId, BaseCallback<BreathFrequencyEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "queryBreathFragment callback is invalid");
            return;
        }
        // userId is not validated. The log and error messages say "Fragment" though the data
        // requested is breath frequency, so searches for this method's logs must use that text.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "queryBreathFragment, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            aiLifeService.queryBreathFrequency(userId, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode, String errorInfo,
                        String resultString) {
                    // A single BreathFrequencyEntity is parsed from the reply, not a list.
                    callback.onResult(errorCode, errorInfo,
                            JsonUtil.parseObject(resultString, BreathFrequencyEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "queryBreathFragment exception", null);
        }
    }

    /**
     * Get summary list.
     *
     * @param type type
     * @param userId userId
     * @param deviceId deviceId
     * @param callback HsSummaryEntity list callback
     */
    public void getSummaryList(int type, String userId, String deviceId,
            BaseCallback<List<HsSummaryEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSummaryList callback is null");
            return;
        }
        // type, userId and deviceId are forwarded unchecked. The callback guard and the binder
        // check are the only local gates.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSummaryList, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // Uses LargeClientCallback like getSleepReport. The reply is parsed as an array of
            // HsSummaryEntity.
            aiLifeService.getSummaryList(type, userId, deviceId, new LargeClientCallback() {
                @Override
                public void onResult(int errorCode, String errorInfo, String resultString) {
                    callback.onResult(errorCode, errorInfo,
                            JsonUtil.parseArray(resultString, HsSummaryEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "getSummaryList exception", null);
        }
    }

    /**
     * Change health short card sequence.
     *
     * @param healthCardList health short card list
     * @param callback callback
     */
    public void changeHsCardSequence(List<String> healthCardList, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "changeHsCardSequence callback is null");
            return;
        }
        // A null or empty list is rejected with -4 before the binder lookup. The elements
        // themselves are not checked, so null or duplicate card entries are sent as given.
        if (healthCardList == null || healthCardList.isEmpty()) {
            notifyInvalidParameter(callback);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        // Unlike most methods here, a missing binder is reported without logging a warning.
        if (aiLifeService == null) {
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // The list is passed straight to the binder call, and the reply is forwarded as an
            // unparsed string.
            aiLifeService.changeHsCardSequence(healthCardList, new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode,
                        String errorInfo, String resultString) throws RemoteException {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "changeHsCardSequence exception", null);
        }
    }

    /**
     * Get health event entity by healthCardType.
     *
     * @param healthCardType health card type
     * @param userId user Id
     * @param callback callback
     */
    public void getHealthEvent(int healthCardType, String userId, BaseCallback<HsSingleEventEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getHealthEvent callback is null");
            return;
        }

        // healthCardType and userId are not validated. As in changeHsCardSequence, no warning is
        // logged when the binder is missing.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            notifyServiceUnavailable(callback);
            return;
        }

        try {
            // The LargeClientCallback adapter parses the reply into a single HsSingleEventEntity
            // for the caller.
            aiLifeService.getHealthEvent(healthCardType, userId, new LargeClientCallback() {
                @Override
                public void onResult(int errorCode, String errorInfo, String resultString) {
                    callback.onResult(errorCode, errorInfo, JsonUtil.parseObject(resultString,
                            HsSingleEventEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "getHealthEvent exception", null);
        }
    }

    /**
     * Notified health card information has read.
     *
     * @param healthCardSequence card sequences
     * @param callback callback
     */
    public void notifyEventRead(String healthCardSequence, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getRooms callback is null");
            return;
        }
        // TextUtils.isEmpty treats null and the empty string alike, so both give -4. No 128 length
        // limit applies here, unlike the checkParamIsLegal-based methods.
        if (TextUtils.isEmpty(healthCardSequence)) {
            notifyInvalidParameter(callback);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getRooms, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }
        try {
            // Uses LargeClientCallback, but the reply string is passed through without parsing.
            aiLifeService.notifyEventRead(healthCardSequence, new LargeClientCallback() {
                @Override
                public void onResult(int errorCode, String errorInfo, String resultString) {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "notifyEventRead exception", null);
        }
    }

    /**
     * Submit report error.
     *
     * @param eventId eventId
     * @param callback callback
     */
    public void notifyMistakeReport(String eventId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getRooms callback is null");
            return;
        }

        // Only emptiness is checked: null or empty eventId gives -4 through
        // notifyInvalidParameter, and any non-empty value is sent.
        if (TextUtils.isEmpty(eventId)) {
            notifyInvalidParameter(callback);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getRooms, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }

        try {
            // The report outcome is forwarded unparsed through a LargeClientCallback adapter.
            aiLifeService.notifyMistakeReport(eventId, new LargeClientCallback() {
                @Override
                public void onResult(int errorCode, String errorInfo, String resultString) {
                    callback.onResult(errorCode, errorInfo, resultString);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "notifyMistakeReport exception", null);
        }
    }

    /**
     * Add cared person.
     *
     * @param name name
     * @param imei imei
     * @param searchId search id
     * @param extra extra info
     * @param callback callback
     */
    public void addCaredPerson(String name, String imei,
             int searchId,  String extra, BaseCallback<CaredPersonEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "addCaredPerson callback is invalid");
            return;
        }

        // None of name, imei, searchId or extra is validated, so even null strings reach the
        // service.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "addCaredPerson, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }

        try {
            // searchId is sent as an int and extra as a plain string. Unlike modifyCaredPerson,
            // extra is not serialized here.
            aiLifeService.addCaredPerson(name, imei, searchId, extra,
                    new ICommCallback.Stub() {
                        @Override
                        public void onResult(String serviceId, int errorCode,
                                String errorInfo, String resultString) {
                            // The reply is parsed into a single CaredPersonEntity, so the
                            // callback's type differs from the string result of the other
                            // cared-person calls.
                            callback.onResult(errorCode, errorInfo, JsonUtil.parseObject(resultString,
                                CaredPersonEntity.class));
                        }
                    });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "addCaredPerson exception", null);
        }
    }

    /**
     * Delete cared person.
     *
     * @param accountSpaceId account space id
     * @param contactName contact name
     * @param callback callback
     */
    public void deleteCaredPerson(String accountSpaceId,
             String contactName, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "deleteCaredPerson callback is invalid");
            return;
        }

        // accountSpaceId and contactName are not checked before the binder lookup.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "deleteCaredPerson, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }

        try {
            // The delete outcome is delivered as the raw result string.
            aiLifeService.deleteCaredPerson(accountSpaceId, contactName,
                    new ICommCallback.Stub() {
                        @Override
                        public void onResult(String serviceId, int errorCode,
                                String errorInfo, String resultString) {
                            callback.onResult(errorCode, errorInfo, resultString);
                        }
                    });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "deleteCaredPerson exception", null);
        }
    }

    /**
     * Modify cared person.
     *
     * @param name name
     * @param imei imei
     * @param extra extra info, sent as JSON
     * @param callback callback
     */
    public void modifyCaredPerson(String name,  String imei, Map<String, Object> extra,
            BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "modifyCaredPerson callback is invalid");
            return;
        }
        // Empty name or imei, or a null extra map, gives -4. An empty map passes this check and is
        // sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(imei) || extra == null) {
            notifyInvalidParameter(callback);
            return;
        }

        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "modifyCaredPerson, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }

        try {
            // The map is serialized with JsonUtil.toJsonString on the caller's thread before the
            // binder call, so the service receives JSON text, not the map itself.
            aiLifeService.modifyCaredPerson(name, imei, JsonUtil.toJsonString(extra),
                    new ICommCallback.Stub() {
                        @Override
                        public void onResult(String serviceId, int errorCode,
                                String errorInfo, String resultString) {
                            callback.onResult(errorCode, errorInfo,
                                    resultString);
                        }
                    });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "modifyCaredPerson exception", null);
        }
    }

    /**
     * Query cared person list.
     * @param userName userName
     * @param callback callback
     */
    public void queryCaredPerson(String userName, BaseCallback<List<CaredPersonEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "queryCaredPerson callback is invalid");
            return;
        }

        // userName is forwarded unchecked, so null or empty names reach the service.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "queryCaredPerson, aiLifeService is null");
            notifyServiceUnavailable(callback);
            return;
        }

        try {
            aiLifeService.queryCaredPerson(userName,  new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int errorCode,
                        String errorInfo, String resultString) {
                    // The reply is parsed as an array of CaredPersonEntity, the same entity type
                    // addCaredPerson returns singly.
                    callback.onResult(errorCode, errorInfo,
                            JsonUtil.parseArray(resultString, CaredPersonEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1,
                    "queryCaredPerson exception", null);
        }
    }

}
