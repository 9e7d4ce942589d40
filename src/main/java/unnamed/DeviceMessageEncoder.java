/*
 * Turns one scanned device into a JSON string holding its id, IP, data and protocol. The string is
 * returned as the only element of a list. The adaptor passed in is kept in a field.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceMessageEncoder extends ScanResultHandler {
    public final MsdpLocalControlAdaptor adaptor;

    public DeviceMessageEncoder(MsdpLocalControlAdaptor adaptor, String command, BaseCallback callback) {
        super(command, callback);
        this.adaptor = adaptor;
    }

    /**
     * A null device yields null rather than an empty list.
     */
    @Override
    public List<String> collectDeviceIds(LocalScanDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", deviceInfo.getDeviceId());
            jsonObject.put("deviceIp", deviceInfo.getDeviceIp());
            jsonObject.put("data", deviceInfo.getData());
            jsonObject.put("protocol", deviceInfo.getProtocol());

            List<String> list = new ArrayList<>(1);
            list.add(JsonUtil.parseObjectToString(jsonObject));
            return list;
        }
    }
}
