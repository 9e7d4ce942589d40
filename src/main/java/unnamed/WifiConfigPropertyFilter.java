/*
 * Filters properties during JSON serialization of a Wi-Fi configuration, where a false return from
 * apply drops the property. WifiBgnSwitch is dropped unless it is an Integer other than -1, and
 * ssid, timeZoneId and timeZoneDisplay are dropped unless they are non-empty strings. Names are
 * matched ignoring case, and every other property is kept.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.serializer.PropertyFilter;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class WifiConfigPropertyFilter implements PropertyFilter
{
    public static final String KEY_BGN_SWITCH = "WifiBgnSwitch";
    public static final String KEY_SSID = "ssid";
    public static final String KEY_TIME_ZONE_DISPLAY = "timeZoneDisplay";
    public static final String KEY_TIME_ZONE_ID = "timeZoneId";
    public static final String TAG;
    public static final int INVALID_VALUE = -1;

    @Override
    public boolean apply(Object object, String name, Object value) {
        // For example, "WIFIBGNSWITCH" with Integer 0 is kept, while Integer -1 or the String "1"
        // is dropped.
        if (KEY_BGN_SWITCH.equalsIgnoreCase(name) && this.isInvalidBgnValue(value)) {
            return false;
        }
        if (KEY_SSID.equalsIgnoreCase(name) && !(value instanceof String && !TextUtils.isEmpty((String)value))) {
            return false;
        }
        if (KEY_TIME_ZONE_ID.equalsIgnoreCase(name) && !(value instanceof String && !TextUtils.isEmpty((String)value))) {
            return false;
        }
        if (KEY_TIME_ZONE_DISPLAY.equalsIgnoreCase(name) && !(value instanceof String && !TextUtils.isEmpty((String)value))) {
            return false;
        }
        return true;
    }

    public final boolean isInvalidBgnValue(final Object value) {
        int bgnSwitch;
        // A value that is not an Integer, including null, maps to -1 and so counts as invalid.
        if (value instanceof Integer) {
            bgnSwitch = (int)(Integer)value;
        }
        else {
            Log.warn(true, WifiConfigPropertyFilter.TAG, new Object[] { "isInValidBgnValue param is not integer" });
            bgnSwitch = -1;
        }
        Log.info(true, WifiConfigPropertyFilter.TAG, new Object[] { "bgnSwitch:", bgnSwitch });
        return bgnSwitch == -1;
    }

    static {
        TAG = "s5a";
    }
}
