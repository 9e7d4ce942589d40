/*
 * Checks whether the current location lies within a configured circle given as lat, lon and radius
 * strings. Distance reporting and the range check itself are delegated to DistanceUtils.
 */
package com.huawei.wisefunction.condition;

import com.huawei.wisefunction.condition.util.DistanceUtils;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.Logger;

/**
 * 判断当前位置是否在配置范围内的条件
 *
 */
public class LocationRange extends AbsCondition<JSObject> {
  public LocationRange() {
    this.typeName = typeName + ".LocationRange";
  }

  @Override
  public boolean eval(JSObject event, JSObject argsJSObj) {
    Object latitudeObj = argsJSObj.get("lat");
    Object longitudeObj = argsJSObj.get("lon");
    Object radiusObj = argsJSObj.get("radius");

    // Values that are not Strings, including numeric ones, stay empty and fail parsing below. A
    // Number lat of 31.2 is rejected, while the string "31.2" is accepted.
    String latitude = "";
    String longitude = "";
    String radius = "";
    if (latitudeObj instanceof String) {
      latitude = (String) latitudeObj;
    }
    if (longitudeObj instanceof String) {
      longitude = (String) longitudeObj;
    }
    if (radiusObj instanceof String) {
      radius = (String) radiusObj;
    }

    double lat;
    double lng;
    double rad;
    try {
      lat = Double.parseDouble(latitude); // 纬度
      lng = Double.parseDouble(longitude); // 经度
      rad = Double.parseDouble(radius); // 半径
      DistanceUtils.reportDistance("LocationRange: ", lat, lng, rad);
      return DistanceUtils.isNearCurrentLocation(lat, lng, rad);
    } catch (NumberFormatException e) {
      // Any unparsable value ends the check with false before DistanceUtils is called.
      Logger.error("FGC_Condition","config location is not number format");
      return false;
    }
  }
}
