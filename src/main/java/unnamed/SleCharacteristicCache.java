package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import huawei.sle.SleSsapEntryIf;
import huawei.sle.SleSsapServiceIf;

import java.util.List;
import java.util.UUID;

/**
 * The SSAP entries found on an SLE device, matched on the same UUIDs as the BLE characteristics in
 * BleServiceCharacteristics: the advanced-BLE write and notify entries, and the OTA control and
 * data entries. Entries not found stay null.
 */
public class SleCharacteristicCache {
    private static final String TAG = "SleCharacteristicCache";

    private SleSsapEntryIf sleCharacteristic;

    private SleSsapEntryIf readEntry;

    private SleSsapEntryIf otaControlEntry;

    private SleSsapEntryIf otaDataEntry;

    public SleCharacteristicCache(List<?> services) {
        if (services == null) {
            return;
        }
        for (Object item : services) {
            if (!(item instanceof SleSsapServiceIf)) {
                continue;
            }
            List<SleSsapEntryIf> entries = ((SleSsapServiceIf) item).getEntries();
            if (entries == null) {
                continue;
            }
            for (SleSsapEntryIf entry : entries) {
                cacheEntry(entry);
            }
        }
        Log.info(true, TAG, "sle entries ready: ", isCacheReady());
    }

    private void cacheEntry(SleSsapEntryIf entry) {
        UUID uuid = entry == null ? null : entry.getUuid();
        if (uuid == null) {
            return;
        }
        String text = uuid.toString();
        if (BleServiceCharacteristics.advWriteUuid.equals(text)) {
            sleCharacteristic = entry;
        } else if (BleServiceCharacteristics.advNotifyUuid.equals(text)) {
            readEntry = entry;
        } else if (BleServiceCharacteristics.otaWriteUuid.equals(text)) {
            otaControlEntry = entry;
        } else if (BleServiceCharacteristics.otaNotifyUuid.equals(text)) {
            otaDataEntry = entry;
        } else {
            Log.info(true, TAG, "other sle entry");
        }
    }

    /**
     * The entry that advanced-BLE packets are written to.
     */
    public SleSsapEntryIf getSleCharacteristic() {
        return sleCharacteristic;
    }

    public SleSsapEntryIf getReadEntry() {
        return readEntry;
    }

    public SleSsapEntryIf getOtaControlEntry() {
        return otaControlEntry;
    }

    public SleSsapEntryIf getOtaDataEntry() {
        return otaDataEntry;
    }

    /**
     * Both advanced-BLE entries were found.
     */
    public boolean isCacheReady() {
        return sleCharacteristic != null && readEntry != null;
    }
}
