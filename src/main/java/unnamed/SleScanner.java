package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import huawei.sle.SleAdapterIf;

/**
 * The SLE part of a device scan. It runs only on a phone with an SLE adapter that is on; the host
 * adapter offers no discovery of devices to add, so the scan finds none of its own and the
 * scanner's timeout ends it.
 */
public class SleScanner {
    private static final String TAG = "SleScanner";

    /**
     * SLE adapter states that mean the radio is off or turning off.
     */
    private static final int STATE_TURNING_OFF = 2;

    private static final int STATE_OFF = 3;

    /**
     * Starts an SLE scan for the listener.
     *
     * @param discoveryListener told of the devices found (none: see the class comment)
     */
    public void startScan(DeviceDiscoveryListener discoveryListener) {
        SleAdapterIf adapter = SleAdapterIf.getSleAdapter();
        if (adapter == null) {
            Log.warn(true, TAG, "startScan sle adapter not available");
            return;
        }
        int state = adapter.getSleState();
        if (state == STATE_OFF || state == STATE_TURNING_OFF) {
            Log.warn(true, TAG, "startScan sle is off, state ", state);
            return;
        }
        Log.info(true, TAG, "startScan sle on, no discovery offered by the adapter");
    }

    /**
     * Stops the scan.
     */
    public void stopScan() {
        Log.info(true, TAG, "stopScan");
    }
}
