/*
 * doInBackground sends a blocking CoAP device-info request to the current Wi-Fi gateway and wraps
 * the outcome in a SyncResult. onPostExecute then passes that result's code, message and data to
 * the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.deviceadd.builder.DeviceInfoBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.DeviceInfoResponseEntityModel;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks the Wi-Fi gateway for its device info (DeviceInfoBuilder over CoAP) and hands the model to
 * the callback: code 0 when it carries smart device info, else -1.
 */
public class ParallelTask extends BaseTask {
    public static final String TAG = "ParallelTask";

    public static final int COAP_PORT = 5683;

    public final BaseCallback<BaseEntityModel> callback;

    public ParallelTask(BaseCallback<BaseEntityModel> callback) {
        this.callback = callback;
    }

    @Override
    public SyncResult<BaseEntityModel> doInBackground() {
        String gateway = WifiUtils.getGatewayAddress(BaseDeviceEnvironment.getContext());
        // TextUtils.isEmpty also covers a null address, so a missing gateway ends with -1 and no
        // data before any request is built.
        if (TextUtils.isEmpty(gateway)) {
            return new SyncResult<>(-1, "no gateway");
        }
        DeviceInfoBuilder builder = new DeviceInfoBuilder();
        builder.setCoapIp(gateway);
        // The reply arrives only through response::set. If postSync returns without calling it,
        // model stays null and falls through to the failure result.
        AtomicReference<BaseEntityModel> response = new AtomicReference<>();
        new CoapClientManager().postSync(false, builder, COAP_PORT, response::set);
        BaseEntityModel model = response.get();
        if (model instanceof DeviceInfoResponseEntityModel
                && ((DeviceInfoResponseEntityModel) model).getSmartDeviceInfo() != null) {
            return new SyncResult<>(0, "success", model);
        }
        Log.warn(true, TAG, "no device info from gateway");
        // The failure result still carries whatever model came back, which may be null or of
        // another type.
        return new SyncResult<>(-1, "get device info fail", model);
    }

    @Override
    public void onPostExecute(Object result) {
        // A null callback or null result means the outcome is dropped without any call.
        SyncResult<BaseEntityModel> syncResult = (SyncResult<BaseEntityModel>) result;
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
