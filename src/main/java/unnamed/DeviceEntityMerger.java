/*
 * Updates the given entity in place and returns that same object. A null device or change returns
 * the device untouched, and a change without a service list stops after the name, status and room
 * fields.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Merges what a device reports into its stored entity: a non-empty name, status and room name
 * replace the stored ones, and each reported service is merged into the stored service with the
 * same id (as HomeDataFacade.mergeDeviceServices does for the cache) or appended.
 */
public final class DeviceEntityMerger {
    private DeviceEntityMerger() {
    }

    public static HiLinkDeviceEntity merge(HiLinkDeviceEntity device, DeviceDataChangeEntity change) {
        if (device == null || change == null) {
            return device;
        }
        if (!TextUtils.isEmpty(change.getDeviceName())) {
            device.setDeviceName(change.getDeviceName());
        }
        if (!TextUtils.isEmpty(change.getStatus())) {
            device.setStatus(change.getStatus());
        }
        if (!TextUtils.isEmpty(change.getRoomName())) {
            device.setRoomName(change.getRoomName());
        }
        // Only a null list skips the service step; an empty list still rebuilds the entity's list
        // as a fresh copy.
        if (change.getServices() == null) {
            return device;
        }
        // Appending to this copy never changes the list the entity held before. The service
        // objects are shared, though, so setData changes them in place.
        List<ServiceEntity> services = device.getServices() == null
                ? new ArrayList<>() : new ArrayList<>(device.getServices());
        // Working on a copy lets matched updates be removed without touching the change entity's
        // list.
        List<ServiceEntity> updates = new ArrayList<>(change.getServices());
        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }
            for (Iterator<ServiceEntity> it = updates.iterator(); it.hasNext(); ) {
                ServiceEntity update = it.next();
                if (update != null && TextUtils.equals(update.getServiceId(), service.getServiceId())) {
                    // Removing the matched update keeps it from being appended later and from
                    // matching a second stored service with the same id. For example, stored [A,
                    // B] and updates [B', C] end as [A, B merged with B', C].
                    it.remove();
                    service.setData(JsonUtil.mergerJsonString(service.getData(), update.getData()));
                    break;
                }
            }
        }
        // What remains are updates with no stored match, null entries included, and they are
        // appended in the order they were reported.
        services.addAll(updates);
        device.setServices(services);
        return device;
    }
}
