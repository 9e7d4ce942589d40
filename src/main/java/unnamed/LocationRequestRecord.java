/*
 * Records one location update registration: the request, its delivery target (a LocationCallback
 * with a Looper, or a PendingIntent), the caller package and a tag. numUpdates starts as the
 * request's own count and can be changed later with setNumUpdates. Equality identifies a
 * registration by its callback when one is set, otherwise by its pending intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Looper;

import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;

import java.util.Objects;

public class LocationRequestRecord extends NamedRequest {
    public LocationCallback locationCallback;

    public LocationRequest locationRequest;

    public Looper looper;

    public String callerPackage;

    public int numUpdates = 0;

    public String tag;

    public PendingIntent pendingIntent;

    public LocationRequestRecord(LocationRequest locationRequest, PendingIntent pendingIntent, LocationCallback locationCallback, Looper looper, String tag, String callerPackage) {
        this.locationRequest = locationRequest;
        this.pendingIntent = pendingIntent;
        // A null request leaves numUpdates at 0.
        if (locationRequest != null) {
            this.numUpdates = locationRequest.getNumUpdates();
        }
        this.locationCallback = locationCallback;
        this.looper = looper;
        // 仅在有回调时保存tag
        if (locationCallback != null) {
            this.tag = tag;
        } else {
            this.tag = null;
        }
        this.callerPackage = callerPackage;
        // setName always receives the given tag, even when the tag field was cleared because no
        // callback was supplied.
        setName(tag);
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public LocationRequest getLocationRequest() {
        return locationRequest;
    }

    public Looper getLooper() {
        return looper;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    public String getCallerPackage() {
        return callerPackage;
    }

    public String getTag() {
        return tag;
    }

    public void setNumUpdates(int mNumUpdates) {
        this.numUpdates = mNumUpdates;
    }

    /**
     * A constant hash stays consistent with equals, whose compared field depends on this record's
     * delivery target, so hash collections place every record in one bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (LocationRequestRecord.class != obj.getClass())) {
            return false;
        }
        // The callback takes precedence, so a record holding both compares only callbacks; two
        // records sharing one PendingIntent but with different callbacks are unequal. A record
        // with neither target equals only itself.
        if (this.getLocationCallback() != null) {
            return equalsByCallback(obj);
        } else if (this.getPendingIntent() != null) {
            return equalsByIntent(obj);
        }
        return false;
    }

    public boolean equalsByCallback(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (LocationRequestRecord.class != obj.getClass())) {
            return false;
        }
        LocationRequestRecord that = (LocationRequestRecord) obj;
        // Objects.equals treats two null callbacks as equal, though equals calls this only when
        // this record's callback is set.
        return Objects.equals(locationCallback, that.locationCallback);
    }

    public boolean equalsByIntent(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (LocationRequestRecord.class != obj.getClass())) {
            return false;
        }
        LocationRequestRecord that = (LocationRequestRecord) obj;
        return Objects.equals(pendingIntent, that.pendingIntent);
    }

}
