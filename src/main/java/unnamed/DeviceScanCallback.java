package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Open-service scan listener: keeps only the devices the calling package may add, caches them in
 * ScanCache for the bind that follows, and hands each event to the callback by name.
 */
public class DeviceScanCallback extends ScanCallbackWrapper {
    public final ClientInfoEntity clientInfoEntity;

    public DeviceScanCallback(BaseCallback<String> callback, ClientInfoEntity clientInfoEntity) {
        super(callback);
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
        super.onDeviceDiscovered(supported);
    }
}
