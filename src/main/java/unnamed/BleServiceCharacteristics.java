/*
 * Sorts the GATT services reported by a device into write and notify characteristic pairs for
 * three channels: speaker, OTA and log. Services and characteristics are matched by comparing
 * their UUID strings with fixed constants. The constructor passes the list to parseServices, which
 * sends each recognised service to a discover method. Each discover method scans that service's
 * characteristics, stores matches in public fields and stops once its pair is complete. The
 * advertising service and the speaker service both fill the speaker pair. Callers read the results
 * through the getters and use the has... methods to check that both halves were found.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

public class BleServiceCharacteristics {

    /**
     * Matching compares these strings with UUID.toString(), which Java writes in lowercase, so the
     * constants must stay lowercase to match.
     */
    public static final String speakerServiceUuid = "00008e20-0000-1000-8000-00805f9b34fb";

    public static final String speakerWriteUuid = "00008e30-0000-1000-8000-00805f9b34fb";

    public static final String speakerNotifyUuid = "00008e32-0000-1000-8000-00805f9b34fb";

    /**
     * The advertising service has its own write and notify UUIDs but no fields of its own;
     * discoverAdvCharacteristics stores its matches in the speaker fields.
     */
    public static final String advServiceUuid = "15f1e600-a277-43fc-a484-dd39ef8a9100";

    public static final String advWriteUuid = "15f1e602-a277-43fc-a484-dd39ef8a9100";

    public static final String advNotifyUuid = "15f1e601-a277-43fc-a484-dd39ef8a9100";

    public static final String otaServiceUuid = "15f1e610-a277-43fc-a484-dd39ef8a9100";

    public static final String otaWriteUuid = "15f1e611-a277-43fc-a484-dd39ef8a9100";

    public static final String otaNotifyUuid = "15f1e612-a277-43fc-a484-dd39ef8a9100";

    public static final String logServiceUuid = "c9f0b150-1793-11ec-9621-0242ac130002";

    public static final String logWriteUuid = "c9f0b151-1793-11ec-9621-0242ac130002";

    public static final String logNotifyUuid = "c9f0b152-1793-11ec-9621-0242ac130002";

    /**
     * Tag passed to every Log call in this class.
     */
    public static final String logTag = "y7a";

    /**
     * Speaker write side, set by the speaker service or the advertising service, whichever stored
     * a match last; null until a match is found.
     */
    public BluetoothGattCharacteristic speakerCharacteristic;

    public BluetoothGattCharacteristic speakerNotifyCharacteristic;

    public BluetoothGattCharacteristic otaCharacteristic;

    public BluetoothGattCharacteristic otaNotifyCharacteristic;

    public BluetoothGattCharacteristic logCharacteristic;

    public BluetoothGattCharacteristic logNotifyCharacteristic;

    /**
     * The list most recently passed to parseServices; a null list leaves the previous value in
     * place.
     */
    public List<BluetoothGattService> services;

    /**
     * Parsing happens at once, so the characteristic fields are filled, or still null, when
     * construction returns; a null list leaves all fields null.
     */
    public BleServiceCharacteristics(List<BluetoothGattService> serviceList) {
        parseServices(serviceList);
    }

    /**
     * No field is ever cleared, so a second call only adds or overwrites matches. Services with
     * unknown UUIDs are skipped without logging.
     */
    public final void parseServices(List<BluetoothGattService> serviceList) {
        if (serviceList == null) {
            return;
        }
        services = serviceList;
        for (BluetoothGattService service : services) {
            // Null entries and services without a UUID are logged and skipped, and the scan goes
            // on.
            if (service == null || service.getUuid() == null) {
                Log.warn(true, logTag, "uuid is invalid");
                continue;
            }
            String uuid = service.getUuid().toString();
            if (advServiceUuid.equals(uuid)) {
                Log.info(true, logTag, "ADV_BLE_SERVICE uuid");
                discoverAdvCharacteristics(service);
            } else if (speakerServiceUuid.equals(uuid)) {
                Log.info(true, logTag, "BLE_SPEAKER_SERVICE uuid");
                discoverSpeakerCharacteristics(service);
            } else if (otaServiceUuid.equals(uuid)) {
                Log.info(true, logTag, "BLE_OTA_SERVICE uuid");
                discoverOtaCharacteristics(service);
            } else if (logServiceUuid.equals(uuid)) {
                Log.info(true, logTag, "BLE_LOG_SERVICE uuid");
                discoverLogCharacteristics(service);
            }
        }
    }

    public BluetoothGattCharacteristic getSpeakerCharacteristic() {
        return speakerCharacteristic;
    }

    public BluetoothGattCharacteristic getSpeakerNotifyCharacteristic() {
        return speakerNotifyCharacteristic;
    }

    /**
     * The loop ends once both speaker fields are non-null, and this also counts values kept from
     * an earlier service. For example, if the speaker service was parsed first, only the first
     * non-null characteristic here is checked, and it replaces a field only when its UUID matches.
     */
    public final void discoverAdvCharacteristics(BluetoothGattService service) {
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        // A service with no characteristic list leaves every field unchanged.
        if (characteristics == null) {
            return;
        }
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (characteristic == null) {
                continue;
            }
            if (advWriteUuid.equals(characteristic.getUuid().toString())) {
                speakerCharacteristic = characteristic;
            }
            if (advNotifyUuid.equals(characteristic.getUuid().toString())) {
                speakerNotifyCharacteristic = characteristic;
            }
            // Stop as soon as the pair is complete; if nothing matches, the whole list is scanned.
            if (hasSpeakerCharacteristics()) {
                break;
            }
        }
    }

    /**
     * Same scan as for the advertising service, but against the speaker UUIDs and writing the same
     * two fields.
     */
    public final void discoverSpeakerCharacteristics(BluetoothGattService service) {
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        if (characteristics == null) {
            return;
        }
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (characteristic == null) {
                continue;
            }
            if (speakerWriteUuid.equals(characteristic.getUuid().toString())) {
                speakerCharacteristic = characteristic;
            }
            if (speakerNotifyUuid.equals(characteristic.getUuid().toString())) {
                speakerNotifyCharacteristic = characteristic;
            }
            if (hasSpeakerCharacteristics()) {
                break;
            }
        }
    }

    public BluetoothGattCharacteristic getOtaCharacteristic() {
        return otaCharacteristic;
    }

    public BluetoothGattCharacteristic getOtaNotifyCharacteristic() {
        return otaNotifyCharacteristic;
    }

    /**
     * Fills the OTA pair; no other discover method writes these fields.
     */
    public final void discoverOtaCharacteristics(BluetoothGattService service) {
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        if (characteristics == null) {
            return;
        }
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (characteristic == null) {
                continue;
            }
            if (otaWriteUuid.equals(characteristic.getUuid().toString())) {
                otaCharacteristic = characteristic;
            }
            if (otaNotifyUuid.equals(characteristic.getUuid().toString())) {
                otaNotifyCharacteristic = characteristic;
            }
            if (hasOtaCharacteristics()) {
                break;
            }
        }
    }

    public BluetoothGattCharacteristic getLogCharacteristic() {
        return logCharacteristic;
    }

    public BluetoothGattCharacteristic getLogNotifyCharacteristic() {
        return logNotifyCharacteristic;
    }

    /**
     * Fills the log pair with the same early stop once both halves are found.
     */
    public final void discoverLogCharacteristics(BluetoothGattService service) {
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        if (characteristics == null) {
            return;
        }
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (characteristic == null) {
                continue;
            }
            if (logWriteUuid.equals(characteristic.getUuid().toString())) {
                logCharacteristic = characteristic;
            }
            if (logNotifyUuid.equals(characteristic.getUuid().toString())) {
                logNotifyCharacteristic = characteristic;
            }
            if (hasLogCharacteristics()) {
                break;
            }
        }
    }

    /**
     * True only when both halves are present; the getters return null for any side that was not
     * found.
     */
    public boolean hasSpeakerCharacteristics() {
        return speakerCharacteristic != null && speakerNotifyCharacteristic != null;
    }

    public boolean hasOtaCharacteristics() {
        return otaCharacteristic != null && otaNotifyCharacteristic != null;
    }

    public boolean hasLogCharacteristics() {
        return logCharacteristic != null && logNotifyCharacteristic != null;
    }
}
