/*
 * Queries and subscribes to device alarm state through IAiLifeOpenService, sending device IDs as a
 * fastjson array string. Each subscription wraps its DeviceAlarmListener in an
 * IDeviceAlarmEventListener stub, which turns each event's dataJson into a DeviceAlarmEntity.
 * mListenerMap keeps that stub so unSubscribeAlarmEvent can pass the same instance back to the
 * service. Each public method returns early unless isVersionAtMost(6) is true.
 */
package com.huawei.ailife.service.kit.manager.impl;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.DeviceAlarmListener;
import com.huawei.ailife.service.kit.manager.DeviceAlarmManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceAlarmEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AidlCallHelper;
import com.huawei.ailife.service.aidl.IDeviceAlarmEventListener;
import com.huawei.hilink.framework.aidl.ICommCallback;
import unnamed.HiLinkServiceClient;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import unnamed.AiLifeKitJsonUtil;

/**
 * Device alarm impl
 *
 */
public class DeviceAlarmManagerImpl extends DeviceAlarmManager {
    /**
     * Maps each alarm listener to its registered event callback
     */
    public Map<DeviceAlarmListener, IDeviceAlarmEventListener> mListenerMap;

    /**
     * constructor
     *
     */
    public DeviceAlarmManagerImpl() {
        // ConcurrentHashMap lets subscribe and unsubscribe run on different threads. It rejects
        // null keys, which the null-listener checks keep out.
        mListenerMap = new ConcurrentHashMap<>();
    }

    /**
     * Query user alarm status
     *
     * @param homeId home ID
     * @param deviceIds device ID list
     * @param callback get device alarm statuses result
     */
    public void getAllDeviceAlarmState(String homeId, List<String> deviceIds, DataCallback<List<DeviceAlarmEntity>> callback) {
        // Checks run in this order: a missing callback returns silently, then the version check
        // fails with -5, then a null or empty deviceIds fails with -4. homeId is passed on without
        // any check.
        if (callback == null) {
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(6)) {
            callback.onFailure(-5, "version is not support");
            return;
        }
        if (deviceIds == null || deviceIds.isEmpty()) {
            callback.onFailure(-4, "invalid param");
            return;
        }
        Bundle params = new Bundle();
        AidlCallHelper.callAidlVoid(service -> queryAlarmStatesRemote(homeId, deviceIds, params, callback, service));
    }

    private void queryAlarmStatesRemote(String homeId, List<String> deviceIds, Bundle params, DataCallback<List<DeviceAlarmEntity>> callback, IAiLifeOpenService service) throws RemoteException {
        // deviceIds is serialized with fastjson, for example ["d1","d2"], and the empty Bundle
        // from getAllDeviceAlarmState is sent as it is.
        service.getDeviceAlarmState(homeId, JSON.toJSONString(deviceIds), params, new ICommCallback.Stub() {
            @Override
            public void onResult(String traceId, int errorCode, String message, String dataJson) {
                if (errorCode != 0) {
                    callback.onFailure(errorCode, message);
                    return;
                }
                List<DeviceAlarmEntity> deviceAlarmEntities = AiLifeKitJsonUtil.parseList(dataJson, DeviceAlarmEntity.class);
                // A null parse result becomes Collections.emptyList(). That list is immutable, so
                // callers cannot add to the list they receive in this case.
                if (deviceAlarmEntities == null) {
                    callback.onSuccess(Collections.emptyList());
                    return;
                }
                callback.onSuccess(deviceAlarmEntities);
            }
        });
    }

    /**
     * subscribe  device alarm events
     *
     * @param homeId    home ID
     * @param deviceIds device ID list
     * @param listener  alarm listener
     */
    public void subscribeAlarmEvent(String homeId, List<String> deviceIds, DeviceAlarmListener listener) {
        if (listener == null) {
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(6)) {
            return;
        }
        Bundle params = new Bundle();
        // The stub silently ignores any event whose dataJson parses to null.
        IDeviceAlarmEventListener callback = new IDeviceAlarmEventListener.Stub() {
            @Override
            public void onEvent(String dataJson) {
                DeviceAlarmEntity alarmEntity = AiLifeKitJsonUtil.parseObject(dataJson, DeviceAlarmEntity.class);
                if (alarmEntity == null) {
                    return;
                }
                if (listener != null) {
                    listener.onDeviceAlarmStateChanged(alarmEntity);
                }
            }
        };
        AidlCallHelper.callAidlVoid(service -> subscribeAlarmRemote(homeId, deviceIds, params, callback, service));
        // The mapping is stored after the remote call is handed off. Subscribing the same listener
        // again replaces the earlier stub in the map, so only the latest stub is passed back on
        // unsubscribe.
        mListenerMap.put(listener, callback);
    }

    public static void subscribeAlarmRemote(String homeId, List<String> deviceIds, Bundle params, IDeviceAlarmEventListener alarmEventCallback, IAiLifeOpenService service) throws RemoteException {
        service.subscribeAlarmEvent(homeId, JSON.toJSONString(deviceIds), params, alarmEventCallback);
    }

    /**
     * unSubscribe alarm event
     *
     * @param listener alarm listener
     */
    public void unSubscribeAlarmEvent(DeviceAlarmListener listener) {
        if (listener == null) {
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(6)) {
            return;
        }
        // Only listeners recorded by subscribeAlarmEvent can be unsubscribed. An unknown listener
        // returns without a remote call, and a known mapping is removed after the call is handed
        // to AidlCallHelper.
        IDeviceAlarmEventListener callback = mListenerMap.get(listener);
        if (callback == null) {
            return;
        }
        AidlCallHelper.callAidlVoid(service -> service.unsSubscribeAlarmEvent(new Bundle(), callback));
        mListenerMap.remove(listener);
    }
}
