/*
 * Receives device-to-device data through a DeviceModifyCallback stub and republishes each valid
 * payload as a deviceDataChanged message over MQTT. The payload is parsed only to confirm it
 * yields a non-null D2dMessageEntity. The outgoing change entity carries the sender's id and one
 * service with id scene. TopoManager wraps that entity in a ControlResponse, and DeviceControlImpl
 * sends it.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.entity.D2dMessageEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;

public class DevD2dDataListener extends DeviceModifyCallback.Stub {

    /**
     * Supplies the createControlResponse call that builds each outgoing message.
     */
    public final TopoManager deviceManager;

    public DevD2dDataListener(TopoManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public void onReceiveDevD2dData(String sourceDeviceId, String data) {
        Log.info(true, TopoManager.getTag(), new Object[]{"onReceiveDevD2dData, d2dSourceDeviceId=", CommonLibUtil.fuzzyData(sourceDeviceId)});
        D2dMessageEntity d2dMessageEntity = JsonUtil.parseObject(data, D2dMessageEntity.class);
        DeviceDataChangeEntity deviceDataChangeEntity = new DeviceDataChangeEntity();
        // A payload that parses to null is logged and dropped, so nothing is sent for it.
        if (d2dMessageEntity == null) {
            Log.warn(true, TopoManager.TAG, new Object[]{"onReceiveDevD2dData d2DMessageEntity is null"});
            return;
        }
        deviceDataChangeEntity.setDeviceId(sourceDeviceId);
        ArrayList<ServiceEntity> arrayList = new ArrayList<>();
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId("scene");
        arrayList.add(serviceEntity);
        deviceDataChangeEntity.setServices(arrayList);
        deviceDataChangeEntity.setDeviceId(sourceDeviceId);
        // The event name deviceDataChanged is used both inside the response and as the MQTT
        // message type on the next line.
        ControlResponse builControlResponse = this.deviceManager.createControlResponse(deviceDataChangeEntity, "deviceDataChanged", deviceDataChangeEntity.getDeviceId(), "device");
        DeviceControlImpl.getInstance().sendMqttMessage("deviceDataChanged", JsonUtil.toJsonString(builControlResponse), deviceDataChangeEntity);
    }
}
