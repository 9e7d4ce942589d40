/*
 * Routes connect and disconnect requests for a device through the gateway recorded on its device
 * entity, by sending a "connectDev" property change to that gateway through DeviceMgrOpenApi, and
 * reports the gateway's online state as the device's connection state. getGatewayId is the shared
 * lookup, and an empty result makes the connect, disconnect and query methods stop early. A static
 * map from home event names to device id lists is filled by registerListener before the listener
 * goes to HomeEventManager, and emptied by unregisterListener after the listener is removed. Other
 * helpers turn values into strings and judge dual-connect support from the product's device option
 * text.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.ailife.service.aidl.IEventListener;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网关设备通用工具类
 */
public class DeviceGatewayUtils
{
    public static final String LOG_TAG = "eaa";

    public static final String KEY_MAC = "mac";

    public static final String KEY_ACTION = "action";

    public static final int ACTION_CONNECT = 1;

    public static final int ACTION_DISCONNECT = 0;

    public static final String METHOD_CONNECT_DEV = "connectDev";

    public static final String KEY_CONNECT_STATE = "connectstate";

    public static final int STATE_CONNECTED = 1;

    public static final int STATE_INVALID = -1;

    public static final String PROFILE_DATA = "profileData";

    public static final String DEVICE_INFO = "deviceInfo";

    public static final String DEVICE_ADD = "deviceAdd";

    public static final String DEVICE_DELETE = "deviceDelete";

    public static final String DEVICE_ATTACH = "deviceAttach";

    public static final String ROOM_INFO = "roomInfo";

    public static final String DEVICE_MOVED_APP = "deviceMovedApp";

    public static final String HOME_DATA_CHANGE = "homeDataChange";

    public static final String USER_HOME_CHANGE = "userHomeChange";

    /**
     * 1 << 4 is 16, the starting capacity of listenerMap.
     */
    public static final int INITIAL_CAPACITY = 1 << 4;

    /**
     * Static and shared by all callers, and handed to HomeEventManager on registration; the map is
     * concurrent, but the lists stored in it are plain ArrayLists.
     */
    public static Map<String, List<String>> listenerMap = new ConcurrentHashMap<>(INITIAL_CAPACITY);

    public static String getLogTag()
    {
        return LOG_TAG;
    }

    /**
     * Wraps the caller's callback in ModifyPropertyCallback, the same wrapping connectDevice uses.
     */
    public static void modifyDeviceProperty(String deviceId, String serviceId, Map<String, Object> properties,
        ICommCallback callback)
    {
        DeviceMgrOpenApi.modifyDeviceProperty(deviceId, serviceId, properties, new ModifyPropertyCallback(callback));
    }

    public static void registerListener(String deviceId, IEventListener listener)
    {
        // Each call builds a new one-element list and stores that one list under all nine event
        // names, so the map then names only this device and replaces ids from earlier calls; a
        // change made through any key is seen through every key.
        List<String> cloudIds = new ArrayList<>(1);
        cloudIds.add(deviceId);
        String[] eventsList = new String[] {
            PROFILE_DATA, DEVICE_INFO, DEVICE_ADD, DEVICE_DELETE, DEVICE_ATTACH, ROOM_INFO, DEVICE_MOVED_APP,
            HOME_DATA_CHANGE, USER_HOME_CHANGE
        };
        for (String eventsItem : eventsList)
        {
            listenerMap.put(eventsItem, cloudIds);
        }
        HomeEventManager.getInstance().registerEventListener(listenerMap, listener);
    }

    public static void unregisterListener(String deviceId, IEventListener listener)
    {
        // The listener is removed from HomeEventManager first, and only then is the map it was
        // registered with changed.
        HomeEventManager.getInstance().unregisterEventListener(listener);

        // Because all keys share one list, removing the id from the PROFILE_DATA entry removes it
        // for every event. The map is cleared when that entry is absent or left empty, e.g. after
        // registerListener("d1") and then unregisterListener("d1").
        List<String> listenKeys = listenerMap.get(PROFILE_DATA);
        if (listenKeys != null)
        {
            listenKeys.remove(deviceId);
        }
        if (listenKeys == null || listenKeys.isEmpty())
        {
            listenerMap.clear();
        }
    }

    /**
     * 通过设备所在网关连接设备。
     *
     * @param deviceId 设备id
     * @param mac 设备mac地址
     * @param callback 接口调用结果回调
     * @return true调用成功，false调用失败
     */
    public static boolean connectDevice(String deviceId, String mac, ICommCallback callback)
    {
        // The connection goes through the gateway, not the device itself: a device whose entity
        // records gateway "g1" causes a property change on "g1".
        String gatewayId = getGatewayId(deviceId);
        if (TextUtils.isEmpty(gatewayId))
        {
            Log.error(true, LOG_TAG, "gatewayId is empty");
            return false;
        }
        // Sends the payload {action: 1, mac} under service id "connectDev"; disconnectDevice sends
        // the same keys with action 0. true only means the request was handed off, and the outcome
        // arrives through the callback.
        Map<String, Object> map = new HashMap<>(2);
        map.put(KEY_ACTION, ACTION_CONNECT);
        map.put(KEY_MAC, mac);
        DeviceMgrOpenApi.modifyDeviceProperty(gatewayId, METHOD_CONNECT_DEV, map, new ModifyPropertyCallback(callback));
        return true;
    }

