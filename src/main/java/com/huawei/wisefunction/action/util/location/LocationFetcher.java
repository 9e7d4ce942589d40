/*
 * Supplies device locations from the fused location client, caching one fix per precision key
 * together with the time it was stored. locateByPrecision is the main entry: under a shared lock
 * it returns a cached fix that is still fresh enough, or runs a settings check and then a single
 * update request, caching any result. Each asynchronous client call is turned into a blocking wait
 * with a timeout, so callers get null when no answer arrives in time.
 */
package com.huawei.wisefunction.action.util.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsStates;
import com.huawei.hms.location.SettingsClient;
import com.huawei.wisefunction.hilink.BlockingResult;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 定位抽象类
 *
 */
public abstract class LocationFetcher {
    public static final long LOCATION_TIMEOUT_MS = 5000;

    public static final long WAIT_TIMEOUT_MS = 5000;

    public static final int DEFAULT_PRECISION = 1;

    public static final long LOCK_TIMEOUT_SECONDS = 5;

    public static final Long FASTEST_INTERVAL_MS = 1000L;

    public static final Long INTERVAL_MS = FASTEST_INTERVAL_MS;

    /**
     * Keyed by precision, so each precision has its own entry; entries are written only in
     * locateByPrecision, and only while the lock is held.
     */
    public final Map<Integer, CacheEntry> cache = new HashMap<>();

    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Used by requestSingleUpdate; this class never assigns it or fusedClient, so a subclass must
     * set both before requestSingleUpdate or getLastKnownLocation, which use fusedClient directly.
     */
    public LocationRequest locationRequest;

    public FusedLocationProviderClient fusedClient;

    /**
     * 判断缓存的定位是否有效
     *
     * @param entry 缓存项
     * @return 缓存定位存在且未过期时返回true
     */
    public boolean isCacheValid(CacheEntry entry) {
        if (Objects.isNull(entry)) {
            return false;
        }
        boolean isCachedLocationNotNull = Objects.nonNull(entry.getLocation());
        if (!isCachedLocationNotNull) {
            return false;
        }
        // The entry is valid while its age is below the configured maximum, e.g. stored 2000 ms
        // ago with a 3000 ms limit gives true; at exactly 3000 ms it is already stale.
        return (System.currentTimeMillis() - entry.getTimestamp())
                < EngineConfig.InstanceHolder.getInstance().getMaxLocationExpirationTime();
    }

    public abstract Location fetchLocation();

    /**
     * 根据精度请求地址信息
     *
     * @param precision 定位精度
     * @return 定位信息, 若定位失败则返回null
     */
    public Location locateByPrecision(int precision) {
        boolean isLocked = false;
        try {
            // Waits up to 5 s for the lock; an interrupt here goes to the catch and the method
            // returns null.
            isLocked = lock.tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // The cache is consulted even when the lock was not obtained, so a caller that timed
            // out can still get a valid cached fix; otherwise it falls through to null.
            if (isCacheValid(getCachedEntry(precision))) {
                return getCachedEntry(precision).getLocation();
            }
            if (isLocked) {
                Context context = AndroidUtil.getApplication();
                // This only logs the settings states; the boolean it returns is not checked before
                // the update request.
                checkLocationSettings(context);
                Location location = requestSingleUpdate();
                if (Objects.nonNull(location)) {
                    // Only non-null fixes are cached, so a failed request leaves any older entry
                    // in place.
                    cache.put(precision,
                            new CacheEntry().setLocation(location).setTimestamp(System.currentTimeMillis()));
                } else {
                    Logger.error("FGC_Action", "request location is null, precisionMode:" + precision);
                }
                return location;
            }
            return null;
        } catch (InterruptedException e) {
            Logger.error("FGC_Action", "request location InterruptedException");
            Thread.currentThread().interrupt();
        } finally {
            // Unlock only if tryLock succeeded, since unlocking a ReentrantLock this thread does
            // not hold throws IllegalMonitorStateException.
            if (isLocked) {
                lock.unlock();
            }
        }
        return null;
    }

    /**
     * providerClient获取位置信息异步回调
     */
    public static void onRequestUpdatesSuccess(Void res) {
        Logger.info("FGC_Action", "requestLocationUpdates onSuccess");
    }

    public static void onRequestUpdatesFailure(Exception ex) {
        Logger.error("FGC_Action", "requestLocationUpdates failed");
    }

