/*
 * Tracks which BLE accessories have already been reported and decides which newly scanned ones to
 * report. mergeDevices must be called first to install the known-MAC list and the shared
 * reported-device list. Until then, containsMac and isReported return false and reportDevices
 * returns an empty list. reportDevices appends accepted devices to that shared list, which
 * isReported then searches by MAC. The logging helpers mask names, MACs and serial numbers before
 * writing them.
 */
package unnamed;

import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public abstract class BleAccessoryReporter implements DeviceScanResolver {
    public static final Pattern HI_NAME_PATTERN = Pattern.compile(
        "^Hi-([\\w^-_]{1,14})-([\\w^-_]{1})([\\w^-_]{4})([\\w^-_]{2})(([\\w^-_]{4})?)");
    /**
     * Above this count, logReportedDevices writes nothing at all: with 6 reported devices no line
     * is logged, while with 5 each device gets its own line.
     */
    public static final int MAX_REPORT_LOG_SIZE = 5;

    public static final String TAG = BleAccessoryReporter.class.getSimpleName();

    public List<String> knownMacs;
    public List<AddDeviceInfo> reportedDevices;

    @Override
    public void mergeDevices(List<String> macs, List<AddDeviceInfo> scanResList) {
        // Both lists are kept by reference, so the later addAll in reportDevices also grows the
        // caller's list.
        knownMacs = macs;
        reportedDevices = scanResList;
    }

    /**
     * Returns null when the factory cannot build a provider for this scan result.
     */
    public AddBleDeviceInfo createDevice(ScanResult result, BleSpecData bleSpecData, MainHelpEntity mainHelpEntity) {
        BleDeviceInfoProvider reporter = BleDeviceFactory.getInstance()
            .createDevice(result, mainHelpEntity, bleSpecData);
        if (reporter == null) {
            return null;
        }
        return reporter.getDeviceInfo();
    }

    /**
     * A null or empty MAC, or no known list yet, counts as not known. Otherwise any entry that
     * macEquals the MAC is a match.
     */
    public boolean containsMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        if (knownMacs == null) {
            return false;
        }
        for (String m : knownMacs) {
            if (CommonUtils.macEquals(m, mac)) {
                return true;
            }
        }
        return false;
    }

    public boolean isReported(String mac) {
        if (this.reportedDevices == null) {
            return false;
        }
        for (AddDeviceInfo accessory : this.reportedDevices) {
            // Null entries in the shared list are skipped, not treated as matches.
            if (accessory != null && CommonUtils.macEquals(mac, accessory.getMac())) {
                return true;
            }
        }
        return false;
    }

    public List<AddDeviceInfo> reportDevices(List<AddDeviceInfo> reportBleDeviceList) {
        if (this.reportedDevices == null) {
            Log.warn(true, TAG, buildLogMessage("mReportedAccessoryList is null", ""));
            return Collections.emptyList();
        }
        // On the first report nothing needs filtering, so the whole input is stored and returned
        // unchanged.
        if (this.reportedDevices.isEmpty()) {
            this.reportedDevices.addAll(reportBleDeviceList);
            Log.info(true, TAG, buildLogMessage("reportAccessoryBluetoothDevice : " + reportBleDeviceList.size(), ""));
            logReportedDevices(this.reportedDevices);
            return reportBleDeviceList;
        }
        // After the first report, only the filtered devices are appended and returned. An empty
        // result leaves the shared list untouched.
        List<AddDeviceInfo> needReportList = CloudEnvUtil
            .filterBtDevices(this.reportedDevices, reportBleDeviceList);
        if (needReportList.isEmpty()) {
            Log.warn(true, TAG, buildLogMessage("reportAccessoryBluetoothDevice reportBleDeviceList is empty", ""));
            return Collections.emptyList();
        }
        this.reportedDevices.addAll(needReportList);
        logReportedDevices(this.reportedDevices);
        Log.info(true, TAG, buildLogMessage("reportAccessoryBluetoothDevice : " + needReportList.size(), ""));
        return needReportList;
    }

    public final void logReportedDevices(List<AddDeviceInfo> reportedList) {
        if (reportedList == null) {
            return;
        }
        if (reportedList.size() > MAX_REPORT_LOG_SIZE) {
            return;
        }
        for (AddDeviceInfo accessory : reportedList) {
            if (accessory == null) {
                continue;
            }
            Log.info(true, TAG, buildLogMessage("reported", accessory.getMac())
                , " sn=", FuzzLogUtil.fuzzySn(accessory.getDeviceSn()));
        }
    }

    /**
     * Produces text such as TAG[maskedData->message], with the data masked by fuzzyData.
     */
    public String buildLogMessage(String message, String data) {
        return TAG + "[" + CommonLibUtil.fuzzyData(data) + "->" + message + "]";
    }

    /**
     * Works as a guard: it returns false when the result, its device or its scan record is null,
     * and true only after logging the masked details.
     */
    public boolean logScanResult(ScanResult result) {
        if (result == null) {
            Log.warn(true, TAG, "processScanResult is null");
            return false;
        }
        if (result.getDevice() == null) {
            Log.warn(true, TAG, "processScanResult scannedDevice is null");
            return false;
        }
        if (result.getScanRecord() == null) {
            Log.warn(true, TAG, "processScanResult scanRecord is null");
            return false;
        }
        Log.info(true, TAG
            , "processScanResult: friendlyName: "
            , CommonLibUtil.fuzzyData(result.getDevice().getName())
            , ", mac: "
            , FuzzLogUtil.fuzzyMac(result.getDevice().getAddress())
            , ", bondState: "
            , result.getDevice().getBondState()
            , ", deviceName: "
            , CommonLibUtil.fuzzyData(result.getScanRecord().getDeviceName()));
        return true;
    }
}