    /**
     * 通过设备所在网关断开设备。
     *
     * @param deviceId 设备id
     * @param mac 设备mac地址
     * @return true调用成功，false调用失败
     */
    public static boolean disconnectDevice(String deviceId, String mac)
    {
        String gatewayId = getGatewayId(deviceId);
        if (TextUtils.isEmpty(gatewayId))
        {
            Log.error(true, LOG_TAG, "gatewayId is empty");
            return false;
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put(KEY_ACTION, ACTION_DISCONNECT);
        map.put(KEY_MAC, mac);
        // No caller callback is taken here, so the result goes only to DisconnectDeviceCallback.
        DeviceMgrOpenApi.modifyDeviceProperty(gatewayId, METHOD_CONNECT_DEV, map, new DisconnectDeviceCallback(0));
        return true;
    }

    /**
     * 查询设备所在网关的连接状态。
     *
     * @param deviceId 设备id
     * @return 1已连接，-1未连接
     */
    public static int queryConnectState(String deviceId)
    {
        String gatewayId = getGatewayId(deviceId);
        if (TextUtils.isEmpty(gatewayId))
        {
            return STATE_INVALID;
        }
        // The gateway's own entity must be in DeviceManager. A missing device, a missing gateway
        // and an offline gateway all give -1, so callers cannot tell these cases apart.
        HiLinkDeviceEntity gatewayDeviceEntity = DeviceManager.getInstance().get(gatewayId);
        if (gatewayDeviceEntity == null)
        {
            Log.error(true, LOG_TAG, "gatewayDeviceEntity is null");
            return STATE_INVALID;
        }
        return DeviceUtil.isOnline(gatewayDeviceEntity) ? STATE_CONNECTED : STATE_INVALID;
    }

    /**
     * Returns "" when the device is unknown and otherwise whatever the entity holds; callers test
     * the result with TextUtils.isEmpty, so null and "" both mean no gateway.
     */
    public static String getGatewayId(String deviceId)
    {
        HiLinkDeviceEntity hiLinkDeviceEntity = DeviceManager.getInstance().get(deviceId);
        if (hiLinkDeviceEntity == null)
        {
            Log.error(true, LOG_TAG, "hiLinkDeviceEntity is null");
            return "";
        }
        return hiLinkDeviceEntity.getGatewayId();
    }

    /**
     * 将对象转换为字符串
     */
    public static String toStringValue(Object value)
    {
        return toJsonString(value);
    }

    /**
     * null becomes "", a String is returned unchanged rather than JSON-quoted (abc stays abc), and
     * any other object is serialized by JsonUtil.
     */
    public static String toJsonString(Object value)
    {
        if (value == null)
        {
            return "";
        }
        if (value instanceof String)
        {
            return (String)value;
        }
        return JsonUtil.toJsonString(value);
    }

    public static final int DEFAULT_ENABLED = 1;

    /**
     * Returns true only when the device is known, has a gateway other than itself, and its
     * product's MainHelpEntity option text contains "DualConnect" anywhere as a substring, e.g.
     * "A,DualConnect,B".
     */
    public static boolean isDualConnectDevice(String deviceId)
    {
        if (TextUtils.isEmpty(deviceId))
        {
            Log.error(true, LOG_TAG, "deviceId is empty!");
            return false;
        }
        HiLinkDeviceEntity hiLinkDeviceEntity = DeviceManager.getInstance().get(deviceId);
        if (hiLinkDeviceEntity == null)
        {
            Log.error(true, LOG_TAG, "hiLinkDeviceEntity is null");
            return false;
        }
        String prodId = hiLinkDeviceEntity.getProdId();
        String gatewayId = hiLinkDeviceEntity.getGatewayId();
        if (TextUtils.isEmpty(gatewayId))
        {
            Log.info(true, LOG_TAG, "gatewayId is empty");
            return false;
        }
        // A device listed as its own gateway is not counted as dual-connect.
        if (TextUtils.equals(deviceId, gatewayId))
        {
            Log.info(true, LOG_TAG, "gateway is itself");
            return false;
        }
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(prodId);
        if (mainHelpEntity == null)
        {
            Log.error(true, LOG_TAG, "mainHelpEntity is null");
            return false;
        }
        String deviceOption = mainHelpEntity.getDeviceOption();
        if (TextUtils.isEmpty(deviceOption))
        {
            return false;
        }
        return deviceOption.contains("DualConnect");
    }
}
