/*
 * Fetches a home's weather from a cloud path built from the home id. The JSON response is parsed
 * into a HomeWeatherEntity, and onPostExecute reports the outcome to a callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;

/**
 * Reads the weather at a home's location from the cloud.
 */
public class HomeWeatherTask extends BaseTask {
    public static final String TAG = "HomeWeatherTask";

    public String homeId;

    public BaseCallback<HomeWeatherEntity> callback;

    public HomeWeatherTask(String homeId, BaseCallback<HomeWeatherEntity> callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    public SyncResult<HomeWeatherEntity> doInBackground() {
        // A null or empty id returns -1 without any cloud call.
        if (TextUtils.isEmpty(homeId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                "invalid parameter data");
        }
        // The id is inserted as is, so homeId "h1" gives "smart-life/v3/homes/h1/weather".
        SyncResult<String> result = CloudApi.getCloudResource("smart-life/v3/homes/" + homeId + "/weather");
        if (!result.isSuccess()) {
            // On a cloud failure, the cloud's code and message are kept, with no data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        HomeWeatherEntity weather = JsonUtil.parseObject(result.getData(), HomeWeatherEntity.class);
        // A body that does not parse to an entity gives -1, so a success result always carries a
        // non-null weather.
        if (weather == null) {
            return new SyncResult<>(-1, "invalid response data format");
        }
        return new SyncResult<>(0, "get home weather success", weather);
    }

    @Override
    public void onPostExecute(Object result) {
        // A non-SyncResult argument throws ClassCastException; a null result or a null callback
        // means no report is made.
        SyncResult<HomeWeatherEntity> syncResult = (SyncResult<HomeWeatherEntity>) result;
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
