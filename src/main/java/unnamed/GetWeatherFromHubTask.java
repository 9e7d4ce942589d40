/*
 * Fetches weather data from the hub in the background and delivers it to a callback.
 * doInBackground reads a JSON string through HubCentralProxy, parses it into a HomeWeatherEntity
 * and wraps the outcome in a SyncResult with code 0 on success or -1 on failure. onPostExecute
 * then passes that result to notifyResult, which forwards its code, message and data to the
 * callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

public class GetWeatherFromHubTask extends BaseTask {
    public static final String TAG = "cga";
    public String deviceId;
    public BaseCallback<HomeWeatherEntity> callback;

    public GetWeatherFromHubTask(String deviceId, BaseCallback<HomeWeatherEntity> callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public void notifyResult(SyncResult<HomeWeatherEntity> syncResult) {
        // Without a callback or a result there is nothing to deliver, so the result is dropped
        // silently.
        if ((this.callback == null) || (syncResult == null)) return;

        BaseCallback<HomeWeatherEntity> baseCallback = this.callback;
        baseCallback.onResult(
                syncResult.getCode(),
                syncResult.getMsg(),
                syncResult.getData()
        );
    }

    @Override
    public SyncResult<HomeWeatherEntity> doInBackground() {
        String data;
        Log.info(true, TAG, "GetWeatherFromHubTask");

        try {
            data = HubCentralProxy.getWeatherInfo();
        } catch (CentralException unused) {
            Log.error(true, TAG, "centralException");
            data = "";
        }

        if (TextUtils.isEmpty(data)) {
            Log.warn(true, TAG, "GetWeatherFromHubTask result is empty");
            return new SyncResult<>(-1, "result is empty", null);
        }
        HomeWeatherEntity homeWeatherEntity = JsonUtil.parseObject(data, HomeWeatherEntity.class);

        // A null parse result is reported as -1 with an invalid-format message instead of being
        // passed on.
        if (homeWeatherEntity == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"GetWeatherFromHubTask homeWeatherEntity is null"}, -1, "invalid response data format");
        }
        return new SyncResult<>(0, " GetWeatherFromHubTask success", homeWeatherEntity);
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((SyncResult<HomeWeatherEntity>) result);
    }
}
