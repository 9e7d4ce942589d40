/*
 * Decides whether the device is inside a configured circle. It reads lat, lon and radius strings
 * from the action's inputParameter.location object and parses them as doubles. It logs the target
 * through DistanceUtils.reportDistance and returns the verdict of
 * DistanceUtils.isNearCurrentLocation. A malformed parameter tree or a value that is not a number
 * ends in an args exception, not in a false result.
 */
package com.huawei.wisefunction.action;

import android.Manifest;

import com.huawei.wisefunction.condition.util.DistanceUtils;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.lang.RequiresPermission;

public class LocationInRange extends AbstractAction {

    public static final String ACTION_NAME = "LocationInRange";
    /**
     * Key under inputParameter that holds the object with lat, lon and radius.
     */
    public static final String LOCATION_KEY = "location";

    public LocationInRange() {
    }

    /**
     * inside of location
     *
     * @param event      event
     * @param moduleCode action param, its inputParameter holds location with lat, lon and radius
     * @return true:is in location false:is not in location
     */
    @RequiresPermission(permission = Manifest.permission.ACCESS_COARSE_LOCATION)
    public boolean insideOfLocation(Event event, JSObject moduleCode) {
        // Both arguments must be present, although only moduleCode is read below.
        if (event == null || moduleCode == null) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, "#js object" +
                            " is null!", "FGC_Action",
                    "illegal input param");
        }
        Object inputParameter = moduleCode.get("inputParameter");
        if (!(inputParameter instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, "get " +
                            "params failed: error input parameter 'inputParameter'"
                    , "FGC_Action",
                    "illegal input param 'inputParameter'");
        }
        JSObject inputParameterJs = (JSObject) inputParameter;
        Object locationJs = inputParameterJs.get(LOCATION_KEY);
        // A missing location gets its own message from the null check. A value that is present but
        // is not an object, such as a string, is caught by the instanceof test below.
        checkIllegalArgument(locationJs, "illegal param 'location'");
        if (!(locationJs instanceof JSObject)) {
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME, "get" +
                            " params failed: error input parameter '" + LOCATION_KEY + "'",
                    "FGC_Action",
                    "illegal input param 'location'");
        }
        JSObject locationJsObj = (JSObject) locationJs;
        Object latObj = locationJsObj.get("lat");
        Object lonObj = locationJsObj.get("lon");
        Object radiusObj = locationJsObj.get("radius");
        // A coordinate that is not a string, even a numeric one, becomes an empty string, and
        // Double.parseDouble rejects that. For example, lat given as the number 30.5 instead of
        // the string "30.5" ends in the NumberFormatException branch.
        String lat = latObj instanceof String ? (String) latObj : "";
        String lon = lonObj instanceof String ? (String) lonObj : "";
        String radius = radiusObj instanceof String ? (String) radiusObj : "";

        try {
            // All three values must parse before anything is reported or compared. For example,
            // radius "abc" throws even when lat and lon are valid.
            double latDouble = Double.parseDouble(lat);
            double lonDouble = Double.parseDouble(lon);
            double radiusDouble = Double.parseDouble(radius);
            DistanceUtils.reportDistance("insideOfLocation: ", latDouble, lonDouble, radiusDouble);
            return DistanceUtils.isNearCurrentLocation(latDouble, lonDouble, radiusDouble);
        } catch (NumberFormatException e) {
            // A parse failure becomes an args exception, so callers never see a
            // NumberFormatException.
            throw ArgsExceptionBuilder.appendLogAndCreateArgsException(new StringBuilder(), ACTION_NAME,
                    "config location is not number format", "FGC_Action",
                    "illegal input param 'locationJs'");
        }
    }
}
