/*
 * Fetches a home's location and weather, and subscribes to location changes, through
 * IAiLifeOpenService, gated mostly by isVersionAtMost(8). The queries parse dataJson into
 * HomeLocationEntity or HomeWeatherEntity, and they pass null to onSuccess when parsing yields
 * nothing. Location events also go through splitLocation, which fills province, locality and
 * sub-locality from a dash-separated address. Each subscription's ILocationListener stub is kept
 * in mListenerMap, so unSubscribeLocationEvent can hand the same object back to the service.
 */
package com.huawei.ailife.service.kit.manager.impl;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.HomeLocationListener;
import com.huawei.ailife.service.kit.manager.HomeLocationWeatherManager;
import com.huawei.hilink.framework.kit.entity.HomeLocationEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.HomeWeatherEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AidlCallHelper;
import com.huawei.hilink.framework.aidl.ICommCallback;
import unnamed.HiLinkServiceClient;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import unnamed.AiLifeKitJsonUtil;
import com.huawei.ailife.service.aidl.ILocationListener;
import unnamed.AiLifeKitLog;

/**
 * Home Location impl
 *
 */
public class HomeLocationWeatherManagerImpl extends HomeLocationWeatherManager {
    public static final String TAG = HomeLocationWeatherManagerImpl.class.getSimpleName();

    /**
     * String.split treats this as a regular expression. A single dash has no special meaning
     * there, so the address splits at each literal dash.
     */
    public static final String SPLIT_PARAM = "-";

    /**
     * Maps each caller listener to the ILocationListener handed to the remote service, so
     * unsubscribe can pass the same instance back.
     */
    public Map<HomeLocationListener, ILocationListener> mListenerMap;

    /**
     * constructor
     *
     */
    public HomeLocationWeatherManagerImpl() {
        // Concurrent map so that subscribe and unsubscribe can run on different threads; null
        // listeners are rejected before any put.
        mListenerMap = new ConcurrentHashMap<>();
    }

