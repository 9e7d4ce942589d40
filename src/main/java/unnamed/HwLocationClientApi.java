/*
 * Declares the asynchronous location operations a client offers, each returning an AbstractTask
 * that carries the operation's result. Update delivery comes in two forms: a LocationCallback run
 * on a given Looper, or a PendingIntent. Each form has a matching removal method,
 * removeLocationUpdates or removeLocationUpdatesByIntent. Other calls read state, change settings
 * or run one-off lookups.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.location.Location;
import android.os.Looper;

import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.LogConfig;
import com.huawei.hms.support.api.entity.location.offlinelocation.OfflineLocationRequest;
import com.huawei.hms.support.api.entity.location.offlinelocation.OfflineLocationResponse;

/**
 * Every method returns a AbstractTask typed by its result. Void marks operations that yield no value.
 */
public interface HwLocationClientApi
{
    AbstractTask<Void> flushLocations();

    AbstractTask<Void> removeLocationUpdatesByIntent(PendingIntent intent);

    AbstractTask<Void> setMockEnabled(boolean enabled);

    AbstractTask<LocationAvailability> getLocationAvailability();

    AbstractTask<Void> clearLocationCache();

    AbstractTask<Void> setMockLocation(Location location);

    AbstractTask<Location> getLastLocation();

    AbstractTask<Void> enableForegroundService(int notificationId, Notification notification);

    AbstractTask<HWLocation> getHwLocation(LocationRequest request);

    AbstractTask<OfflineLocationResponse> getOfflineLocation(OfflineLocationRequest request);

    /**
     * Delivers updates for the request to the callback, on the thread of the given Looper.
     */
    AbstractTask<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper);

    /**
     * Has the same parameters as requestLocationUpdates but is declared as a separate operation.
     */
    AbstractTask<Void> requestLocationUpdatesCallback(LocationRequest request, LocationCallback callback, Looper looper);

    AbstractTask<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request);

    AbstractTask<Void> setLogConfig(LogConfig logConfig);

    AbstractTask<Void> removeLocationUpdates(LocationCallback callback);

    /**
     * Delivers updates through the PendingIntent rather than a callback.
     */
    AbstractTask<Void> requestLocationUpdatesWithIntent(LocationRequest request, PendingIntent intent);
}
