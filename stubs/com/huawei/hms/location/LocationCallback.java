// Stand-in for the HMS location kit's update callback (outside SDK).
package com.huawei.hms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
