/*
 * Handles SLE SSAP events for an AdvBleManager and reads and writes that manager's state directly.
 * A change to state 2 marks the manager connected and starts service discovery. onSsapStateChanged
 * then retries failed discovery, caches the services, enables notifications on the read entry and
 * reports readiness. Incoming entry values are posted to the manager's handler and routed by UUID.
 * State 0 or any other failure tears the connection down and notifies listeners.
 */
package unnamed;

import android.bluetooth.BluetoothGattDescriptor;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import huawei.sle.SleSsapDescriptorIf;
import huawei.sle.SleSsapEntryIf;
import huawei.sle.SleSsapIf;

import java.util.List;
import java.util.UUID;

public class SleSsapCallback implements SsapEventListener {

    public final AdvBleManager owner;

    public SleSsapCallback(AdvBleManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSsapStateChanged(SleSsapIf ssapIf, int state) {
        Log.info(true, AdvBleManager.getLogTag(), "On ssap services discovered callback status:", state);
        // A null interface is logged and ignored without counting as an attempt.
        if (ssapIf == null) {
            Log.warn(true, AdvBleManager.LOG_TAG, "Invalid ssap when services discovered.");
            return;
        }
        // A nonzero state counts as a failed discovery. If the count starts at zero, attempts 1
        // and 2 retry discovery and attempt 3 gives up without reporting a connection.
        if (state != 0) {
            AdvBleManager.incrementAttemptCount(owner);
            if (owner.mAttemptCount >= 3) {
                Log.warn(true, AdvBleManager.LOG_TAG, "Retry discover sle services over max time.");
                return;
            } else {
                ssapIf.discoverSsapServices();
                Log.warn(true, AdvBleManager.LOG_TAG, "Retry discover sle services time =", owner.mAttemptCount);
                return;
            }
        }

        List services = ssapIf.getServices();
        owner.mSleCharacteristicConfig = new SleCharacteristicCache(services);
        SleSsapEntryIf readChar = owner.mSleCharacteristicConfig.getReadEntry();
        if (readChar != null) {
            // Descriptor index 2 is given the standard enable-notification value and written back,
            // so the peer sends updates for the read entry.
            if (readChar.getDescriptor(2) != null) {
                SleSsapDescriptorIf descriptor = readChar.getDescriptor(2);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                ssapIf.writeSsapDescriptor(descriptor);
            }
        }
        boolean isCacheReady = owner.mSleCharacteristicConfig.isCacheReady();
        // The bound callback learns of the connection only after the cache reports ready.
        if (isCacheReady && owner.mBleCallback != null) {
            owner.mBleCallback.onConnectStatus(true);
        }
    }

    @Override
    public void onDescriptorWritten(SleSsapIf ssapIf, SleSsapDescriptorIf descriptor, int status) {

    }

    /**
     * Routes a value by its entry UUID: the cached read entry's UUID goes to onAdvBleMessage, any
     * other UUID goes to onCommonMessage as a string, and a null UUID is dropped.
     */
    public static void dispatchEntryChanged(final SleSsapCallback callback, SleSsapEntryIf entry,
                                            SleSsapEntryIf cacheReadEntry, byte[] value) {
        UUID charUuid = entry.getUuid();
        if (charUuid == null) {
            Log.warn(true, AdvBleManager.getLogTag(), "On entry changed uuid is null");
            return;
        }
        if (charUuid.equals(cacheReadEntry.getUuid())) {
            AdvBleManager.onAdvBleMessage(callback.owner, value);
        } else {
            AdvBleManager.onCommonMessage(callback.owner, charUuid.toString(), value);
        }
    }

    @Override
    public void onEntryDeleted(SleSsapIf ssapIf, SleSsapEntryIf entry) {
        Log.info(true, AdvBleManager.getLogTag(), "On entry changed callback.");
        final SleSsapEntryIf cacheReadChar = owner.mSleCharacteristicConfig.getReadEntry();
        // The value is read and checked on the calling thread, then routing runs on the manager's
        // handler, which captures the already checked array.
        if (entry == null || cacheReadChar == null) {
            Log.warn(true, AdvBleManager.LOG_TAG, "Invalid cache read entry.");
            return;
        }
        byte[] entryValues = entry.getValue();
        if (entryValues == null || entryValues.length == 0) {
            Log.warn(true, AdvBleManager.LOG_TAG, "Invalid entry values=", entryValues);
            return;
        }
        owner.mHandler.post(() -> {
            UUID charUuid = entry.getUuid();
            if (charUuid == null) {
                Log.warn(true, AdvBleManager.getLogTag(), "On entry changed uuid is null");
                return;
            }
            if (charUuid.equals(cacheReadChar.getUuid())) {
                AdvBleManager.onAdvBleMessage(owner, entryValues);
            } else {
                AdvBleManager.onCommonMessage(owner, charUuid.toString(), entryValues);
            }
        });
    }

    @Override
    public void onEntryNotified(SleSsapIf ssapIf, SleSsapEntryIf entry, int status) {

    }

    @Override
    public void onEntryWritten(SleSsapIf ssapIf, SleSsapEntryIf entry, int status) {

    }

    @Override
    public void onSsapConfigChanged(SleSsapIf ssapIf, int result, int newState) {
        Log.info(true, AdvBleManager.getLogTag(), "Sle connection state change status ", result, ", ", newState);
        // Result 0 with new state 2 counts as connected; a repeat while the status is already 1 is
        // ignored so that discovery is not started twice.
        if (result == 0 && newState == 2 && ssapIf != null) {
            if (owner.getConnectStatus() == 1) {
                Log.info(true, AdvBleManager.LOG_TAG, "Sle  already connected ", result, ", ", newState);
                return;
            }
            owner.setConnectStatus(1);
            Log.info(true, AdvBleManager.LOG_TAG, "Begin discover ssap services.");
            ssapIf.discoverSsapServices();
            owner.notifyConnectionStateListeners(result, newState);
        } else if (newState == 0) {
            if (owner.getConnectStatus() == 4) {
                Log.info(true, AdvBleManager.LOG_TAG, "Sle  already disconnected ", result, ", ", newState);
                return;
            }
            final SlePairConnector gattCallback = owner.mSleGattEndPoint;
            if (gattCallback != null) {
                gattCallback.destroy();
            }
            owner.setConnectStatus(4);
            owner.notifyCallbackReady();
            owner.notifyConnectionStateListeners(result, newState);
            owner.disconnect("", false);
        } else {
            owner.setConnectStatus(4);
            owner.disconnect("", false);
            owner.notifyConnectionStateListeners(result, newState);
        }
    }
}
