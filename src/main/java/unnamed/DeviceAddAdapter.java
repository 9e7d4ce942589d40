/*
 * Thin subclass of TtsPluginClient: both constructors pass context, add parameters and action id
 * to the superclass; the second ignores its extra int.
 */
package unnamed;

import android.content.Context;

public class DeviceAddAdapter extends TtsPluginClient {
    public static final String TAG = "tr8";

    public DeviceAddAdapter(Context context, DeviceAddParams deviceAddParams, int addDeviceActionId) {
        super(context, deviceAddParams, addDeviceActionId);
    }

    public DeviceAddAdapter(Context context, DeviceAddParams deviceAddParams, int addDeviceActionId, int i) {
        super(context, deviceAddParams, addDeviceActionId);
    }
}
