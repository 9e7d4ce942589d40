/*
 * Creates rooms in a home from a JSON body string and reports the parsed rooms. doInBackground
 * parses the string into a map of lists of string maps and sends it with the home id through
 * CloudApi.addRooms. It then parses the reply into RoomCloudEntity objects. onPostExecute passes
 * the SyncResult's code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomCloudEntity;

import java.util.List;
import java.util.Map;

/**
 * Creates rooms in a home (DeviceMgrOpenApi.createRoom) and returns the rooms the cloud made.
 * The param is the JSON body, e.g. {"rooms":[{"name":"..."}]}.
 */
public class RoomsTask extends BaseTask {
    public static final String TAG = "RoomsTask";

    public String homeId;

    public String param;

    public BaseCallback<List<RoomCloudEntity>> callback;

    public RoomsTask(String homeId, String param, BaseCallback<List<RoomCloudEntity>> callback) {
        this.homeId = homeId;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<RoomCloudEntity>> doInBackground() {
        // An empty param gives a null body, which the check below rejects in the same way as an
        // empty home id.
        Map<String, List<Map<String, String>>> body = TextUtils.isEmpty(param) ? null
            : JsonUtil.parseObject(param, new TypeReference<Map<String, List<Map<String, String>>>>() { });
        if (TextUtils.isEmpty(homeId) || body == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                "invalid parameter data");
        }
        SyncResult<String> result = CloudApi.addRooms(homeId, body);
        // A failed call keeps only the cloud's code and message, so the callback gets no room
        // list.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        String data = result.getData();
        // The reply may be an object that holds a rooms array, or the array itself. For
        // {"rooms":[...]} the rooms field is taken; any other text, null included, is parsed as it
        // is. The trim is used only for this check.
        String rooms = data != null && data.trim().startsWith("{") ? JsonUtil.getString(data, "rooms") : data;
        return new SyncResult<>(0, "create room success", JsonUtil.parseArray(rooms, RoomCloudEntity.class));
    }

    @Override
    public void onPostExecute(Object result) {
        SyncResult<List<RoomCloudEntity>> syncResult = (SyncResult<List<RoomCloudEntity>>) result;
        // Nothing is reported when the callback or the result is null.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
