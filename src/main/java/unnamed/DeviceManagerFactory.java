/*
 * Chooses the SpeakerBleRegister implementation for a device being added, from the reserved string
 * and the device index in its AddDeviceInfo. CwcBleRegister covers every case left unmatched, so a
 * non-null manager is always returned.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import androidx.annotation.NonNull;

public class DeviceManagerFactory {
    public static final String TAG = "z0b";

    @NonNull
    public static SpeakerBleRegister createManager(AddDeviceInfo addDeviceInfo) {
        Log.info(true, TAG, "create manager");
        // With no device info, the no-argument CwcBleRegister constructor is used.
        if (addDeviceInfo == null) {
            return new CwcBleRegister();
        }

        String oobType = addDeviceInfo.getReserved();
        int deviceIndexNum = addDeviceInfo.getDeviceIndexNum();

        if (oobType == null) {
            return new CwcBleRegister(deviceIndexNum);
        }

        SpeakerBleRegister manager;
        // OSC and CSC share one task type; OSL also passes 0 as a second argument.
        switch (oobType) {
            case "OSC":
                manager = new BleSpekeConfigTask(deviceIndexNum);
                break;
            case "CSC":
                manager = new BleSpekeConfigTask(deviceIndexNum);
                break;
            case "OSL":
                manager = new SpeakerNetConfigTask(deviceIndexNum, 0);
                break;
            case "CWC":
                manager = new CwcBleRegister(deviceIndexNum);
                break;
            default:
                Log.warn(true, TAG, "create default manager type.");
                manager = new CwcBleRegister(deviceIndexNum);
        }

        return manager;
    }
}
