/*
 * Polls the scan helper for discovered devices on the main thread and reports the first one whose
 * product id matches. start stores the callback and product id, and resetScan posts the first
 * message. Each handled message schedules the next one 3000 ms later; scanDevices then appends
 * filtered, merged results and notifyMatch checks them. A match stops polling and fires the
 * callback once, while after 20 scans the callback receives null instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import java.util.List;
import java.util.Vector;

public class DeviceScanner2 {
    public static final String TAG = DeviceScanner2.class.getSimpleName() + "-da-scan";
    public static final int SCAN_MSG_WHAT = 1;
    public static final int SCAN_INTERVAL_MS = 3000;
    public static final int MAX_SCAN_COUNT = 20;
    public static final int INITIAL_CAPACITY = 5;
    public static final Object LOCK = new Object();
    public static volatile DeviceScanner2 instance = null;
    public ProductScanHelper deviceRepo;
    public List<AddDeviceInfo> deviceList;
    public String productId;
    public ScanCallback2 callback;
    public ScanHandler handler;
    public int scanCount = 0;

    public DeviceScanner2() {
        deviceRepo = ProductScanHelper.getInstance();
        handler = new ScanHandler(this);
        this.deviceList = new Vector<>(INITIAL_CAPACITY);
    }

    /**
     * 获取扫描实例
     * 
     * @return 设备扫描类
     */
    public static DeviceScanner2 getInstance() {
        // The check and creation both run under LOCK, so concurrent callers get the same instance.
        synchronized (LOCK) {
            if (null == instance) {
                instance = new DeviceScanner2();
            }
            return instance;
        }
    }

    /**
     * 启动扫描
     * 
     * @param productId
     * @param resultCallback 扫描回调
     */
    public void start(String productId, ScanCallback2 resultCallback) {
        // A null callback returns early and leaves any running scan untouched.
        if (null == resultCallback) {
            return;
        }
        this.callback = resultCallback;
        this.productId = productId;
        resetScan();
    }

    /**
     * 重新扫描
     */
    public void resetScan() {
        if (null != deviceList) {
            deviceList.clear();
        }
        if (null != handler) {
            // Removing pending messages first keeps repeated calls from running two polling
            // chains, and resetting the count restarts the 20-scan budget.
            handler.removeMessages(SCAN_MSG_WHAT);
            handler.sendEmptyMessage(SCAN_MSG_WHAT);
            scanCount = 0;
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        if (null != handler) {
            handler.removeMessages(SCAN_MSG_WHAT);
        }
        if (null != deviceList) {
            deviceList.clear();
        }
    }

    public final void scanDevices() {
        List<AddDeviceInfo> newScanDeviceList = 
            DeviceScanHelper.filterValidDevices(deviceRepo.getScanDeviceInfos());
        List<AddDeviceInfo> mergedNewDevice = newScanDeviceList;
        // When entries are already held, the new batch goes through mergeUniqueDevices against the
        // current list before being appended.
        if (!this.deviceList.isEmpty()) {
            mergedNewDevice =
                DeviceScanHelper.mergeUniqueDevices(deviceList, newScanDeviceList);
        }
        this.deviceList.addAll(mergedNewDevice);
        notifyMatch();
        scanCount++;
    }

    public final void notifyMatch() {
        if (null == callback || null == deviceList) {
            return;
        }
        for (AddDeviceInfo device : deviceList) {
            // TextUtils.equals treats two nulls as equal, so a null productId matches devices
            // whose product id is null.
            if (device == null || !TextUtils.equals(productId, device.getProductId())) {
                continue;
            }
            // Returning right after stopScan matters because stopScan clears the list being
            // iterated; nulling callback makes the match report only once.
            stopScan();
            callback.onDeviceFound(device);
            callback = null;
            return;
        }
    }

    /**
     * 发现扫描设备回调接口
     */
    public interface ScanCallback2 {
        /**
         * 发现设备回调
         * 
         * @param device
         */
        void onDeviceFound(AddDeviceInfo device);
    }

    public static class ScanHandler extends WeakRefHandler<DeviceScanner2> {
        public ScanHandler(DeviceScanner2 deviceScan) {
            super(deviceScan, Looper.getMainLooper());
        }

        @Override
        public void processMessage(DeviceScanner2 instance, Message msg) {
            if (instance == null || msg == null) {
                return;
            }
            if (msg.what == SCAN_MSG_WHAT) {
                if (instance.scanCount < MAX_SCAN_COUNT) {
                    // The next scan is scheduled before scanDevices, so a match inside it can
                    // cancel that message through stopScan. Scans run at 0, 3, ... 57 s, bringing
                    // scanCount to 20, and the message at 60 s reports null.
                    sendEmptyMessageDelayed(SCAN_MSG_WHAT, SCAN_INTERVAL_MS);
                    instance.scanDevices();
                } else {
                    if (null != instance.callback) {
                        instance.callback.onDeviceFound(null);
                    }
                    instance.callback = null;
                }
            }
        }
    }
}
