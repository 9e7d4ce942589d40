/*
 * Collects the details of one device configuration and registration attempt in a process-wide
 * singleton, then sends them as one analytics event. Callers fill fields through the setters,
 * record start and end times in milliseconds, call report() to send, and call reset() before the
 * next attempt. report() masks the router MAC and router SSID, and for soft-AP configuration the
 * device SSID, before putting them into the map. It also derives three durations from the
 * timestamps. Only instance creation is guarded by LOCK; the setters and report() take no lock.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigTimingReporter {
    public static final int STATE_IDLE = 0;
    public static final int RESULT_OK = 0;
    public static final int MAX_PERCENT = 100;
    public static final int MAP_INITIAL_CAPACITY = 20;
    public static final int MAX_RETRY_COUNT = 4;
    public static final float PERCENT_SCALE = 100.0F;
    public static final float MILLIS_PER_SECOND = 1000.0F;
    public static final long ZERO_TIME_MILLIS = 0;
    public static final String TRUE_VALUE = "true";
    public static final String TAG = "itb";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    public static volatile ConfigTimingReporter instance;
    public static final Object LOCK = new Object();

    public String reportId;
    public String configType;
    public String devNet;
    public String devTypeId;
    public String hiRoute;
    public String errorCode;
    public String routeMac;
    public String routeSsid;
    public String hiRouteTypeId;
    public String hiRouteSwVersion;
    public String devSwVersion;
    public String devFwVersion;
    public long cfgStartMillis;
    public long cfgEndMillis;
    public long regStartMillis;
    public long regEndMillis;
    public String regFailReason;
    public String devSsid;
    public int lastStep;
    public int lastErrorCode;
    /**
     * The duration strings start as "0" until putTimeCosts computes them. reset() sets them to ""
     * instead, so after a reset an unmeasured duration is sent as an empty string.
     */
    public String cfgTime = "0";
    public String regTime = "0";
    public String addTime = "0";
    public String regVertifyErr = "0";
    public String addDirectly = "false";
    public String wifiSignal = "0";

    public static ConfigTimingReporter getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ConfigTimingReporter();
                }
            }
        }
        return instance;
    }

    // Durations are reported in seconds, rounded to two decimals.
    public final void putTimeCosts(Map<String, Object> map) {
        // Example: start 1000 and end 13456 give 12456 ms, which is 12.456 s; times 100 that is
        // 1245.6, which rounds to 1246, and divided by 100 that is "12.46".
        long cfgEnd = this.cfgEndMillis;
        long cfgStart = this.cfgStartMillis;
        // If the end is not after the start, for instance when it was never set, the previous
        // cfgTime value is kept.
        if (cfgEnd > cfgStart) {
            this.cfgTime = String.valueOf(Math.round(((float) (cfgEnd - cfgStart)) / 1000.0F * 100.0F) / 100.0F);
        }
        map.put("cfgtime", this.cfgTime);
        long regEnd = this.regEndMillis;
        long regStart = this.regStartMillis;
        // A zero start means registration timing was never recorded, so the stored value is left
        // as it is.
        if (regEnd > regStart && regStart != 0) {
            this.regTime = String.valueOf(Math.round(((float) (regEnd - regStart)) / 1000.0F * 100.0F) / 100.0F);
        }
        map.put("regtime", this.regTime);
        // The total add time spans from config start to registration end. When config start was
        // never set (0), the registration span alone is used. If config start was set but
        // registration end is not after it, the old value stays.
        if (this.cfgStartMillis != 0 && this.regEndMillis > this.cfgStartMillis) {
            this.addTime = String.valueOf(Math.round(((float) (this.regEndMillis - this.cfgStartMillis)) / 1000.0F * 100.0F) / 100.0F);
        } else if (this.cfgStartMillis == 0) {
            long regEndTime = this.regEndMillis;
            if (regEndTime > this.regStartMillis) {
                this.addTime = String.valueOf(Math.round(((float) (regEndTime - this.regStartMillis)) / 1000.0F * 100.0F) / 100.0F);
            }
        }
        map.put("addtime", this.addTime);
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void report() {
        // LinkedHashMap keeps the keys in insertion order; 20 is only the initial capacity.
        AbstractMap<String, Object> map = new LinkedHashMap<>(20);
        map.put("cfgtype", this.configType);
        map.put("devnet", this.devNet);
        map.put("devtypeid", this.devTypeId);
        map.put("hiroute", this.hiRoute);
        map.put("errcd", this.errorCode);
        map.put("routemac", CommonLibUtil.fuzzyData(this.routeMac));
        // The SSID is unquoted and then masked. The field itself is replaced with the masked form,
        // so a later report() starts from that form.
        if (!TextUtils.isEmpty(this.routeSsid)) {
            this.routeSsid = CloudEnvUtil.unquoteValue(this.routeSsid, "");
            this.routeSsid = CommonLibUtil.isSpecialData(this.routeSsid) ? CommonLibUtil.fuzzySpecialData(this.routeSsid)
                    : CommonLibUtil.fuzzyHalfData(this.routeSsid);
        }
        map.put("adddirectly", this.addDirectly);
        map.put("wifisignal", this.wifiSignal);
        map.put("routessid", this.routeSsid);
        map.put("regVertifyErr", this.regVertifyErr);
        map.put("hiroutetypeid", this.hiRouteTypeId);
        map.put("hirouteswv", this.hiRouteSwVersion);
        map.put("devswv", this.devSwVersion);
        map.put("devfwv", this.devFwVersion);
        putTimeCosts(map);
        // Only soft-AP configuration adds the device SSID, and it adds last step and error only
        // when at least one of them is nonzero.
        if ("softapcfgnet".equals(this.configType)) {
            this.devSsid = CommonLibUtil.fuzzySpecialData(this.devSsid);
            map.put("devicessid", this.devSsid);
            int step = this.lastStep;
            if (step != 0 || this.lastErrorCode != 0) {
                map.put("last_step", String.valueOf(step));
                map.put("last_error_code", String.valueOf(this.lastErrorCode));
            }
        }
        CollectManager.getInstance().event("980000002", map);
    }

    /**
     * Clears every field for the next attempt. Counters and times go back to 0, and the flag and
     * signal strings go back to their defaults.
     */
    public void reset() {
        this.configType = "";
        this.devNet = "";
        this.devTypeId = "";
        this.hiRoute = "";
        this.errorCode = "";
        this.routeMac = "";
        this.routeSsid = "";
        this.hiRouteTypeId = "";
        this.hiRouteSwVersion = "";
        this.devSwVersion = "";
        this.devFwVersion = "";
        this.regFailReason = "";
        this.regVertifyErr = "0";
        this.regTime = "";
        this.cfgTime = "";
        this.addTime = "";
        this.addDirectly = "false";
        this.wifiSignal = "0";
        this.devSsid = "";
        this.cfgStartMillis = 0;
        this.cfgEndMillis = 0;
        this.regStartMillis = 0;
        this.regEndMillis = 0;
        this.lastStep = 0;
        this.lastErrorCode = 0;
    }

    public void setAddDirectly(String state) {
        this.addDirectly = state;
    }

    public void setCfgEndMillis(long timeMillis) {
        this.cfgEndMillis = timeMillis;
    }

    public void setCfgStartMillis(long timeMillis) {
        this.cfgStartMillis = timeMillis;
    }

    public void setConfigType(String type) {
        this.configType = type;
    }

    public void setDevFwVersion(String version) {
        this.devFwVersion = version;
    }

    public void setDevNet(String network) {
        this.devNet = network;
    }

    public void setDevSsid(String ssid) {
        this.devSsid = ssid;
    }

    public void setDevSwVersion(String version) {
        this.devSwVersion = version;
    }

    public void setErrorCode(String code) {
        this.errorCode = code;
    }

    public void setLastErrorCode(int errorCode) {
        this.lastErrorCode = errorCode;
    }

    public void setLastStep(int step) {
        this.lastStep = step;
    }

    public void setRegEndMillis(long timeMillis) {
        this.regEndMillis = timeMillis;
    }

    public void setRegFailReason(String reason) {
        this.regFailReason = reason;
    }

    public void setRegStartMillis(long timeMillis) {
        this.regStartMillis = timeMillis;
    }

    public void setRegVertifyErr(String reason) {
        this.regVertifyErr = reason;
    }

    public void setWifiSignal(String signal) {
        this.wifiSignal = signal;
    }
}
