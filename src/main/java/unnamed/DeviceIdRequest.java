/*
 * Builds the device-ID list for a scan result as a single JSON string, {"deviceId": ...}, taken
 * from the merged device info. The adaptor passed in is kept in delegate.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceIdRequest extends ScanResultHandler {
    public final LocalControlAdaptor delegate;

    public DeviceIdRequest(LocalControlAdaptor delegate, String packageName, BaseCallback baseCallback, boolean enable) {
        super(packageName, baseCallback, enable);
        this.delegate = delegate;
    }

    @Override
    public List<String> collectDeviceIds(LocalScanDeviceInfo mergedDeviceInfo) {
        List<String> deviceIdList = new ArrayList<>();
        if (mergedDeviceInfo == null) {
            return deviceIdList;
        }
        JSONObject connObj = new JSONObject();
        connObj.put("deviceId", mergedDeviceInfo.getDeviceId());
        deviceIdList.add(JsonUtil.parseObjectToString(connObj));
        return deviceIdList;
    }
}
