/*
 * Forwards subsystem, weather and security queries and subsystem control commands to the AI Life
 * core service binder, and hands each reply to the caller's BaseCallback. Every public request
 * method follows one sequence: return after logging if the callback is null, report an error code
 * for a missing subsystem source or binder, pack parameters into a Bundle, then call the binder
 * with a callback that parses the JSON reply into entity types. A RemoteException thrown while
 * dispatching is reported as code -1. Binder access and capability checks go through the
 * AiLifeProxyServiceManager singleton. This class keeps no per-call state beyond its one
 * holder-created instance.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.ControlSubSystemInfo;
import com.huawei.hilink.framework.kit.entity.subsystem.HomeWeatherEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.SubsystemEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.SubsystemProfileEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.util.List;
import java.util.Objects;

/**
 * ai life proxy subsystem manager
 */
public class AiLifeProxySubsystemManager {
    /**
     * Log tag shared by every warning and error written in this class.
     */
    public static final String TAG = AiLifeProxySubsystemManager.class.getSimpleName();

    /**
     * Bundle keys understood by the core service; scope, type, roomId and homeId are sent only by
     * the home and room subsystem queries.
     */
    public static final String KEY_SCOPE = "scope";

    public static final String KEY_TYPE = "type";

    public static final String KEY_ROOM_ID = "roomId";

    public static final String KEY_HOME_ID = "homeId";

    /**
     * This key and the three below are filled only by controlSubsystem from the
     * ControlSubSystemInfo fields.
     */
    public static final String KEY_CAP_ID = "capId";

    public static final String KEY_CONTROL_PARAM = "controlParam";

    public static final String KEY_TRACE_ID = "traceId";

    public static final String KEY_SPAN_ID = "spanId";

    /**
     * Scope values: getHomeSubsystem sends SCOPE_HOME and getRoomSubsystem sends SCOPE_ROOM, both
     * through the same getSubsystem binder call.
     */
    public static final String SCOPE_HOME = "home";

    public static final String SCOPE_ROOM = "room";

    /**
     * Private, so the only instance is the one created by the nested holder.
     */
    private AiLifeProxySubsystemManager() {
    }

    /**
     * get aiLifeProxySubsystemManager instance
     *
     * @return aiLifeProxySubsystemManager instance
     */
    public static AiLifeProxySubsystemManager getInstance() {
        // The holder's static field is built during that class's initialization, which the JVM
        // runs once and thread-safely on first use.
        return AiLifeProxySubsystemManagerHolder.getInstance();
    }

