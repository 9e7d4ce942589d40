/*
 * Each attempt runs in a fixed order: look up the adaptor, then the stored device table, then
 * build the request, then send it. A failure in any of the first three returns 9200 or 9303
 * without sending. Every sent attempt records its outcome in LocalDeviceControlManager's failure
 * count. An answered request advances and saves the session sequence numbers before the payload is
 * built. A failed send either hands the work to a new attempt through
 * LocalDeviceControlManager.controlDevice or, with no retries left, returns -1.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapBaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;

import java.util.Map;

/**
 * Controls one device over the local network: the adaptor of the device type builds the CoAP
 * request, which goes to the stored device address. A failed send is tried again while retryCount
 * is above 0.
 */
public class DeviceControlTask extends BaseTask<Object> {
    public static final String TAG = "LocalControl-DeviceControlTask";

    public String type;
    public String deviceId;
    public Map<String, ? extends Object> data;
    public BaseCallback<Object> callback;
    /**
     * Further attempts left after this one; the constructor never sets it, so it stays 0 unless
     * the caller assigns it, and a failed send is then reported at once.
     */
    public int retryCount;

    /**
     * True when the task handed itself on to a retry, which then reports to the callback.
     */
    private boolean retried;

    public DeviceControlTask(String type, String deviceId, Map<String, ? extends Object> data,
        BaseCallback<Object> callback) {
        this.type = type;
        this.deviceId = deviceId;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        ControlAdaptor adaptor = ScannerRegistry.getAdaptor(type);
        if (adaptor == null) {
            return new SyncResult<>(9200, "type id error");
        }
        DeviceLocalControlTable table = LocalControlManager.getInstance().findDeviceTable(deviceId);
        if (table == null || TextUtils.isEmpty(table.getDeviceIp())) {
            Log.warn(true, TAG, "device not store", CommonLibUtil.fuzzyData(deviceId));
            return new SyncResult<>(9303, "device not find");
        }
        CoapBaseBuilder builder = adaptor.createBuilder(data);
        if (builder == null) {
            return new SyncResult<>(9200, "control data error");
        }
        // A null response counts as a failed send.
        BaseEntityModel response = new CoapMessageSender(0).sendMessage(table.getDeviceIp(), builder);
        if (response == null) {
            LocalDeviceControlManager.getInstance().updateFailureCount(deviceId, false);
            if (retryCount > 0) {
                retried = true;
                // Example: with retryCount 2, this attempt fails and the next runs with 1, then
                // one with 0; if that last one also fails, it returns -1 "Error".
                LocalDeviceControlManager.getInstance().controlDevice(type, data, callback, retryCount - 1);
                // Returning null with retried set keeps this task's onPostExecute silent, so the
                // callback hears only from the last attempt.
                return null;
            }
            return new SyncResult<>(-1, "Error");
        }
        LocalDeviceControlManager.getInstance().updateFailureCount(deviceId, true);
        // The sequences are updated for every answered request, even one that carries a device
        // error code.
        updateSequence(table, response);
        Object payload = adaptor.toPayload(response);
        // A device error code is passed on as the result code, with the payload still attached.
        if (response.getErrorCode() != 0) {
            return new SyncResult<>(response.getErrorCode(), "Error", payload);
        }
        return new SyncResult<>(0, "OK", payload);
    }

    /**
     * The request went out with the next app sequence; the response data carries the device's
     * sequence when the builder reads one.
     */
    private void updateSequence(DeviceLocalControlTable table, BaseEntityModel response) {
        String deviceSeq = response.getResponseData();
        if (!TextUtils.isEmpty(deviceSeq)) {
            try {
                // A non-numeric device sequence is logged, and the stored device sequence stays as
                // it was.
                table.setSessionDeviceReqNo(Integer.parseInt(deviceSeq));
            } catch (NumberFormatException e) {
                Log.warn(true, TAG, "device sequence invalid", deviceSeq);
            }
        }
        // The app sequence goes up by one for each answered request, and the table is saved with
        // both numbers.
        table.setSessionAppReqNo(table.getSessionAppReqNo() + 1);
        LocalControlManager.getInstance().updateLocalDevice(table);
    }

    @Override
    public void onPostExecute(SyncResult<Object> result) {
        if (retried || callback == null || result == null) {
            return;
        }
        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }
}
