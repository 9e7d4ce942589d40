/*
 * Declares the location client operations, each returning a Task3 typed by its result, with Void
 * where nothing is returned. These operations cover updates, locations, settings, mock mode,
 * cache, logging and the foreground service.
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

public interface HwLocationClientApi
{
    Task3<Void> flushLocations();

    /**
     * Undoes requestLocationUpdatesWithIntent, and it identifies the request by its PendingIntent.
     */
    Task3<Void> removeLocationUpdatesByIntent(PendingIntent intent);

    /**
     * Works together with setMockLocation, which supplies the location that is reported.
     */
    Task3<Void> setMockEnabled(boolean enabled);

    Task3<LocationAvailability> getLocationAvailability();

    Task3<Void> clearLocationCache();

    Task3<Void> setMockLocation(Location location);

    Task3<Location> getLastLocation();

    /**
     * The notification id and Notification are passed together as one pair.
     */
    Task3<Void> enableForegroundService(int notificationId, Notification notification);

    Task3<HWLocation> getHwLocation(LocationRequest request);

    Task3<OfflineLocationResponse> getOfflineLocation(OfflineLocationRequest request);

    /**
     * This takes the same arguments as requestLocationUpdatesCallback, so an implementation
     * decides how the two differ.
     */
    Task3<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper);

    Task3<Void> requestLocationUpdatesCallback(LocationRequest request, LocationCallback callback, Looper looper);

    Task3<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request);

    Task3<Void> setLogConfig(LogConfig logConfig);

    /**
     * Matches an update request by the LocationCallback passed to requestLocationUpdates or
     * requestLocationUpdatesCallback.
     */
    Task3<Void> removeLocationUpdates(LocationCallback callback);

    Task3<Void> requestLocationUpdatesWithIntent(LocationRequest request, PendingIntent intent);
}
