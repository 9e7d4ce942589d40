/*
 * Turns a generic control map into a CoAP HiLink control builder, and builds UDP scanners for
 * device discovery. createBuilder calls buildRequestModel, which checks the deviceId, serviceId
 * and uuid entries and the "data" payload. It then looks up the stored device table through
 * LocalControlManager and copies the auth, session, sequence and version values from that table
 * into the request model. A timeout from the map is applied to the builder afterwards.
 * createScanner reads the speakerHost flag, wraps it with the callback in a DeviceIdRequest, and
 * pairs that request with the config from buildScanConfig. Each failed check is logged and returns
 * null.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.localcontrol.model.control.CoapControlHiLinkBuilder;
import com.huawei.iotplatform.appcommon.localcontrol.model.control.CoapControlRequestModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalControlAdaptor implements ControlAdaptor {
    public static final String LOG_TAG = "LocalControl-HiLinkLocalControlAdaptor";

    public static final String SUB_DEVICE_ID_KEY = "subDeviceId";

    public static final String SUB_DEVICE_INFO_KEY = "subDeviceInfo";

    /**
     * A control_timeout is applied only when it is strictly greater than this value, so 200 leaves
     * the builder's own timeout in place and 201 replaces it.
     */
    public static final long TIMEOUT_THRESHOLD_MS = 200L;

    public LocalControlAdaptor() {}

    public LocalControlAdaptor(int i) {}

    @Override
    public CoapBaseBuilder createBuilder(Map<String, ?> data) {
        if (data == null) {
            Log.error(true, LOG_TAG, "data is null");
            return null;
        }

        CoapControlRequestModel requestModel = buildRequestModel(data);
        if (requestModel == null) {
            return null;
        }

        final CoapControlHiLinkBuilder coapControlHiLinkBuilder = new CoapControlHiLinkBuilder(requestModel);
        // Only a boxed Long is used here, so an Integer 5000 or a String is ignored and the
        // builder keeps its own timeout.
        Object timeoutObject = data.get("control_timeout");
        if (timeoutObject instanceof Long) {
            long timeout = (Long) timeoutObject;
            if (timeout > TIMEOUT_THRESHOLD_MS) {
                coapControlHiLinkBuilder.setTimeout(timeout);
            }
        }
        return coapControlHiLinkBuilder;
    }

    /**
     * Returns null when data is null, when any of the three id strings is empty, when the payload
     * cannot be converted to a map, or when no table with a non-empty device id is found for the
     * requested id.
     */
    public final CoapControlRequestModel buildRequestModel(Map<String, ?> data) {
        if (data == null) {
            Log.error(true, LOG_TAG, "data is null");
            return null;
        }

        final String deviceId = ObjectConvertUtil.convertToGenerics(data.get("deviceId"), String.class);
        final String serviceId = ObjectConvertUtil.convertToGenerics(data.get("serviceId"), String.class);
        final String uuid = ObjectConvertUtil.convertToGenerics(data.get("uuid"), String.class);
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(uuid)) {
            Log.error(true, LOG_TAG, "control data error");
            return null;
        }

        final Object mapObject = data.get("data");
        Map<String, Object> payloadMap = ObjectConvertUtil.convertToMapObject(mapObject);
        if (payloadMap == null) {
            Log.error(true, LOG_TAG, "payload map is null");
            return null;
        }
        // The table is looked up by the requested id, but the model takes its device id from the
        // table. The two ids can differ, and that case is handled below.
        DeviceLocalControlTable table = LocalControlManager.getInstance().findDeviceTable(deviceId);
        if (table == null || TextUtils.isEmpty(table.getDeviceId())) {
            Log.error(true, LOG_TAG, "device not store", CommonLibUtil.fuzzyData(deviceId));
            return null;
        }

        // build model
        final CoapControlRequestModel model = new CoapControlRequestModel();
        // Session id, sn1, sn2 and both sequence numbers come straight from the stored table, so
        // the request carries the session state recorded there.
        model.setDeviceId(table.getDeviceId());
        model.setServiceId(serviceId);
        model.setPayloadMap(payloadMap);
        model.setAuthCode(table.getAuthCode());
        model.setPhoneAccountId(LocalControlManager.getInstance().getPhoneAccountId());
        model.setSessionId(table.getSessionId());
        model.setSn1(table.getSn1());
        model.setSn2(table.getSn2());
        model.setAppSequenceNum(table.getSessionAppReqNo());
        model.setDeviceSequenceNum(table.getSessionDeviceReqNo());
        model.setReqId(uuid);
        model.setVersion(table.getHichainVersion());

        // When the table belongs to a different device id and LocalControlManager reports that it
        // supports sub device control, the payload becomes {subDeviceId: requested id,
        // subDeviceInfo: original payload} and is addressed to the table's device. Otherwise the
        // original payload is kept.
        if (!TextUtils.equals(table.getDeviceId(), deviceId)) {
            boolean supportSubDeviceControl = LocalControlManager.getInstance().isSupportSubDeviceControl(table);
            if (supportSubDeviceControl) {
                Log.info(true, LOG_TAG, "sub device rebuild payload");
                Map<String, Object> subDevicePayloadMap = new HashMap<>();
                subDevicePayloadMap.put(SUB_DEVICE_ID_KEY, deviceId);
                subDevicePayloadMap.put(SUB_DEVICE_INFO_KEY, payloadMap);
                model.setPayloadMap(subDevicePayloadMap);
            }
        }
        return model;
    }

    /**
     * Returns the given entity unchanged.
     */
    @Override
    public Object toPayload(BaseEntityModel entity) {
        return entity;
    }

    /**
     * speakerHost is read here for the request and read again in buildScanConfig to choose the
     * extra bytes. In both places a missing or non-Boolean value counts as false.
     */
    @Override
    public UdpScanner createScanner(Map<String, Object> payloadMap, final BaseCallback<List<String>> callback) {
        Object speakerHostObject = payloadMap.get("speakerHost");
        boolean speakerHost;
        if (speakerHostObject instanceof Boolean) {
            speakerHost = (boolean) speakerHostObject;
        } else {
            speakerHost = false;
        }
        final DeviceIdRequest request = new DeviceIdRequest(this, "type_HiLink", callback, speakerHost);
        ProtocolConfig config = buildScanConfig(payloadMap);
        return new UdpScanner(config, request);
    }

    /**
     * The defaults are an interval of 1000 and 6 retries. Only Integer values for scan_interval
     * and scan_times replace them, so a Long 2000 is ignored, and a null map keeps every default.
     */
    public final ProtocolConfig buildScanConfig(Map<String, Object> payloadMap) {
        int scanInterval = 1000;
        int scanRetryCount = 6;
        boolean speakerHost = false;

        if (payloadMap != null) {
            Object intervalObject = payloadMap.get("scan_interval");
            Object retryTimesObject = payloadMap.get("scan_times");
            Object speakerHostObject = payloadMap.get("speakerHost");
            if (intervalObject instanceof Integer) {
                scanInterval = (int) intervalObject;
            }
            if (retryTimesObject instanceof Integer) {
                scanRetryCount = (int) retryTimesObject;
            }
            if (speakerHostObject instanceof Boolean) {
                speakerHost = (boolean) speakerHostObject;
            }
        }

        final ProtocolConfig config = new ProtocolConfig();
        config.setKey(ProtocolConfig.getDefaultBytes());
        config.version = 5686;
        config.sizeLimit = 1000;
        config.timeout = scanInterval; //timeout
        config.retryCount = scanRetryCount; //retry times
        String accountId = LocalControlManager.getInstance().getPhoneAccountId();

        // The phone account id goes into the extra bytes either way; the flag only chooses the
        // speaker-host builder or the default builder.
        if (speakerHost) {
            config.setExtraBytes(SpeakerConfigs.buildSpeakerHostExtra(accountId));
        } else {
            config.setExtraBytes(SpeakerConfigs.buildDefaultExtra(accountId));
        }
        return config;
    }
}
