/*
 * Queries the home hub for the sub-system instances in one room and turns the JSON answer into
 * DeviceReport objects. The parent task supplies the home id, the types and the callback, and
 * getCategory tags this query as "room".
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.List;

/**
 * Asks the home hub for the sub-system instances of one room.
 */
public class RoomSubsystemTask extends SubsystemQueryTask {
    public static final String TAG = "RoomSubsystemTask";

    public String roomId;

    public RoomSubsystemTask(String homeId, String roomId, List<String> types,
                             BaseCallback<List<DeviceReport>> callback) {
        super(homeId, types, callback);
        this.roomId = roomId;
    }

    @Override
    public SyncResult<List<DeviceReport>> querySubsystems() {
        Log.info(true, TAG, "getRoomSubsystemFromHub start:", getTypes());
        try {
            // The hub takes the types joined with ";".
            String reportStr = HomeHubClient.getInstance().getSubsystemManager()
                    .getInstanceListByRoomId(roomId, TextUtils.join(";", getTypes()));
            // A null parse result becomes an empty list, so a success result carries a list rather
            // than null.
            List<DeviceReport> subsystemInfos = JsonUtil.parseArray(reportStr, DeviceReport.class);
            if (subsystemInfos == null) {
                subsystemInfos = CompatUtil.emptyList();
            }
            return new SyncResult<>(0, "success", subsystemInfos);
        } catch (CentralException | IllegalArgumentException ex) {
            Log.error(true, TAG, "getRoomSubsystemFromHub exception");
            return new SyncResult<>(-1, ex.getMessage(), CompatUtil.emptyList());
        }
    }

    @Override
    public String getCategory() {
        return "room";
    }
}
