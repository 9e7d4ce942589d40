/*
 * Sends a list of device commands to the cloud in chunks of at most 256, merges every per-device
 * failure into one BatchResult and returns it as JSON inside a SyncResult. doInBackground builds
 * that result. onPostExecute casts its argument back to SyncResult and passes it to deliverResult,
 * which forwards the code, message and data to the callback when one is set.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BatchDeviceControlTask extends BaseTask {
    public static final int BATCH_SIZE = 256;
    public static final String DEVICE_TYPE = "device";
    public static final String TAG = "p1b";
    public BaseCallback<String> callback;
    public List<DeviceMessage> devices;
    public String deviceType;

    public BatchDeviceControlTask(List<DeviceMessage> devices, String deviceType, BaseCallback<String> callback) {
        this.devices = devices;
        this.callback = callback;
        this.deviceType = deviceType;
    }

    /**
     * Splits the list into consecutive chunks of at most size items; for 600 items and size 256 it
     * yields the ranges 0-256, 256-512 and 512-600. A null or empty list, or a size of zero or
     * less, gives an empty immutable list. Chunks are subList views of the input, not copies.
     */
    public final List<List<DeviceMessage>> partition(List<DeviceMessage> list, int size) {
        if (list == null || list.size() == 0) {
            return Collections.emptyList();
        }
        if (size <= 0) {
            return Collections.emptyList();
        }
        ArrayList<List<DeviceMessage>> chunks = new ArrayList<>();
        for (int start = 0; start < list.size(); start += size) {
            chunks.add(list.subList(start, Math.min(size + start, list.size())));
        }
        return chunks;
    }

    public void deliverResult(SyncResult<String> syncResult) {
        // The superclass handler runs first, then the callback, if any, receives the code, message
        // and data.
        super.onPostExecute(syncResult);
        if (this.callback != null) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        if (this.devices == null || this.devices.isEmpty()) {
            return new SyncResult<>(-1, "no device command", "");
        }
        List<List<DeviceMessage>> partition = partition(this.devices, BATCH_SIZE);
        if (partition == null || partition.isEmpty()) {
            return new SyncResult<>(-1, "no device command", "");
        }
        boolean requestSucceeded = false;
        List<BatchResult.FailedDevice> failedDevices = new ArrayList<>();
        for (List<DeviceMessage> chunk : partition) {
            SyncResult sendBatchCommand = CloudApi.sendBatchCommand(JsonUtil.toJsonString(chunk));
            Log.info(true, TAG, new Object[]{"batch control errorCode:", sendBatchCommand.getCode(), "; msg:", sendBatchCommand.getMsg()});
            if (sendBatchCommand.getCode() == 0) {
                // A code of 0 means the request went through; its data lists the devices that
                // still failed, and these are added to the running list.
                BatchResult batchResult = JsonUtil.parseObject((String) sendBatchCommand.getData(), BatchResult.class);
                if (batchResult == null) {
                    Log.warn(true, TAG, new Object[]{"batch control failedData is null or empty"});
                } else {
                    failedDevices.addAll(batchResult.getFailedList());
                }
                // Set even when the reply could not be parsed, so allFailed is true only when
                // every chunk request returned a non-zero code.
                requestSucceeded = true;
            } else {
                // the whole batch failed: record every device of it with the request's error
                for (DeviceMessage deviceMessage : chunk) {
                    // Null entries are skipped, so they never count as failures.
                    if (deviceMessage != null) {
                        BatchResult.FailedDevice failedDevice = new BatchResult.FailedDevice(0);
                        failedDevice.devId = deviceMessage.getDevId();
                        failedDevice.errorMsg = sendBatchCommand.getMsg();
                        failedDevice.errorCode = sendBatchCommand.getCode();
                        failedDevices.add(failedDevice);
                    }
                }
            }
        }
        BatchResult batchSummary = new BatchResult();
        batchSummary.allFailed = !requestSucceeded;
        batchSummary.failedList = failedDevices;
        Log.info(true, TAG, new Object[]{"batch control device failed size:", Integer.valueOf(failedDevices.size()), "; total size:", Integer.valueOf(this.devices.size())});
        // Returns -1 only when the failure count equals the number of devices and deviceType is
        // exactly "device"; for any other type the same outcome is reported with code 0, and the
        // summary JSON is sent in both cases.
        if (failedDevices.size() == this.devices.size() && TextUtils.equals(this.deviceType, "device")) {
            return new SyncResult<>(-1, "all device control failed", JsonUtil.toJsonString(batchSummary));
        }
        return new SyncResult<>(0, "batch control success", JsonUtil.toJsonString(batchSummary));
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }
}
