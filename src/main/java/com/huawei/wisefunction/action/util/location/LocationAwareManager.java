/*
 * Provides a process-wide singleton that holds a fused location client and builds a location
 * fetcher for a requested precision. The nested holder class creates the instance on first access.
 * If an Application exists at that moment, the holder also builds the client. Otherwise initialize
 * can build it later. Each createFetcher call passes the client the manager holds at that moment
 * into a new fetcher, so fetchers share the client but each keeps its own cache.
 */
package com.huawei.wisefunction.action.util.location;

import android.app.Application;
import android.content.Context;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationServices;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.Objects;

/**
 * 获取位置的能力
 *
 */
public class LocationAwareManager {
    /**
     * Stays null until initFusedClient runs while an Application is available. A fetcher keeps the
     * value it was given when it was created.
     */
    public FusedLocationProviderClient fusedClient;

    public LocationAwareManager() {}

    public static final class InstanceHolder {
        public static final LocationAwareManager INSTANCE = new LocationAwareManager();

        static {
            // Runs once, when the holder class is first loaded. If no Application exists yet, the
            // client is left for initialize to set.
            Application context = AndroidUtil.getApplication();
            if (context != null ) {
                INSTANCE.initFusedClient(context);
            }
        }

        public static LocationAwareManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static LocationAwareManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final int PRECISION_ACCURATE = 1;

    public static final int PRECISION_LOW_POWER = 2;

    /**
     * 根据精度获取不同定位策略类
     *
     * @param precision 精度
     * @return 定位服务类
     */
    public LocationFetcher createFetcher(int precision) {
        LocationFetcher locationFetcher;
        // For example, precision 2 gives a LowPowerLocationFetcher. Any value other than 1 or 2,
        // such as 0, is logged as an error and then treated as high accuracy.
        switch (precision) {
            case PRECISION_ACCURATE:
                locationFetcher = new HighAccuracyLocationFetcher(fusedClient);
                break;
            case PRECISION_LOW_POWER:
                locationFetcher = new LowPowerLocationFetcher(fusedClient);
                break;
            default:
                Logger.error("FGC_Action", "illegal precision#%s of get location aware", precision);
                locationFetcher = new HighAccuracyLocationFetcher(fusedClient);
                break;
        }
        return locationFetcher;
    }

    /**
     * 初始化位置服务类
     * location 定位对象
     * context 上下文
     */
    public static void initialize(LocationAwareManager location, Context context) {
        location.initFusedClient(context);
    }

    /**
     * The client is built only when AndroidUtil.getApplication() returns non-null, but it is built
     * from the context argument. Calling this again replaces the client, and fetchers created
     * earlier keep the old one.
     */
    public final void initFusedClient(Context context) {
        Context applicationContext = AndroidUtil.getApplication();
        if (Objects.nonNull(applicationContext)) {
            fusedClient = LocationServices.getFusedLocationProviderClient(context);
        }
    }
}
