package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Open-service scan listener: keeps only the devices the calling package may add, caches them in
 * ScanCache for the bind that follows, and hands each event to the callback by name.
 */
public class DeviceScanCallback implements DeviceDiscoveryListener {
    public final BaseCallback<String> callback;

    public final ClientInfoEntity clientInfoEntity;

    public DeviceScanCallback(BaseCallback<String> callback, ClientInfoEntity clientInfoEntity) {
        this.callback = callback;
        this.clientInfoEntity = clientInfoEntity;
    }

    @Override
    public void onDeviceDiscovered(List<AddDeviceInfo> devices) {
        String pkgName = clientInfoEntity == null ? "" : clientInfoEntity.getPackageName();
        List<AddDeviceInfo> supported = new ArrayList<>();
        if (devices != null) {
            for (AddDeviceInfo device : devices) {
                if (device != null && ClientAppManager.getInstance().isDeviceSupport(pkgName,
                    device.getDeviceTypeId(), device.getFactoryId(), device.getProductId())) {
                    ScanCache.put(device);
                    supported.add(device);
                }
            }
        }
        if (callback != null) {
            callback.onResult(0, "onDeviceDiscovered", JsonUtil.toJsonString(supported));
        }
    }

    @Override
    public void onDeviceDiscoveryFinished() {
        if (callback != null) {
            callback.onResult(0, "onDeviceDiscoveryFinished", "");
        }
    }

    @Override
    public void onFailure(int errorCode) {
        if (callback != null) {
            callback.onResult(errorCode, "onFailure", "");
        }
    }

    @Override
    public void onSessionCreated(String sessionId) {
        if (callback != null) {
            callback.onResult(0, "onSessionCreated", sessionId);
        }
    }
}