    /**
     * 获取系统最后已知的定位信息
     *
     * @return 最后已知位置, 获取失败则返回null
     */
    public synchronized Location getLastKnownLocation() {
        // One-count latch released by whichever listener fires first; on timeout, failure or a
        // null fix the method returns null.
        CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<Location> locationRef = new AtomicReference<>();
        fusedClient.getLastLocation().addOnSuccessListener(location -> {
            locationRef.set(location);
            Logger.info("FGC_Action", "get last location success");
            latch.countDown();
        }).addOnFailureListener(e -> {
            Logger.error("FGC_Action", "get last location error");
            latch.countDown();
        });
        try {
            latch.await(LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.error("FGC_Action", "await#InterruptedException");
            Thread.currentThread().interrupt();
        }
        return locationRef.get();
    }

    /**
     * 检查定位设置状态并记录日志
     */
    public final boolean checkLocationSettings(Context context) throws InterruptedException {
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        LocationRequest mLocationRequest = new LocationRequest();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        // Constructed with false, the value returned if neither listener completes it before the
        // wait ends.
        BlockingResult<Boolean> result = new BlockingResult<>(false);
        settingsClient.checkLocationSettings(locationSettingsRequest)
            .addOnSuccessListener(locationSettingsResponse -> {
                LocationSettingsStates settingsStates = locationSettingsResponse.getLocationSettingsStates();
                Logger.info("FGC_Action", "isLocationUsable#" + settingsStates.isLocationUsable()
                        + ", isHMSLocationUsable#" + settingsStates.isHMSLocationUsable());
                result.complete(true);
            }).addOnFailureListener(e -> {
                Logger.info("FGC_Action", "checkLocationSetting fail:");
                result.complete(false);
            });
        result.await(LOCATION_TIMEOUT_MS, "checkLocationSetting");
        return result.value;
    }

    /**
     * 单次更新地址信息
     */
    public final Location requestSingleUpdate() throws InterruptedException {
        // Starts null; the callback stores the first non-null result and releases the waiter,
        // while a null result releases it with no value.
        final BlockingResult<LocationResult> result = new BlockingResult<>(null);
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult res) {
                if (Objects.nonNull(res)) {
                    Logger.info("FGC_Action", "get locationResult success");
                    result.setValue(res);
                }
                result.release();
            }
        };
        // Callbacks are delivered on the main looper, so while this thread waits, that looper must
        // be free to run them.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            .addOnSuccessListener(LocationFetcher::onRequestUpdatesSuccess).addOnFailureListener(LocationFetcher::onRequestUpdatesFailure);
        result.await(WAIT_TIMEOUT_MS, "requestLocationUpdates");
        final LocationResult locationResult = result.value;
        // Updates are removed after the wait whatever the outcome, so only the one awaited result
        // is used and the callback is detached.
        removeUpdates(locationCallback, fusedClient);
        return Objects.isNull(locationResult) ? null : locationResult.getLastLocation();
    }

    public static void onRemoveUpdatesSuccess(Void res) {
        Logger.info("FGC_Action", "removeLocationUpdates success");
    }

    public static void onRemoveUpdatesFailure(Exception ex) {
        Logger.info("FGC_Action", "removeLocationUpdates failed");
    }

    public final void removeUpdates(LocationCallback cb, FusedLocationProviderClient client) {
        client.removeLocationUpdates(cb)
            .addOnSuccessListener(LocationFetcher::onRemoveUpdatesSuccess)
            .addOnFailureListener(LocationFetcher::onRemoveUpdatesFailure);
    }

    /**
     * Returns null for a precision never stored, which isCacheValid treats as invalid.
     */
    public CacheEntry getCachedEntry(int precision) {
        return cache.get(precision);
    }

    /**
     * location缓存配置实体
     *
     */
    public static class CacheEntry {
        public Location location;

        public Long timestamp;

        /**
         * Setters return this so an entry can be built in one chained expression, as
         * locateByPrecision does.
         */
        public CacheEntry setLocation(Location location) {
            this.location = location;
            return this;
        }

        public CacheEntry setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public Location getLocation() {
            return location;
        }
    }

    /**
     * 检查定位设置后请求一次定位
     */
    public final Location requestFreshLocation() throws InterruptedException {
        // Follows the same settings-check-then-update path as locateByPrecision, but without the
        // lock or the cache, so each call makes a new request.
        Context context = AndroidUtil.getApplication();
        checkLocationSettings(context);
        return requestSingleUpdate();
    }
}
