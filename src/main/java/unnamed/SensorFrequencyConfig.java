/*
 * Reads and writes frequency settings kept in a sensor configuration string through
 * ConfigValueUtil, keyed by the constant names declared here.
 */
package unnamed;

import com.huawei.wearengine.sensor.Sensor;

public class SensorFrequencyConfig {
    public static final String FREQUENCY_TYPE = "FrequencyType";

    public static final String SUPPORT_FREQUENCY_LIST = "SupportFrequencyList";

    public static final String IS_SUPPORT_UTC = "isSupportUTC";

    public static int readFrequencyType(String config) {
        return ConfigValueUtil.getInt(config, "getFrequencyType", FREQUENCY_TYPE, 2);
    }

    public static void setFrequencyType(Sensor sensor, int value) {
        // A null sensor is skipped silently, so these setters never throw for a missing sensor.
        if(sensor != null) {
            sensor.j(ConfigValueUtil.putValue(sensor.b(), "setFrequencyType", FREQUENCY_TYPE, value));
        }
    }

    public static void setSupportUtc(Sensor sensor, boolean value) {
        if(sensor != null){
            sensor.j(ConfigValueUtil.putValue(sensor.b(), "setIsSupportUTC", IS_SUPPORT_UTC, value));
        }
    }

}
