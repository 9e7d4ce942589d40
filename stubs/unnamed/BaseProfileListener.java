// Stand-in for the device profile SDK's listener base (outside code): what a subscriber to profile
// changes overrides. No profile service runs here, so nothing calls it.
package unnamed;

import android.os.Bundle;

import com.huawei.profile.profile.DeviceProfile;
import com.huawei.profile.subscription.deviceinfo.SubscribeInfo;

import java.util.List;

public abstract class BaseProfileListener {
    public abstract void onNotifyDeviceProfileChange(SubscribeInfo subscribeInfo,
        List<? extends DeviceChange> deviceChanges, Bundle extra);

    public abstract void onNotifyDeviceListChange(int changeType, List<DeviceProfile> list, Bundle extra);
}
