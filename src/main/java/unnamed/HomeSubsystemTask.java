/*
 * Asks the hub for every instance of the requested subsystem types and turns the JSON reply into a
 * list of device reports inside a SyncResult. getCategory labels this query as "home". A
 * CentralException is logged and reported as code -1 with an empty list. A null parse result
 * becomes an empty list with code 0.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.List;

public class HomeSubsystemTask extends SubsystemQueryTask {

    public static final String TAG = "dpa";

    public HomeSubsystemTask() {
    }

    public HomeSubsystemTask(String accessToken, List<String> subsystemType,
                             BaseCallback<List<DeviceReport>> callback) {
        super(accessToken, subsystemType, callback);
    }

    @Override
    public SyncResult<List<DeviceReport>> querySubsystems() {
        Log.info(true, TAG, "getHomeSubsystemFromHub start:", getTypes());
        List<DeviceReport> subsystemInfos;
        try {
            JSONObject params = new JSONObject();
            // The request body is a JSON object whose "types" field holds the requested subsystem
            // types.
            params.put("types", getTypes());
            String reportStr = HubCentralProxy.getAllInstanceList(JsonUtil.toJsonString(params));
            // Logs only the length of the reply, or "null", and never its content.
            Log.info(true, TAG, "getHomeSubsystemFromHub result:",
                    reportStr == null ? "null" : reportStr.length());
            subsystemInfos = JsonUtil.parseArray(reportStr, DeviceReport.class);
            // When parsing gives null, the query still counts as a success, with an empty list.
            if (subsystemInfos == null) {
                Log.info(true, TAG, "getHomeSubsystemFromHub subsystem is null");
                subsystemInfos = CompatUtil.emptyList();
            }
            Log.info(true, TAG, "getHomeSubsystemFromHub size:", subsystemInfos.size());
            return new SyncResult<>(0, "success", subsystemInfos);
        } catch (CentralException ex) {
            Log.error(true, TAG, "getHomeSubsystemFromHub exception");
            return new SyncResult<>(-1, ex.getMessage(),
                    CompatUtil.emptyList());
        }

    }

    @Override
    public String getCategory() {
        return "home";
    }

    /**
     * The int argument is not used.
     */
    public HomeSubsystemTask(String accessToken, List subsystemType, BaseCallback callback, int flag) {
        super(accessToken, subsystemType, callback);
    }

}
