package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.logic.NetworkConfigResult;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverDeviceEntityModel;

/**
 * Wi-Fi multicast configuration of one device: watches the LAN by CoAP discovery, every 5 s, for
 * the device of MulticastInfo (its serial number and product id; in hand mode, mode 3, its
 * product id only) to come up. The AddCallback hears once: onSuccess with a NetworkConfigResult of
 * the device's base URL, or onFailure(121) after 90 s; status 103 ends the 60 s send window.
 * The multicast packets that carry the credentials are WifiDeviceScanner's (its payload encoder,
 * ScanConfig2, is not in the tree yet), so this class sends none of its own.
 */
public class MulticastManager {
    public static final String TAG = "MulticastManager";

    public static final int MODE_HAND = 3;

    public static final int STATUS_SEND_FINISHED = 103;

    public static final int ERROR_TIMEOUT = 121;

    public static final long TICK_INTERVAL_MS = 5000L;

    public static final long SEND_WINDOW_MS = 60000L;

    public static final long TIMEOUT_MS = 90000L;

    public final Context context;

    public final MulticastInfo multicastInfo;

    public final AddCallback callback;

    public final CoapClient coapClient = new CoapClient();

    public final ProductScanHelper deviceParser = ProductScanHelper.getInstance();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public int mode;

    /**
     * Earlier attempts for this device; only logged.
     */
    public int times;

    public boolean sending;

    public boolean listening;

    private final Runnable tick = this::onTick;

    private final Runnable sendFinished = this::onSendFinished;

    private final Runnable timeout = this::onTimeout;

    public MulticastManager(Context context, MulticastInfo multicastInfo, AddCallback callback) {
        this.context = context;
        this.multicastInfo = multicastInfo == null ? new MulticastInfo() : multicastInfo;
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void start() {
        Log.info(true, TAG, "start mode ", mode, " times ", times);
        stop();
        sending = true;
        listening = true;
        handler.post(tick);
        handler.postDelayed(sendFinished, SEND_WINDOW_MS);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    /**
     * Ends sending and listening; no result is reported afterwards.
     */
    public void stop() {
        stopSend();
        stopListening();
    }

    public void stopSend() {
        sending = false;
        handler.removeCallbacks(sendFinished);
    }

    public void stopListening() {
        listening = false;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(timeout);
    }

    private void onTick() {
        if (!listening) {
            return;
        }
        coapClient.scanDevice(this::onDiscovered);
        handler.postDelayed(tick, TICK_INTERVAL_MS);
    }

    private void onDiscovered(BaseEntityModel model) {
        if (!listening || !(model instanceof CoapDiscoverDeviceEntityModel)) {
            return;
        }
        CoapDiscoverDeviceEntityModel response = (CoapDiscoverDeviceEntityModel) model;
        String productId = multicastInfo.getDeviceType();
        String baseUrl;
        if (mode == MODE_HAND) {
            CoapDiscoverDeviceEntityModel.DeviceInfo info = response.getDeviceInfo();
            if (info == null || !TextUtils.equals(productId, info.getProductId())) {
                return;
            }
            baseUrl = response.getBaseUrl();
        } else {
            AddDeviceInfo device = deviceParser.parseCoapDevice(response);
            if (device == null || !TextUtils.equals(multicastInfo.getDeviceSn(), device.getDeviceSn())
                    || !TextUtils.equals(productId, device.getProductId())) {
                return;
            }
            baseUrl = device.getBaseUrl();
        }
        handler.post(() -> {
            if (listening) {
                stop();
                callback.onSuccess(new NetworkConfigResult(baseUrl, false));
            }
        });
    }

    private void onSendFinished() {
        sending = false;
        callback.onStatusChanged(STATUS_SEND_FINISHED);
    }

    private void onTimeout() {
        Log.warn(true, TAG, "device not found");
        stop();
        callback.onFailure(ERROR_TIMEOUT);
    }
}
