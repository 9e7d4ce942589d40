package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.entity.RegisterInfoResponseEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapRegisterEntityModel;

/**
 * Sends the network configuration to a soft-AP device that takes no PIN: the home Wi-Fi (SSID and
 * password, as the multicast info carries them) and the cloud register info go as one plain JSON
 * "data" object to the device's register resource. It is sent again every second until the device
 * answers or the task stops; the callback hears the answer (1 on onStatusChanged when a reply came,
 * then onSuccess, or onFailure with the device's error code) or a failure after the timeout.
 */
public class LocalConfigNetworkTask implements ConfigNetworkTaskListener {
    private static final String TAG = "LocalConfigNetworkTask";

    private static final long RESEND_INTERVAL_MS = 1000L;

    private static final long TIMEOUT_MS = 15000L;

    private static final int ERROR_TIMEOUT = 104;

    private final String deviceMac;

    private final MulticastInfo multicastInfo;

    private final String deviceIp;

    private final String registerInfo;

    private final AddCallback callback;

    private final CoapClient coapClient = new CoapClient();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable sendTask = this::send;

    private final Runnable timeoutTask = () -> finish(false, ERROR_TIMEOUT);

    private volatile boolean running;

    public LocalConfigNetworkTask(String deviceMac, MulticastInfo multicastInfo, String deviceIp,
            String registerInfo, AddCallback callback) {
        this.deviceMac = deviceMac;
        this.multicastInfo = multicastInfo;
        this.deviceIp = deviceIp;
        this.registerInfo = registerInfo;
        this.callback = callback;
    }

    @Override
    public void start(Context context) {
        if (running) {
            Log.warn(true, TAG, "start already working");
            return;
        }
        Log.info(true, TAG, "start device ", CommonLibUtil.fuzzyData(deviceMac));
        running = true;
        handler.post(sendTask);
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(sendTask);
        handler.removeCallbacks(timeoutTask);
    }

    private void send() {
        if (!running) {
            return;
        }
        String body = buildBody();
        if (TextUtils.isEmpty(body)) {
            finish(false, -1);
            return;
        }
        coapClient.sendRegisterRequest(deviceIp, body, 1, this::onResponse);
        handler.postDelayed(sendTask, RESEND_INTERVAL_MS);
    }

    private String buildBody() {
        JSONObject data = new JSONObject();
        if (!TextUtils.isEmpty(registerInfo)) {
            JSONObject info = JsonUtil.parseObject(registerInfo);
            if (info != null) {
                data.putAll(info);
            }
        }
        if (multicastInfo != null) {
            // The multicast info carries the home SSID in ssid and its password in deviceMac.
            data.put("ssid", multicastInfo.getSsid());
            data.put("password", multicastInfo.getDeviceMac());
        }
        JSONObject body = new JSONObject();
        body.put("data", data);
        return body.toJSONString();
    }

    private void onResponse(BaseEntityModel model) {
        if (!running || !(model instanceof CoapRegisterEntityModel)) {
            return;
        }
        String responseBody = ((CoapRegisterEntityModel) model).getResponseBody();
        if (TextUtils.isEmpty(responseBody)) {
            return;
        }
        RegisterInfoResponseEntity response = JsonUtil.parseObject(responseBody, RegisterInfoResponseEntity.class);
        int errorCode = response == null ? -1 : response.getErrorCode();
        Log.info(true, TAG, "register response code: ", errorCode);
        handler.post(() -> {
            if (callback != null && running) {
                callback.onStatusChanged(1);
            }
            finish(errorCode == 0, errorCode);
        });
    }

    private void finish(boolean isSuccess, int errorCode) {
        if (!running) {
            return;
        }
        stop();
        if (callback == null) {
            return;
        }
        if (isSuccess) {
            callback.onSuccess(deviceMac);
        } else {
            callback.onFailure(errorCode);
        }
    }
}
