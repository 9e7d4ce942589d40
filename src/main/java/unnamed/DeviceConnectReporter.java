/*
 * Holds one device-connection session's settings, error codes and start and end timestamps in a
 * process-wide singleton, and sends them as three analytics events through CollectManager. Callers
 * fill the fields with the setters, call a report method, and call reset() to clear the values for
 * the next session. Each report method builds an ordered map, and the fill helpers turn a start
 * and end pair into elapsed seconds before adding it.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceConnectReporter {

    /**
     * Guards only the first creation of INSTANCE in getInstance().
     */
    public static final Object LOCK = new Object();
    public static final String ABILITY_NAME_KEY = "abilityName";
    public static final String CONFIG_SOURCE_TYPE_KEY = "cfgSrcType";
    public static final String CONFIG_TYPE_KEY = "cfgType";
    public static final String DEVICE_STATUS_ERROR_CODE_KEY = "deviceStatusErrcode";
    public static final String DEVICE_STATUS_KEY = "deviceStatus";
    public static final String DEVICE_STATUS_TIME_KEY = "deviceStatusTime";
    public static final String NAN_CONNECTION_ERROR_CODE_KEY = "nanConnectionErrcode";
    public static final String NAN_CONNECTION_TIME_KEY = "nanConnectionTime";
    public static final String NFC_TO_FA_TIME_KEY = "nfcToFaTime";
    public static final String PACKAGE_NAME_KEY = "packageName";
    public static final String PHONE_MANUFACTURER_KEY = "phone_manufacturer";
    public static final String SEND_CONTROL_TIME_KEY = "sendControlTime";
    public static final String TAG = "q9";
    public static final String PROD_ID_KEY = "prodId";
    public static final String SUB_PROD_ID_KEY = "subProdId";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String PHONE_TYPE_KEY = "phonetype";
    public static final int DEFAULT_MAP_CAPACITY = 20;
    public static final int MAX_PERCENT = 100;
    public static final float MS_TO_SECONDS = 1000.0f;
    public static final float PERCENT_SCALE = 100.0f;
    public static final long ZERO_TIME = 0;
    /**
     * Event identifiers equal to the literals sent by reportProductInfo, reportDeviceStatus and
     * reportSendControl, in that order.
     */
    public static final String EVENT_PRODUCT_INFO = "980000039";
    public static final String EVENT_CONFIG_RESULT = "980000040";
    public static final String EVENT_SEND_CONTROL = "980000041";
    /**
     * volatile, so a thread that sees a non-null INSTANCE in getInstance() also sees the fully
     * built object.
     */
    public static volatile DeviceConnectReporter INSTANCE = null;
    public String abilityName;
    public String configSourceType;
    public String configType;
    public String deviceStatus;
    public String deviceStatusErrorCode;
    public String deviceStatusTime;
    /**
     * Sent under the key "errcd" by reportSendControl and reportDeviceStatus.
     */
    public String errorCode;
    public String nanConnectionErrorCode;
    public String nanConnectionTime;
    public String nfcToFaTime;
    public String packageName;
    public String prodId;
    public String sendControlTime;
    public String subProdId;
    /**
     * Times in milliseconds; a start of 0 counts as not started, and the matching fill method then
     * skips the computation.
     */
    public long deviceStatusEndTime;
    public long deviceStatusStartTime;
    public long nanConnectionEndTime;
    public long nanConnectionStartTime;
    public long nfcEndTime;
    public long nfcStartTime;
    public long sendControlEndTime;
    public long sendControlStartTime;

    public static DeviceConnectReporter getInstance() {
        // Double-checked: the unlocked read skips the lock once an instance exists, and the second
        // check inside the lock stops two threads that both saw null from creating two instances.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceConnectReporter();
                }
            }
        }
        return INSTANCE;
    }

    public void setDeviceStatusEndTime(long deviceStatusEndTime) {
        this.deviceStatusEndTime = deviceStatusEndTime;
    }

    public void setDeviceStatusStartTime(long deviceStatusStartTime) {
        this.deviceStatusStartTime = deviceStatusStartTime;
    }

    /**
     * Strings go back to empty and times to 0; abilityName and nanConnectionErrorCode are not
     * touched and carry over into the next session.
     */
    public void reset() {
        this.configType = "";
        this.configSourceType = "";
        this.packageName = "";
        this.prodId = "";
        this.errorCode = "";
        this.subProdId = "";
        this.deviceStatusErrorCode = "";
        this.nfcToFaTime = "";
        this.nanConnectionTime = "";
        this.deviceStatus = "";
        this.deviceStatusTime = "";
        this.sendControlTime = "";
        this.deviceStatusStartTime = 0;
        this.deviceStatusEndTime = 0;
        this.nfcStartTime = 0;
        this.nfcEndTime = 0;
        this.nanConnectionStartTime = 0;
        this.nanConnectionEndTime = 0;
        this.sendControlStartTime = 0;
        this.sendControlEndTime = 0;
    }

    public final void fillNanConnectionTime(Map<String, Object> params) {
        // Elapsed time in seconds, rounded to two decimals
        if (this.nanConnectionEndTime > this.nanConnectionStartTime && this.nanConnectionStartTime != 0) {
            // Computed only for a positive span with a non-zero start. For example, 1234 ms gives
            // 1.234f * 100 = 123.4, which rounds to 123 and divides by 100.0f to 1.23, stored as
            // "1.23".
            this.nanConnectionTime =
                String.valueOf(Math.round(((float) (this.nanConnectionEndTime - this.nanConnectionStartTime) / MS_TO_SECONDS)
                    * PERCENT_SCALE) / PERCENT_SCALE);
        }
        // The stored string is put even when no new time was computed, so it holds whatever an
        // earlier call or reset() left.
        params.put(NAN_CONNECTION_TIME_KEY, this.nanConnectionTime);
    }

    public final void fillDeviceStatusTime(Map<String, Object> params) {
        // Elapsed time in seconds, rounded to two decimals
        if (this.deviceStatusEndTime > this.deviceStatusStartTime && this.deviceStatusStartTime != 0) {
            // Same rounding as fillNanConnectionTime, applied to the device-status span.
            this.deviceStatusTime =
                String.valueOf(Math.round(((float) (this.deviceStatusEndTime - this.deviceStatusStartTime) / MS_TO_SECONDS)
                    * PERCENT_SCALE) / PERCENT_SCALE);
        }
        params.put(DEVICE_STATUS_TIME_KEY, this.deviceStatusTime);
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public final void fillSendControlTime(Map<String, Object> params) {
        // Elapsed time in seconds, rounded to two decimals
        if (this.sendControlEndTime > this.sendControlStartTime && this.sendControlStartTime != 0) {
            // Same rounding as fillNanConnectionTime, applied to the send-control span.
            this.sendControlTime =
                String.valueOf(Math.round(((float) (this.sendControlEndTime - this.sendControlStartTime) / MS_TO_SECONDS)
                    * PERCENT_SCALE) / PERCENT_SCALE);
        }
        params.put(SEND_CONTROL_TIME_KEY, this.sendControlTime);
    }

    public final void fillNfcToFaTime(Map<String, Object> params) {
        // Elapsed time in seconds, rounded to two decimals
        if (this.nfcEndTime > this.nfcStartTime && this.nfcStartTime != 0) {
            // Same rounding as fillNanConnectionTime, applied to the NFC span.
            this.nfcToFaTime =
                String.valueOf(Math.round(((float) (this.nfcEndTime - this.nfcStartTime) / MS_TO_SECONDS)
                    * PERCENT_SCALE) / PERCENT_SCALE);
        }
        params.put(NFC_TO_FA_TIME_KEY, this.nfcToFaTime);
    }

    public void reportSendControl() {
        // LinkedHashMap keeps the keys in insertion order in the sent event.
        Map<String, Object> dataMap = new LinkedHashMap<>(DEFAULT_MAP_CAPACITY);
        dataMap.put("packageName", this.packageName);
        dataMap.put("prodId", this.prodId);
        dataMap.put("subProdId", this.subProdId);
        dataMap.put("errcd", this.errorCode);
        fillSendControlTime(dataMap);
        CollectManager.getInstance().event("980000041", dataMap);
    }

    public void reportDeviceStatus() {
        Map<String, Object> dataMap = new LinkedHashMap<>(DEFAULT_MAP_CAPACITY);
        dataMap.put(CONFIG_TYPE_KEY, this.configType);
        // The NAN time and error code are added only when configType is "nan", and they come right
        // after cfgType in the map's order.
        if (TextUtils.equals(this.configType, "nan")) {
            fillNanConnectionTime(dataMap);
            dataMap.put(NAN_CONNECTION_ERROR_CODE_KEY, this.nanConnectionErrorCode);
        }
        dataMap.put(CONFIG_SOURCE_TYPE_KEY, this.configSourceType);
        dataMap.put(PACKAGE_NAME_KEY, this.packageName);
        dataMap.put(PROD_ID_KEY, this.prodId);
        dataMap.put(SUB_PROD_ID_KEY, this.subProdId);
        dataMap.put("errcd", this.errorCode);
        dataMap.put(DEVICE_STATUS_ERROR_CODE_KEY, this.deviceStatusErrorCode);
        // Device status and its time are sent only when deviceStatusErrorCode is "success";
        // otherwise deviceStatus is set to null and both keys are left out.
        if (TextUtils.equals(this.deviceStatusErrorCode, "success")) {
            dataMap.put(DEVICE_STATUS_KEY, this.deviceStatus);
            fillDeviceStatusTime(dataMap);
        } else {
            this.deviceStatus = null;
        }
        // The nfcToFaTime value is added whatever the status outcome.
        fillNfcToFaTime(dataMap);
        CollectManager.getInstance().event("980000040", dataMap);
    }

    public void reportProductInfo() {
        Map<String, Object> dataMap = new LinkedHashMap<>(DEFAULT_MAP_CAPACITY);
        dataMap.put(PROD_ID_KEY, this.prodId);
        dataMap.put(SUB_PROD_ID_KEY, this.subProdId);
        dataMap.put(CONFIG_SOURCE_TYPE_KEY, this.configSourceType);
        dataMap.put(PACKAGE_NAME_KEY, this.packageName);
        dataMap.put(ABILITY_NAME_KEY, this.abilityName);
        // Brand and model come from android.os.Build; the timestamp is the current wall-clock time
        // in milliseconds, boxed as a Long.
        dataMap.put(PHONE_MANUFACTURER_KEY, Build.BRAND);
        dataMap.put(PHONE_TYPE_KEY, Build.MODEL);
        dataMap.put(TIMESTAMP_KEY, System.currentTimeMillis());
        CollectManager.getInstance().event("980000039", dataMap);
    }

    public void setNanConnectionErrorCode(String nanConnectionErrorCode) {
        this.nanConnectionErrorCode = nanConnectionErrorCode;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceStatusErrorCode(String deviceStatusErrorCode) {
        this.deviceStatusErrorCode = deviceStatusErrorCode;
    }

    public void setSubProdId(String subProdId) {
        this.subProdId = subProdId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setNanConnectionEndTime(long nanConnectionEndTime) {
        this.nanConnectionEndTime = nanConnectionEndTime;
    }

    public void setNanConnectionStartTime(long nanConnectionStartTime) {
        this.nanConnectionStartTime = nanConnectionStartTime;
    }

    public void setSendControlEndTime(long sendControlEndTime) {
        this.sendControlEndTime = sendControlEndTime;
    }

    public void setSendControlStartTime(long sendControlStartTime) {
        this.sendControlStartTime = sendControlStartTime;
    }

    public void setConfigSourceType(String configSourceType) {
        this.configSourceType = configSourceType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setNfcEndTime(long nfcEndTime) {
        this.nfcEndTime = nfcEndTime;
    }

    public void setNfcStartTime(long nfcStartTime) {
        this.nfcStartTime = nfcStartTime;
    }
}
