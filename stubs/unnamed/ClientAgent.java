// Stand-in for the device profile SDK's client of the host system's device profile service (outside
// code), which this machine does not have: it never connects (a connect attempt reports a
// disconnect), queries find nothing, and every write or subscription answers false.
package unnamed;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import com.huawei.profile.profile.DeviceProfile;
import com.huawei.profile.profile.DeviceProfileEx;
import com.huawei.profile.profile.ServiceCharacteristicProfile;
import com.huawei.profile.profile.ServiceProfile;
import com.huawei.profile.subscription.deviceinfo.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

public class ClientAgent {
    public ClientAgent(Context context) {
    }

    public boolean hasConnected() {
        return false;
    }

    public void connect(ConnectionListener2 listener) {
        if (listener != null) {
            listener.onDisconnect();
        }
    }

    public boolean disconnect() {
        return false;
    }

    public List<DeviceProfile> getDevices(boolean refresh, List<String> dataSource) {
        return new ArrayList<>();
    }

    public List getDeviceList(int discoverType, Bundle extra) {
        return new ArrayList<>();
    }

    public Bundle addDeviceList(List<DeviceProfile> devices, int type, Bundle extras) {
        return null;
    }

    public Bundle deleteDeviceListByType(int type, Bundle extras) {
        return null;
    }

    public boolean putDevice(DeviceProfile device, Bundle extras) {
        return false;
    }

    public boolean deleteDevice(String deviceId) {
        return false;
    }

    public boolean putServiceOfDevice(String deviceId, ServiceProfile service, Bundle extras) {
        return false;
    }

    public boolean putServiceCharacteristic(String deviceId, String serviceName,
        ServiceCharacteristicProfile characteristic, Bundle extras) {
        return false;
    }

    public BaseBundle deleteServiceOfDevice(String deviceId, List<String> serviceNames, boolean isSync, Bundle extras) {
        return null;
    }

    public List<DeviceProfileEx> queryDeviceProfiles(List<String> deviceTypes, boolean isSync,
        List<String> range, Bundle extras) {
        return new ArrayList<>();
    }

    public List<DeviceProfile> queryProfilesByDevice(String deviceId, boolean isSync, List<String> range) {
        return new ArrayList<>();
    }

    public ServiceCharacteristicProfile queryCharacteristic(String deviceId, String serviceId, boolean isSync,
        List<String> range, Bundle extras) {
        return null;
    }

    public boolean subscribeDeviceProfiles(List<SubscribeInfo> subscribeInfos, BaseProfileListener listener,
        Bundle extras) {
        return false;
    }

    public boolean unsubscribeDeviceProfiles(List<SubscribeInfo> subscribeInfos, BaseProfileListener listener,
        Bundle extras) {
        return false;
    }
}
