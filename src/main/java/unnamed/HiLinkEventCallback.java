/*
 * Routes platform event callbacks by event name to handlers that refresh local home and device
 * state. onResult drops null event ids and passes the rest to dispatchEvent. dispatchEvent maps
 * each known name to one handler and sends unlisted names to handleOtherEvent. Handlers check the
 * payload's runtime type first and log a warning and return when it does not match. They then act
 * through the shared singletons HomeManager, AttachInfoManager, PrivacySignManager and
 * EventDispatcher.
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

    public final void onMqttDisconnect(Object payload) {
        Log.info(true, TAG, new Object[]{"onMqttDisconnect"});
        if (payload instanceof Integer) {
            int disconnectReason = ((Integer) payload).intValue();
            // Only reason codes 4 and 5 count as an auth expiry; any other code, or a payload that
            // is not an Integer, only gets the log line.
            if (disconnectReason == 4 || disconnectReason == 5) {
                HomeManager.getInstance().onAuthExpiry();
            }
        }
    }

    public final void dispatchEvent(String eventName, Object payload) {
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // name; onResult guards this.
        switch (eventName) {
            case "LOGIN/TOPIC/CONNECTED":
                onMqttConnected();
                break;
            case "deviceAdded":
            case "bindDevice":
                onDeviceAdd(payload);
                break;
            case "deviceMoved":
            case "deviceStatus":
            case "deviceDataChanged":
            case "deviceNameUpdated":
                onDeviceChange(payload);
                break;
            case "denial":
            case "serviceTokenUpdated":
            case "unsubscribe":
                onAccountStatusChange(payload);
                break;
            case "deleteHomeDevice":
                // nothing to do for this event
                break;
            case "deviceDeleted":
                onDeviceDeleted(payload);
                break;
            case "addHomeDevice":
                onDeviceShared(payload);
                break;
            case "LOGIN/TOPIC/PAHO_DISCONNECT":
                onMqttDisconnect(payload);
                break;
            case "deviceProfileUpdate":
                onDeviceProfileUpdate(payload);
                break;
            case "mainHelpUpdate":
                onMainHelpUpdate();
                break;
            default:
                // Names not matched above, including any unknown ones, fall through to
                // handleOtherEvent.
                handleOtherEvent(eventName, payload);
                break;
        }
    }

    public final void onMainHelpUpdate() {
        HomeManager.getInstance().loadDataFromCloud();
    }

    public final void onDeviceChange(Object payload) {
        if (!(payload instanceof DeviceDataChangeEntity)) {
            Log.warn(true, TAG, new Object[]{"onDeviceChange, not DeviceDataChangeEntity"});
            return;
        }
        DeviceDataChangeEntity mqttEntity = (DeviceDataChangeEntity) payload;
        // Looks up the locally held device by the id in the change message; when it exists, the
        // change is merged into that local entity.
        HiLinkDeviceEntity localEntity = DeviceMgrOpenApi.getDevice(mqttEntity.getDeviceId());
        if (localEntity == null) {
            Log.warn(true, TAG, new Object[]{"onDeviceChange, localEntity is null"});
        } else {
            DeviceMgrOpenApi.mergerDeviceEntity(localEntity, mqttEntity);
        }
    }

    /**
     * Every path through this switch, listed or not, does nothing, so these events are accepted
     * and ignored.
     */
    public final void handleOtherEvent(String eventName, Object payload) {
        switch (eventName) {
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

    public final void onDeviceAdd(Object payload) {
        if (!(payload instanceof HiLinkDeviceEntity)) {
            Log.warn(true, TAG, new Object[]{"onDeviceAdd, not HiLinkDeviceEntity"});
            return;
        }
        // The payload is only type-checked; the device-list change is handled as a whole, not per
        // device.
        AttachInfoManager.getInstance().dealDeviceListChange();
    }

    public final void onDeviceDeleted(Object payload) {
        // No payload check here: any delete event, whatever it carries, triggers the device-list
        // change handling.
        AttachInfoManager.getInstance().dealDeviceListChange();
    }

    public final void onDeviceShared(Object payload) {
        if (!(payload instanceof OtherSharedDeviceMqttEntity)) {
            Log.warn(true, TAG, new Object[]{"onDeviceShared, not HiLinkDeviceEntity"});
            return;
        }
        OtherSharedDeviceMqttEntity entity = (OtherSharedDeviceMqttEntity) payload;
        List<HiLinkDeviceEntity> deviceEntityList = entity.getDevices();
        // A share message with no devices is ignored; otherwise the list is not read further and
        // the whole dataset is reloaded.
        if (deviceEntityList == null || deviceEntityList.isEmpty()) {
            Log.warn(true, TAG, new Object[]{"onDeviceShared, deviceEntityList is null"});
            return;
        }
        HomeManager.getInstance().loadDataFromCloud();
    }

    public final void onAccountStatusChange(Object payload) {
        // A payload that is not an Integer keeps -1, which falls into the reload branch below.
        int sceneId = -1;
        if (payload instanceof Integer) {
            sceneId = ((Integer) payload).intValue();
        }
        Log.info(true, TAG, new Object[]{"onAccountStatusChange, sceneId : ", Integer.valueOf(sceneId)});
        // Scenes -1, 1 and 5 reload data from the cloud.
        if (sceneId == -1 || sceneId == 1 || sceneId == 5) {
            HomeManager.getInstance().loadDataFromCloud();
            return;
        }

        switch (sceneId) {
            case 2:
            case 3:
            case 4:
                // Scenes 2, 3 and 4 clear the local data, reset the sign type to 0 and rebroadcast
                // a "denial" event; any other scene is only logged.
                HomeManager.getInstance().clearData(1);
                PrivacySignManager.getInstance().updateSignType(0);
                EventDispatcher.getInstance().dispatch(2, "denial", "");
                return;
            default:
                Log.warn(true, TAG, new Object[]{"accountUpdated sceneId = ", Integer.valueOf(sceneId)});
        }
    }

    public final void onDeviceProfileUpdate(Object payload) {
        if (payload instanceof String) {
            Log.info(true, TAG, new Object[]{"onProfileUpdate: ", payload});
            return;
        }
        Log.warn(true, TAG, new Object[]{"object is not string"});
    }

    @Override
    public void onResult(String eventId, String userId, Object payload) {
        if (eventId == null) {
            return;
        }
        "event : ".concat(eventId);
        // The payload is passed through unchanged; userId is not used.
        dispatchEvent(eventId, payload);
    }
}