    /**
     * Query the home location
     *
     * @param homeId    home ID
     * @param callback  get home location result
     */
    public void getLocation(String homeId, DataCallback<HomeLocationEntity> callback) {
        if (callback == null) {
            return;
        }
        // The version check runs before home ID validation, so an unsupported version reports -5
        // even when the home ID is "default".
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(8)) {
            callback.onFailure(-5, "version is not support");
            return;
        }
        if (!isValidHomeId(homeId)) {
            callback.onFailure(-4, "home id is invalid");
            return;
        }
        Bundle params = new Bundle();
        AidlCallHelper.callAidlVoid(service -> queryLocationRemote(homeId, params, callback, service));
    }

    private boolean isValidHomeId(String homeId) {
        // Only the literal "default" is rejected. Null and empty IDs pass, because
        // TextUtils.equals treats null as unequal to a non-null string.
        if (TextUtils.equals(homeId, "default")) {
            AiLifeKitLog.warn(true, TAG, "home id is invalid");
            return false;
        }
        return true;
    }

    private void queryLocationRemote(String homeId, Bundle params, DataCallback<HomeLocationEntity> callback, IAiLifeOpenService service) throws RemoteException {
        service.getLocation(homeId, params, new ICommCallback.Stub() {
            @Override
            public void onResult(String traceId, int errorCode, String message, String dataJson) {
                if (errorCode != 0) {
                    callback.onFailure(errorCode, message);
                    return;
                }
                HomeLocationEntity locationEntity = AiLifeKitJsonUtil.parseObject(dataJson, HomeLocationEntity.class);
                // When parseObject returns null, success is still reported with a null value, so
                // receivers must check for null. The address is not split on this query path.
                if (locationEntity == null) {
                    callback.onSuccess(null);
                    return;
                }
                callback.onSuccess(locationEntity);
            }
        });
    }

    /**
     * Query home weather information
     *
     * @param homeId    home ID
     * @param callback  get home weather info result
     */
    public void getWeather(String homeId, DataCallback<HomeWeatherEntity> callback) {
        if (callback == null) {
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(8)) {
            callback.onFailure(-5, "version is not support");
            return;
        }
        if (!isValidHomeId(homeId)) {
            callback.onFailure(-4, "home id is invalid");
            return;
        }
        Bundle params = new Bundle();
        AidlCallHelper.callAidlVoid(service -> queryWeatherRemote(homeId, params, callback, service));
    }

    private void queryWeatherRemote(String homeId, Bundle params, DataCallback<HomeWeatherEntity> callback, IAiLifeOpenService service) throws RemoteException {
        service.getWeather(homeId, params, new ICommCallback.Stub() {
            @Override
            public void onResult(String traceId, int errorCode, String message, String dataJson) {
                if (errorCode != 0) {
                    callback.onFailure(errorCode, message);
                    return;
                }
                HomeWeatherEntity weatherEntity = AiLifeKitJsonUtil.parseObject(dataJson, HomeWeatherEntity.class);
                // As with location, a null parse result goes to onSuccess rather than being
                // reported as a failure.
                if (weatherEntity == null) {
                    callback.onSuccess(null);
                    return;
                }
                callback.onSuccess(weatherEntity);
            }
        });
    }

    /**
     * subscribe home location changed event
     *
     * @param homeId   home ID
     * @param listener HomeLocationListener
     */
    public void subscribeLocationEvent(String homeId, HomeLocationListener listener) {
        // Invalid input is only logged, and a failed version check returns with no log at all.
        if (listener == null || !isValidHomeId(homeId)) {
            AiLifeKitLog.warn(true, TAG, "param is invalid");
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(8)) {
            return;
        }
        Bundle params = new Bundle();
        ILocationListener locationListener = new ILocationListener.Stub() {
            @Override
            public void onEvent(String dataJson) {
                // Each event is parsed and then split. splitLocation returns null only when
                // parsing returned null, and in that case the event is dropped.
                HomeLocationEntity homeLocationEntity = splitLocation(AiLifeKitJsonUtil.parseObject(dataJson, HomeLocationEntity.class));
                if (homeLocationEntity == null) {
                    AiLifeKitLog.warn(true, TAG, "locationEntity is null");
                    return;
                }
                listener.onHomeLocationChanged(homeLocationEntity);
            }
        };
        AidlCallHelper.callAidlVoid(service -> service.subscribeLocationEvent(homeId, params, locationListener));
        // Stored after the remote subscribe is handed off. A second subscribe with the same
        // listener overwrites its earlier ILocationListener in the map.
        mListenerMap.put(listener, locationListener);
    }

    private HomeLocationEntity splitLocation(HomeLocationEntity locationEntity) {
        // Changes the given entity in place and returns it. For the address "P-L-S-X", the four
        // parts set province P, locality L and sub-locality S, and X is ignored. "P-L" has fewer
        // than three parts, so the entity is left unchanged.
        if (locationEntity == null || TextUtils.isEmpty(locationEntity.getAddress())) {
            return locationEntity;
        }
        String[] splitAddress = locationEntity.getAddress().split(SPLIT_PARAM);
        if (splitAddress.length < 3) {
            AiLifeKitLog.warn(true, TAG, "splitAddress fail");
            return locationEntity;
        }
        locationEntity.setProvince(splitAddress[0]);
        locationEntity.setLocality(splitAddress[1]);
        locationEntity.setSubLocality(splitAddress[2]);
        return locationEntity;
    }

    /**
     * unSubscribe home location changed event
     * @param listener HomeLocationListener
     */
    public void unSubscribeLocationEvent(HomeLocationListener listener) {
        if (listener == null) {
            // A null listener returns here without a log, unlike in subscribeLocationEvent.
            return;
        }
        if (!HiLinkServiceClient.getInstance().isVersionAtMost(6)) {
            return;
        }
        ILocationListener locationListener = mListenerMap.get(listener);
        if (locationListener == null) {
            return;
        }
        // Runs only when an ILocationListener was recorded. The stored instance is passed, then the
        // mapping is removed.
        AidlCallHelper.callAidlVoid(service -> service.unSubscribeLocationEvent(new Bundle(), locationListener));
        mListenerMap.remove(listener);
    }
}
