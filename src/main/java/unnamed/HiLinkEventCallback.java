/*
 * Receives named events through onResult, and dispatchEvent routes each one by name to a handler.
 * Each handler checks the payload type and logs. It then reloads cloud data through HomeManager,
 * refreshes the device list in AttachInfoManager, merges a change into the locally stored device,
 * or clears data. Names that dispatchEvent does not match fall to handleOtherEvent, which takes no
 * action for any of them. A payload of the wrong type is logged and ignored, not thrown.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.database.AttachInfoManager;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share.OtherSharedDeviceMqttEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

public class HiLinkEventCallback implements EventCallback<Object> {
    public static final String TAG = "neb";

    public final void onMqttConnected() {
        Log.info(true, TAG, new Object[]{"mqtt connect success"});
    }

    public final void onMqttDisconnect(Object obj) {
        Log.info(true, TAG, new Object[]{"onMqttDisconnect"});
        // Only Integer payloads are inspected; reason codes 4 and 5 are reported to HomeManager as
        // authorization expiry, and any other code or payload is only logged.
        if (obj instanceof Integer) {
            int disconnectReason = ((Integer) obj).intValue();
            if (disconnectReason == 4 || disconnectReason == 5) {
                HomeManager.getInstance().onAuthExpiry();
            }
        }
    }

    public final void dispatchEvent(String str, Object obj) {
        // Names are matched exactly; a null name would throw here, which onResult prevents by
        // returning early.
        switch (str) {
            case "LOGIN/TOPIC/CONNECTED":
                onMqttConnected();
                break;
            case "deviceAdded":
            case "bindDevice":
                onDeviceAdd(obj);
                break;
            case "deviceMoved":
            case "deviceStatus":
            case "deviceDataChanged":
            case "deviceNameUpdated":
                onDeviceChange(obj);
                break;
            case "denial":
            case "serviceTokenUpdated":
            case "unsubscribe":
                onAccountStatusChange(obj);
                break;
            // Matching deleteHomeDevice here keeps it from reaching handleOtherEvent.
            case "deleteHomeDevice":
                // nothing to do for this event
                break;
            case "deviceDeleted":
                onDeviceDeleted(obj);
                break;
            case "addHomeDevice":
                onDeviceShared(obj);
                break;
            case "LOGIN/TOPIC/PAHO_DISCONNECT":
                onMqttDisconnect(obj);
                break;
            case "deviceProfileUpdate":
                onDeviceProfileUpdate(obj);
                break;
            case "mainHelpUpdate":
                onMainHelpUpdate();
                break;
            default:
                handleOtherEvent(str, obj);
                break;
        }
    }

    public final void onMainHelpUpdate() {
        HomeManager.getInstance().loadDataFromCloud();
    }

    public final void onDeviceChange(Object obj) {
        if (!(obj instanceof DeviceDataChangeEntity)) {
            Log.warn(true, TAG, new Object[]{"onDeviceChange, not DeviceDataChangeEntity"});
            return;
        }
        DeviceDataChangeEntity mqttEntity = (DeviceDataChangeEntity) obj;
        // The local copy is looked up by the device id in the change. With no local device the
        // change is dropped with a warning; otherwise its fields are merged into the local entity.
        HiLinkDeviceEntity localEntity = DeviceMgrOpenApi.getDevice(mqttEntity.getDeviceId());
        if (localEntity == null) {
            Log.warn(true, TAG, new Object[]{"onDeviceChange, localEntity is null"});
        } else {
            DeviceMgrOpenApi.mergerDeviceEntity(localEntity, mqttEntity);
        }
    }

    public final void handleOtherEvent(String str, Object obj) {
        // Every case, listed or not, just breaks, so these events end here with no side effects.
        switch (str) {
            case "ruleExecuted":
            case "roomAdded":
            case "deleteHomeMember":
            case "duplicateLogin":
            case "roomNameUpdated":
            case "InviteEvent":
            case "addHomeMember":
            case "roomDeleted":
                // recognised events that need no handling here
                break;
            default:
                break;
        }
    }

    public final void onDeviceAdd(Object obj) {
        // The payload only gates the refresh; AttachInfoManager recomputes the device list change
        // itself instead of taking it from the entity.
        if (!(obj instanceof HiLinkDeviceEntity)) {
            Log.warn(true, TAG, new Object[]{"onDeviceAdd, not HiLinkDeviceEntity"});
            return;
        }
        AttachInfoManager.getInstance().dealDeviceListChange();
    }

    public final void onDeviceDeleted(Object obj) {
        // Deletion skips the payload check that device addition applies, and always refreshes the
        // device list.
        AttachInfoManager.getInstance().dealDeviceListChange();
    }

    public final void onDeviceShared(Object obj) {
        if (!(obj instanceof OtherSharedDeviceMqttEntity)) {
            Log.warn(true, TAG, new Object[]{"onDeviceShared, not HiLinkDeviceEntity"});
            return;
        }
        OtherSharedDeviceMqttEntity entity = (OtherSharedDeviceMqttEntity) obj;
        List<HiLinkDeviceEntity> deviceEntityList = entity.getDevices();
        // A share with a null or empty device list is ignored; otherwise the whole home data set
        // is reloaded from the cloud instead of adding the listed devices.
        if (deviceEntityList == null || deviceEntityList.isEmpty()) {
            Log.warn(true, TAG, new Object[]{"onDeviceShared, deviceEntityList is null"});
            return;
        }
        HomeManager.getInstance().loadDataFromCloud();
    }

    public final void onAccountStatusChange(Object obj) {
        // -1 marks a payload that is not an Integer, which is then handled like scenes 1 and 5 by
        // reloading cloud data.
        int sceneId = -1;
        if (obj instanceof Integer) {
            sceneId = ((Integer) obj).intValue();
        }
        Log.info(true, TAG, new Object[]{"onAccountStatusChange, sceneId : ", Integer.valueOf(sceneId)});
        if (sceneId == -1 || sceneId == 1 || sceneId == 5) {
            HomeManager.getInstance().loadDataFromCloud();
            return;
        }

        // Scenes 2, 3 and 4 clear data with mode 1, reset the privacy sign type to 0 and dispatch
        // a "denial" event; for example sceneId 3 takes this path, while 7 is only logged.
        switch (sceneId) {
            case 2:
            case 3:
            case 4:
                HomeManager.getInstance().clearData(1);
                PrivacySignManager.getInstance().updateSignType(0);
                EventDispatcher.getInstance().dispatch(2, "denial", "");
                return;
            default:
                Log.warn(true, TAG, new Object[]{"accountUpdated sceneId = ", Integer.valueOf(sceneId)});
        }
    }

    public final void onDeviceProfileUpdate(Object obj) {
        // String payloads are only logged; nothing else is updated.
        if (obj instanceof String) {
            Log.info(true, TAG, new Object[]{"onProfileUpdate: ", (String) obj});
            return;
        }
        Log.warn(true, TAG, new Object[]{"object is not string"});
    }

    @Override
    public void onResult(String str, String str2, Object obj) {
        // Null event names are dropped before dispatch, and the second string argument is not
        // used.
        if (str == null) {
            return;
        }
        "event : ".concat(str);
        dispatchEvent(str, obj);
    }
}