    /**
     * get subsystem by id
     *
     * @param subsystemSource subsystem source
     * @param subsystemId subsystem id
     * @param callback callback
     */
    public void getSubsystemById(ApiConstants.SubsystemSource subsystemSource, String subsystemId,
            BaseCallback<SubsystemEntity> callback) {
        // With no callback there is nowhere to report a result, so the request is dropped without
        // touching the binder.
        if (callback == null) {
            Log.warn(true, TAG, "getSubsystemById callback is null");
            return;
        }
        // A null source is rejected with -4 because getSource() is dereferenced below; subsystemId
        // is not checked and is forwarded as given.
        if (subsystemSource == null) {
            callback.onResult(-4,
                "params is invalid, pls check" , null);
            return;
        }
        // The binder is looked up on each call; when none is available the caller gets -1 and no
        // remote call is attempted.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSubsystemById, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // No extra options are needed here, so an empty Bundle is sent; the reply's callbackId
            // is ignored.
            aiLifeService.getSubsystemInfo(subsystemSource.getSource(), subsystemId, new Bundle(),
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String callbackId, int retCode, String retMessage,
                        String data) throws RemoteException {
                        // retCode and retMessage pass through unchanged, and the payload is parsed
                        // as a single SubsystemEntity.
                        callback.onResult(retCode, retMessage,
                            JsonUtil.parseObject(data, SubsystemEntity.class));
                    }
                });
        } catch (RemoteException e) {
            // A failed dispatch is reported as -1 without logging, unlike getSubsystemProfile,
            // which also logs an error.
            callback.onResult(-1, "getSubsystemById exception", null);
        }
    }

    /**
     * get subsystem profile
     *
     * @param subsystemId subsystem id
     * @param callback callback
     */
    public void getSubsystemProfile(String subsystemId, BaseCallback<SubsystemProfileEntity> callback) {
        // No source parameter exists here, so only the callback and binder checks apply.
        if (callback == null) {
            Log.warn(true, TAG, "getSubsystemProfile callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSubsystemProfile, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // subsystemId is forwarded without validation; the service decides how to handle a
            // null or unknown id.
            aiLifeService.getSubsystemProfile(subsystemId, new Bundle(), new ICommCallback.Stub() {
                @Override
                public void onResult(String callbackId, int retCode, String retMessage,
                        String data) throws RemoteException {
                    callback.onResult(retCode, retMessage,
                            JsonUtil.parseObject(data, SubsystemProfileEntity.class));
                }
            });
        } catch (RemoteException e) {
            // Logged before reporting so a failed binder call is visible even if the caller
            // ignores the -1 result.
            Log.error(true, TAG, "getSubsystemProfile, RemoteException");
            callback.onResult(-1, "getSubsystemProfile exception", null);
        }
    }

    /**
     * get home subsystem
     *
     * @param subsystemSource subsystem source
     * @param homeId home id
     * @param type type
     * @param callback callback
     */
    public void getHomeSubsystem(ApiConstants.SubsystemSource subsystemSource, String homeId, List<String> type,
        BaseCallback<List<SubsystemEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getHomeSubsystem callback is null");
            return;
        }
        if (subsystemSource == null) {
            callback.onResult(-4,
                "params is invalid, pls check" , null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getHomeSubsystem, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // The Bundle is built inside the try only for convenience, since Bundle puts do not
            // throw RemoteException.
            Bundle extras = new Bundle();
            extras.putString(KEY_SCOPE, SCOPE_HOME);
            // The type filter travels as one JSON string, so a list of two type names arrives as a
            // single JSON array text rather than a string array.
            extras.putString(KEY_TYPE, JsonUtil.toJsonString(type));
            // homeId is not validated; a null value is simply stored under the key.
            extras.putString(KEY_HOME_ID, homeId);
            // The home and room queries share this binder method, and the service tells them apart
            // by the scope value.
            aiLifeService.getSubsystem(subsystemSource.getSource(), extras,
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String callbackId, int retCode, String retMessage,
                        String data) throws RemoteException {
                        // The reply is parsed as a list of SubsystemEntity, while getSubsystemById
                        // parses a single object.
                        callback.onResult(retCode, retMessage,
                            JsonUtil.parseArray(data, SubsystemEntity.class));
                    }
                }
            );
        } catch (RemoteException e) {
            callback.onResult(-1,
                "getHomeSubsystem exception", null);
        }
    }

    /**
     * get room subsystem
     *
     * @param subsystemSource subsystem source
     * @param homeId home id
     * @param roomId room id
     * @param type type
     * @param callback callback
     */
    public void getRoomSubsystem(ApiConstants.SubsystemSource subsystemSource, String homeId, String roomId,
        List<String> type, BaseCallback<List<SubsystemEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getRoomSubsystem callback is null");
            return;
        }
        if (subsystemSource == null) {
            callback.onResult(-4,
                "params is invalid, pls check" , null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getRoomSubsystem, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            Bundle extras = new Bundle();
            // The room scope differs from the home query only in this scope value and the extra
            // roomId entry.
            extras.putString(KEY_SCOPE, SCOPE_ROOM);
            extras.putString(KEY_TYPE, JsonUtil.toJsonString(type));
            extras.putString(KEY_ROOM_ID, roomId);
            extras.putString(KEY_HOME_ID, homeId);
            aiLifeService.getSubsystem(subsystemSource.getSource(), extras,
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String callbackId, int retCode, String retMessage,
                        String data) throws RemoteException {
                        callback.onResult(retCode, retMessage,
                            JsonUtil.parseArray(data, SubsystemEntity.class));
                    }
                }
            );
        } catch (RemoteException e) {
            callback.onResult(-1,
                "getRoomSubsystem exception", null);
        }
    }

    /**
     * get weather
     *
     * @param weatherSource weather source
     * @param homeId home id
     * @param callback callback
     */
    public void getWeather(ApiConstants.WeatherSource weatherSource, String homeId,
            BaseCallback<HomeWeatherEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getWeather callback is null");
            return;
        }
        // Unlike the subsystem queries, weatherSource is not checked before getSource() is called
        // below.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getWeather, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        // Parameters are built before the try, because only the binder call can throw
        // RemoteException.
        Bundle params = new Bundle();
        // The source is sent as its int code under a literal key, not under one of the class
        // constants.
        params.putInt("weatherSource", weatherSource.getSource());
        try {
            // homeId is passed as a direct argument instead of through the Bundle, unlike the
            // subsystem queries.
            aiLifeService.getWeather(homeId, params, new ICommCallback.Stub() {
                @Override
                public void onResult(String callbackId, int retCode, String retMessage,
                    String data) throws RemoteException {
                    // The reply is parsed as one HomeWeatherEntity, with code and message
                    // forwarded unchanged.
                    callback.onResult(retCode, retMessage,
                        JsonUtil.parseObject(data, HomeWeatherEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getWeather exception", null);
        }
    }

    /**
     * control subsystem
     *
     * @param controlSubSystemInfo controlSubSystemInfo
     * @param callback callback
     */
    public void controlSubsystem(ControlSubSystemInfo controlSubSystemInfo, BaseCallback<String> callback) {
        // Both nulls end the call silently: unlike the -4 path elsewhere, a null info object gets
        // no callback, because a null callback cannot receive one.
        if (Objects.isNull(controlSubSystemInfo) || callback == null) {
            Log.warn(true, TAG, "controlSubsystem callback or controlSubSystemInfo is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "controlSubsystem, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        Bundle params = new Bundle();
        // The info's service id is sent under the capability key, so the service sees it as capId.
        params.putString(KEY_CAP_ID, controlSubSystemInfo.getServiceId());
        // Control parameters are serialized to a JSON string because the Bundle carries them as
        // text.
        params.putString(KEY_CONTROL_PARAM, JsonUtil.toJsonString(controlSubSystemInfo.getControlParams()));
        // Trace and span ids are passed through as given, so the service can correlate this
        // control request.
        params.putString(KEY_TRACE_ID, controlSubSystemInfo.getTraceId());
        params.putString(KEY_SPAN_ID, controlSubSystemInfo.getSpanId());
        try {
            // The channel is read through two getters, so a null channel on the info object would
            // fail here before any binder call.
            aiLifeService.controlSubsystem(controlSubSystemInfo.getChannel().getChannel(),
                    controlSubSystemInfo.getSubsystemId(), params, new ICommCallback.Stub() {
                        @Override
                        public void onResult(String callbackId, int retCode, String retMessage,
                            String data) throws RemoteException {
                            // The raw reply string is returned unparsed, matching the
                            // BaseCallback<String> type.
                            callback.onResult(retCode, retMessage, data);
                        }
                    });
        } catch (RemoteException e) {
            callback.onResult(-1, "controlSubsystem exception", null);
        }
    }

    /**
     * get subsystem devices
     *
     * @param subsystemSource subsystem source
     * @param subsystemId subsystem id
     * @param callback callback
     */
    public void getSubsystemDevices(ApiConstants.SubsystemSource subsystemSource, String subsystemId,
            BaseCallback<List<HiLinkDeviceEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSubsystemDevices callback is null");
            return;
        }
        if (subsystemSource == null) {
            callback.onResult(-4,
                "params is invalid, pls check" , null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSubsystemDevices, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // fetchSubsystemDevices is given the binder and source already checked above; its
            // RemoteException is caught here and turned into -1.
            fetchSubsystemDevices(aiLifeService, subsystemSource, subsystemId, callback);
        } catch (RemoteException e) {
            callback.onResult(-1, "getSubsystemDevices exception", null);
        }
    }

    /**
     * get subsystem devices, using a large client callback when the service supports it
     *
     * @param aiLifeService aiLifeService
     * @param subsystemSource subsystemSource
     * @param subsystemId subsystemId
     * @param callback callback
     * @throws RemoteException RemoteException
     */
    public final void fetchSubsystemDevices(IAiLifeCoreService aiLifeService,
            ApiConstants.SubsystemSource subsystemSource, String subsystemId,
            BaseCallback<List<HiLinkDeviceEntity>> callback) throws RemoteException {
        // When the service manager does not report support for capability 51, the standard
        // ICommCallback stub is used; otherwise the LargeClientCallback path is taken. This method
        // checks neither the binder nor the source, so callers must pass both as non-null.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(51)) {
            aiLifeService.getSubsystemDevices(subsystemSource.getSource(), subsystemId, new Bundle(),
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String callbackId, int retCode, String retMessage,
                        String data) throws RemoteException {
                        // Both branches parse the reply the same way, into a list of
                        // HiLinkDeviceEntity.
                        callback.onResult(retCode, retMessage,
                            JsonUtil.parseArray(data, HiLinkDeviceEntity.class));
                    }
                });
        } else {
            // Same binder method and arguments as the other branch; only the callback type
            // differs.
            aiLifeService.getSubsystemDevices(subsystemSource.getSource(), subsystemId, new Bundle(),
                new LargeClientCallback() {
                    @Override
                    public void onResult(int retCode, String retMessage, String data) {
                        // LargeClientCallback's onResult has no callbackId parameter, so only
                        // code, message and data are forwarded.
                        callback.onResult(retCode, retMessage,
                            JsonUtil.parseArray(data, HiLinkDeviceEntity.class));
                    }
                });
        }
    }

    /**
     * get security record
     *
     * @param param param
     * @param callback callback
     */
    public void getSecurityRecord(Bundle param, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSecurityRecord callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSecurityRecord, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            // The caller's Bundle is forwarded as is, so its keys must already match what the
            // service expects.
            aiLifeService.getSecurityRecord(param, new ICommCallback.Stub() {
                @Override
                public void onResult(String callbackId, int retCode, String retMessage,
                        String data) throws RemoteException {
                    // The raw reply string is returned without parsing.
                    callback.onResult(retCode, retMessage, data);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getSecurityRecord exception", null);
        }
    }

    /**
     * get security alarm icon
     *
     * @param param param
     * @param callback callback
     */
    public void getSecurityAlarmIcon(Bundle param, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSecurityAlarmIcon callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSecurityAlarmIcon, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        // The capability check runs after the binder check, so a missing binder reports -1 before
        // an unsupported capability 39 reports -5.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(39)) {
            Log.warn(true, TAG, "getProductConfigVersion version not match");
            callback.onResult(-5, "version is not support", null);
            return;
        }
        try {
            aiLifeService.getSecurityAlarmIcon(param, new ICommCallback.Stub() {
                @Override
                public void onResult(String callbackId, int retCode, String retMessage,
                                     String data) throws RemoteException {
                    // The icon reply is forwarded as the raw data string.
                    callback.onResult(retCode, retMessage, data);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getSecurityAlarmIcon exception", null);
        }
    }

    /**
     * Holds the single manager instance; getInstance on the outer class delegates to it.
     */
    public static class AiLifeProxySubsystemManagerHolder {
        public static final AiLifeProxySubsystemManager INSTANCE = new AiLifeProxySubsystemManager();

        public static AiLifeProxySubsystemManager getInstance() {
            return INSTANCE;
        }
    }
}
