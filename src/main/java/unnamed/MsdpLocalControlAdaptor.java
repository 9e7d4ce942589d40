/*
 * Adapts local-control calls for one device type: it turns a parameter map into a CoAP control
 * builder and a UDP scanner. The builder path checks the map and reads the device's stored
 * local-control record to fill a request model. The scanner path packs plugin and data into JSON
 * and builds a ProtocolConfig with scan timing and account-encoded extra bytes. It then pairs that
 * config with a result handler that reports to the caller's callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.localcontrol.model.control.CoapControlMsdpBuilder;
import com.huawei.iotplatform.appcommon.localcontrol.model.control.CoapControlRequestModel;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.MsdpControResponse;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MsdpLocalControlAdaptor
    implements ControlAdaptor {
  public static final String TAG = "LocalControl-MsdpLocalControlAdaptor";

  public MsdpLocalControlAdaptor() {
  }

  /**
   * The int argument is ignored, so this builds the same object as the no-argument constructor.
   */
  public MsdpLocalControlAdaptor(int i) {
  }

  @Override
  public Object toPayload(BaseEntityModel baseEntityModel) {
    // Both branches return the same object; the cast only narrows the static type.
    if ((baseEntityModel instanceof MsdpControResponse)) {
      return (MsdpControResponse)baseEntityModel;
    }
    return baseEntityModel;
  }

  @Override
  public CoapBaseBuilder createBuilder(Map<String, ? extends Object> params) {
    // Each required value (params, deviceId, data, stored device record, plugin) makes this return
    // null when absent or empty, so callers must handle a null builder.
    if (params == null) {
      Log.warn(true, TAG, new Object[]{"control params is null"});
      return null;
    }
    String deviceId = ObjectConvertUtil.convertToGenerics(params.get("deviceId"), String.class);
    if (TextUtils.isEmpty(deviceId)) {
      return null;
    }
    Object value = ObjectConvertUtil.convertToGenerics(params.get("commandType"), Integer.class);
    // A commandType that converts to null falls back to 0.
    int commandType;
    if (value != null) {
      commandType = ((Integer)value).intValue();
    } else {
      commandType = 0;
    }
    String paramValue = ObjectConvertUtil.convertToGenerics(params.get("data"), String.class);
    if (TextUtils.isEmpty(paramValue)) {
      Log.error(true, TAG, new Object[]{"commandData is null"});
      return null;
    }
    // The variable `value` is reused here to hold the stored DeviceLocalControlTable row for this
    // device.
    value = LocalControlManager.getInstance().getLocalDevice(deviceId);
    if (value == null) {
      Log.error(true, TAG, new Object[]{"device not store", CommonLibUtil.fuzzyData(deviceId)});
      return null;
    }
    CoapControlRequestModel requestModel = new CoapControlRequestModel();
    requestModel.setData(paramValue);
    requestModel.setDeviceId(deviceId);
    // Auth code, session id, sn1/sn2 and both sequence numbers come from the stored record, so the
    // request uses the device's current session state.
    requestModel.setAuthCode(((DeviceLocalControlTable)value).getAuthCode());
    requestModel.setPhoneAccountId(LocalControlManager.getInstance().getPhoneAccountId());
    requestModel.setSessionId(((DeviceLocalControlTable)value).getSessionId());
    requestModel.setSn1(((DeviceLocalControlTable)value).getSn1());
    requestModel.setSn2(((DeviceLocalControlTable)value).getSn2());
    requestModel.setAppSequenceNum(((DeviceLocalControlTable)value).getSessionAppReqNo());
    requestModel.setDeviceSequenceNum(((DeviceLocalControlTable)value).getSessionDeviceReqNo());
    requestModel.setCommandType(commandType);
    // The plugin is checked only after the model is filled; when it is missing, the partly built
    // model is dropped and null is returned.
    paramValue = ObjectConvertUtil.convertToGenerics(params.get("plugin"), String.class);
    if (TextUtils.isEmpty(paramValue)) {
      Log.error(true, TAG, new Object[]{"plugin is null"});
      return null;
    }
    requestModel.setPlugin(paramValue);
    // Each built request gets a fresh random UUID as its request id.
    requestModel.setReqId(UUID.randomUUID().toString());
    return new CoapControlMsdpBuilder(requestModel);
  }

  @Override
  public UdpScanner createScanner(Map<String, Object> params, BaseCallback<List<String>> callback) {
    if (params == null)
    {
      // With null params, the callback (if any) gets code 9100 with null payloads before null is
      // returned.
      if (callback != null) {
        callback.onResult(9100, null, null);
      }
      Log.warn(true, TAG, new Object[]{"scan params is null"});
      return null;
    }
    Object holder = params.get("plugin");
    Object dataHolder = params.get("data");
    // Plugin and data are converted to strings and wrapped as {"plugin":..., "data":...}. That
    // JSON string and the original map then feed createScanConfig.
    Object pluginValue = ObjectConvertUtil.convertToString(holder);
    dataHolder = ObjectConvertUtil.convertToString(dataHolder);
    holder = new JSONObject();
    ((JSONObject)holder).put("plugin", pluginValue);
    ((JSONObject)holder).put("data", dataHolder);
    holder = JsonUtil.parseObjectToString((JSONObject) holder);
    holder = createScanConfig((String)holder, params);
    dataHolder = createScanCallback(callback);
    return new UdpScanner((ProtocolConfig)holder, (ScanResultHandler)dataHolder);
  }

  public final ScanResultHandler createScanCallback(BaseCallback<List<String>> callback) {
    // The handler is tagged "type_msdp" and keeps this adaptor and the callback for reporting scan
    // results.
    return new DeviceMessageEncoder(this, "type_msdp", callback);
  }

  public final ProtocolConfig createScanConfig(String jsonData, Map<String, Object> params) {
    ProtocolConfig config = new ProtocolConfig();
    int scanInterval;
    int scanTimes;
    // Both keys must hold Integer values, or both defaults apply: scan_interval=500 with
    // scan_times missing gives 1000 and 6, not 500.
    if ((params != null) && ((params.get("scan_interval") instanceof Integer)) && ((params.get("scan_times") instanceof Integer)))
    {
      scanInterval = ((Integer)params.get("scan_interval")).intValue();
      scanTimes = ((Integer)params.get("scan_times")).intValue();
    }
    else
    {
      scanInterval = 1000;
      scanTimes = 6;
    }
    config.setKey(ProtocolConfig.getDefaultBytes());
    config.version = 5686;
    config.sizeLimit = 1000;
    // The scan interval becomes the config timeout and the scan count becomes its retry count.
    config.timeout = scanInterval;
    config.retryCount = scanTimes;
    // Extra bytes encode the phone account id together with the plugin/data JSON built in
    // createScanner.
    config.setExtraBytes(RecordEncoder.encodeRecord(LocalControlManager.getInstance().getPhoneAccountId(), jsonData));
    return config;
  }
}
