/*
 * Looks up the location of one home. doInBackground checks the stored home id, fetches the homes
 * list with a GET, parses it as a JSON array of location entities, and returns the entry whose
 * home id matches after passing it through DeviceUtil.splitAddress. onPostExecute hands that
 * result to the callback as code, message and data.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;

import java.util.List;

public class HomeLocationTask extends BaseTask {
    public static final String TAG = "o9c";
    public static final String HOMES_PATH = "/smart-life/v3/homes";

    public String homeId;

    public BaseCallback<HomeLocationEntity> callback;

    public HomeLocationTask(String homeId, BaseCallback<HomeLocationEntity> callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    /**
     * The id is only checked here and is not sent: the path is fixed and lists every home, so
     * matching happens in doInBackground.
     */
    private static SyncResult<String> getHomeLocation(String homeId) {
        Log.info(true, TAG, new Object[]{"getHomeLocation"});
        if (TextUtils.isEmpty(homeId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"getHomeLocation param is null"}, -1,
                    "invalid parameter data");
        }
        String urlPath = buildHomesPath();
        return RestfulUtil.syncRequest(Method.GET, urlPath, "");
    }

    private static String buildHomesPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(HOMES_PATH);
        return sb.toString();
    }

    @Override
    public SyncResult<HomeLocationEntity> doInBackground() {
        Log.info(true, TAG, new Object[]{"getHomeLocationTask"});
        // An empty or null id fails with -1 before any request is made.
        if (TextUtils.isEmpty(homeId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult<String> result = getHomeLocation(this.homeId);
        Log.info(true, TAG, new Object[]{result.getMsg()});
        if (!result.isSuccess()) {
            Log.warn(true, TAG, new Object[]{"getHomeLocation fail"});
            // The code and message of the failed request are kept; the data is dropped because its
            // type differs.
            return new SyncResult<HomeLocationEntity>(result.getCode(), result.getMsg());
        }
        List<HomeLocationEntity> homeLocationList =
                JsonUtil.parseArray(result.getData(), HomeLocationEntity.class);
        // A body that does not parse (a null list) and an empty array both end with -1.
        if (homeLocationList == null || homeLocationList.size() == 0) {
            return new SyncResult<HomeLocationEntity>(-1, "homeLocationList is empty");
        }
        // Null entries and other homes are skipped, and the first entry with an equal id wins; if
        // nothing matches, the loop falls through to the same -1 result as an empty list.
        for (HomeLocationEntity homeLocationEntity : homeLocationList) {
            if (homeLocationEntity == null || !TextUtils.equals(homeLocationEntity.getHomeId(), this.homeId))
                continue;
            HomeLocationEntity locationEntity = DeviceUtil.splitAddress(homeLocationEntity);
            return new SyncResult<HomeLocationEntity>(0, " GetRoomListTask success", locationEntity);
        }

        return new SyncResult<HomeLocationEntity>(-1, "homeLocationList is empty");
    }

    public void notifyResult(SyncResult<HomeLocationEntity> result) {
        // Nothing is reported when there is no callback or the result is null.
        if (this.callback != null && result != null) {
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast relies on receiving the SyncResult that doInBackground returned.
        notifyResult((SyncResult<HomeLocationEntity>) result);
    }
}
