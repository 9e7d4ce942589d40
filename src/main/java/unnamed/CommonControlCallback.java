/*
 * Wraps a caller's BaseCallback to time a device control request and report it. The start time is
 * taken at construction and the end time in onResult. onResult then passes a JSON summary, with
 * masked ids, to the inner callback in place of the original message. Afterwards it sends two
 * analytics events on a pool thread. setChannel, setRequestId and setCharacteristics must be
 * called before onResult for their values to appear in the summary and events.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonControlCallback implements BaseCallback<Object> {

    public static final String TAG = "CommonControlCallback";

    public String deviceId;

    public String serviceId;

    public String requestId;

    public int channel;

    public long startTime;

    public long endTime;

    public String traceId;

    public String spanId;

    public BaseCallback<Object> callback;

    public Map<String, ? extends Object> characteristics;

    public CommonControlCallback(String deviceId, String serviceId, String traceId, String spanId, BaseCallback<Object> callback) {
        this.callback = callback;
        this.deviceId = deviceId;
        this.traceId = traceId;
        this.spanId = spanId;
        this.serviceId = serviceId;
        // The channel stays -1 unless setChannel runs, and that value is reported as it stands.
        this.channel = -1;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Reports on the calling thread without setting endTime, so duration uses whatever endTime
     * onResult last stored.
     */
    public static void report2(CommonControlCallback callback,int errorCode) {
        callback.reportEvents(errorCode);
    }

    public int getChannel() {
        return channel;
    }

    /**
     * The message comes from the fields plus the given code. A null msg becomes "", and the device
     * and service ids pass through fuzzyData. Only the characteristic keys are kept, as a set
     * string such as "[on]". costTime is endTime minus startTime; for example, 1250 - 1000 gives
     * 250.
     */
    public final String buildControlInfo(int errorCode, String msg) {
        HashMap<String, Object> controlInfoMaps = new HashMap<>();
        controlInfoMaps.put("errorCode", errorCode);
        controlInfoMaps.put("msg", msg == null ? "" : msg);
        controlInfoMaps.put("deviceId", CommonLibUtil.fuzzyData(deviceId));
        controlInfoMaps.put("serviceId", CommonLibUtil.fuzzyData(serviceId));
        if (characteristics != null) {
            controlInfoMaps.put("characteristics", characteristics.keySet().toString());
        } else {
            controlInfoMaps.put("characteristics", "");
        }
        controlInfoMaps.put("channel", channel);
        controlInfoMaps.put("startTime", startTime);
        controlInfoMaps.put("endTime", endTime);
        controlInfoMaps.put("costTime", endTime - startTime);
        Log.info(true, TAG, "controlInfo", controlInfoMaps.toString());
        return JsonUtil.toJsonString(controlInfoMaps);
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCharacteristics(Map<String, ? extends Object> characteristics) {
        this.characteristics = characteristics;
    }

    public Map<String, ? extends Object> getCharacteristics() {
        return characteristics;
    }

    public final void reportEvents(int errorCode) {
        // Nothing is reported when no characteristics were set or the map is empty.
        if (null == characteristics || characteristics.isEmpty()) {
            return;
        }

        // A device id unknown to DeviceManager also ends reporting before any event is built.
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        if (deviceEntity == null) {
            return;
        }

        // Insertion order is kept and all values are strings. homeId is anonymized, and
        // deviceVersion is added only when the entity has device info.
        LinkedHashMap<String, String> businessEvents = new LinkedHashMap<>();
        businessEvents.put("prodId", deviceEntity.getProdId());
        businessEvents.put("sid", serviceId);
        businessEvents.put("startTime", String.valueOf(startTime));
        businessEvents.put("endTime", String.valueOf(endTime));
        businessEvents.put("duration", String.valueOf(endTime - startTime));
        businessEvents.put("channel", String.valueOf(channel));
        businessEvents.put("errorCode", String.valueOf(errorCode));
        businessEvents.put("requestId", requestId);
        businessEvents.put("TRACE_ID", traceId);
        businessEvents.put("SPAN_ID", spanId);
        businessEvents.put("homeId", CommonLibUtil.privacyInfoAnonymityProcess(deviceEntity.getHomeId()));
        DeviceInfoEntity deviceInfo = deviceEntity.getDeviceInfo();
        if (null != deviceInfo) {
            businessEvents.put("deviceVersion", deviceInfo.getHardwareVersion());
        }

        CollectManager.getInstance().report(1, "980020001", businessEvents);

        // The second event carries the same timing with typed values, and INNER_DURATION is always
        // -1.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("PRODID", deviceEntity.getProdId());
        params.put("SID", serviceId);
        params.put("STARTTIME", startTime);
        params.put("ENDTIME", endTime);
        params.put("CHANNEL", channel);
        params.put("ERRORCODE", errorCode);
        params.put("TRACE_ID", traceId);
        params.put("SPAN_ID", spanId);
        params.put("INNER_DURATION", -1);
        CollectManager.getInstance().hiEvent(980105000, params);
    }

    @Override
    public void onResult(int errorCode, String msg, Object resultObj) {
        // endTime is stamped before building the summary so that costTime spans from construction
        // to this result.
        endTime = System.currentTimeMillis();
        String controlInfo = buildControlInfo(errorCode, msg);

        if (callback != null) {
            // The inner callback gets the JSON summary as its msg, not the msg received here.
            callback.onResult(errorCode, controlInfo, resultObj);
        }

        // Reporting runs on a pool thread so that onResult returns without waiting for the device
        // lookup and uploads. It starts only after the inner callback has returned.
        ThreadPoolUtil.execute(() -> {
            reportEvents(errorCode);
        });
    }
}
