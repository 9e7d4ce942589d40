/*
 * Lazily created singleton for a home's location and weather. The two getters deliver a single
 * result through a DataCallback. subscribeLocationEvent keeps a HomeLocationListener for later
 * location changes until unSubscribeLocationEvent is given that listener.
 */
package com.huawei.ailife.service.kit.manager;

import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.HomeLocationListener;
import com.huawei.ailife.service.kit.manager.impl.HomeLocationWeatherManagerImpl;
import com.huawei.hilink.framework.kit.entity.HomeLocationEntity;
import com.huawei.hilink.framework.kit.entity.subsystem.HomeWeatherEntity;

/**
 * Home location and weather service of the kit, handed out by
 * AiLifeServiceHelper.getService("home_location").
 */
public abstract class HomeLocationWeatherManager {
    private static final Object LOCK = new Object();

    private static volatile HomeLocationWeatherManager sInstance;

    public static HomeLocationWeatherManager getInstance() {
        // The unlocked check keeps the common path free of synchronization. The check inside LOCK
        // ensures this method builds only one HomeLocationWeatherManagerImpl.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new HomeLocationWeatherManagerImpl();
                }
            }
        }
        return sInstance;
    }

    public abstract void getLocation(String homeId, DataCallback<HomeLocationEntity> callback);

    public abstract void getWeather(String homeId, DataCallback<HomeWeatherEntity> callback);

    public abstract void subscribeLocationEvent(String homeId, HomeLocationListener listener);

    public abstract void unSubscribeLocationEvent(HomeLocationListener listener);
}
