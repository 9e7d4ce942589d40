/*
 * Tracks Bluetooth connection state for registered headset and eyewear devices and turns platform
 * Bluetooth broadcasts into app events. registerBluetoothListeners installs two broadcast
 * receivers and asks for A2DP and HEADSET profile proxies. Each receiver hands its intent to
 * TaskRunner, and the proxy callback seeds sStateMap with devices that were already connected.
 * refreshBluetoothDeviceState keeps sStateMap current per device address and drops repeated
 * states. When the address belongs to a device known to DeviceMgrOpenApi, it dispatches
 * bluetooth_device_state_changed and schedules a delayed wear-info refresh that rewrites health
 * device cards. isConnected reads the shared map, and unregisterBluetooth undoes the registration
 * and closes the proxies.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.WearEngineProcess;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.hilink.framework.controlcenter.event.EventDispatcher;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.plugin.ui.DeviceCardStatusProcess;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.TaskRunner;

/**
 * Holds only static members behind a private constructor, so the registration flag, the proxies
 * and the address map are shared by every caller and live as long as the class.
 */
public class BluetoothUtils {
    /**
     * Both BLE_CONFIG and BLE_REGISTER are matched against a device's net config type in
     * isBluetoothDevice.
     */
    private static final String BLE_CONFIG = "bleConfig";

    private static final String BLE_REGISTER = "bleRegister";

    /**
     * The two vendor headset commands that handleHeadsetEvent reacts to; any other command in the
     * event is ignored.
     */
    private static final String COMMAND_HUAWEI_BATTERY = "+HUAWEIBATTERY";

    private static final String COMMAND_UPDATE_HUAWEI_BATTERY = "+UPDATEHUAWEIBATTERY";

    /**
     * Appended to the company-id category string in both intent filters, so vendor headset events
     * that carry this category match.
     */
    private static final int HUAWEI_COMPANY_ID = 637;

    /**
     * invalid battery level
     */
    public static final int INVALID_BATTERY_LEVEL = -1;

    /**
     * Service id looked up by getServiceDataMap; its "type" entry is compared with TYPE_CLOUD and
     * TYPE_LOCAL.
     */
    private static final String MANAGER_NODE = "managerNode";

    /**
     * Caps the retry counter in refreshHealthDevice and also serves as the initial capacity of the
     * card list copy.
     */
    private static final int MAX_COUNT = 10;

    private static final String MULTI_CAST = "multicast";

    /**
     * Delay passed to TaskRunner.executeDelayed before the speaker refresh and before the
     * wear-info fetch.
     */
    private static final int SINGLE_BATTERY_DELAY = 1000;

    private static final String TAG = "IotPlayBU";

    private static final String TYPE = "type";

    private static final String TYPE_CLOUD = "cloud";

    /**
     * managerNode type of a locally registered Bluetooth device
     */
    private static final String TYPE_LOCAL = "local";

    /**
     * Both proxies are kept from setConnectedDevice so that unregisterBluetooth can hand them back
     * to closeProfileProxy and then null them.
     */
    private static BluetoothProfile sBluetoothA2dp;

    private static BluetoothProfile sBluetoothHeadset;

    /**
     * Connection state by device address
     */
    private static volatile Map<String, Integer> sStateMap = new ConcurrentHashMap<>();

    /**
     * Counts retried refreshHealthDevice calls. registerBluetoothListeners resets it to 0, and
     * calls with isRetry false never touch it.
     */
    private static AtomicInteger sAtomicInteger = new AtomicInteger(0);

    /**
     * Set once the state receiver is registered. It makes repeat registerBluetoothListeners calls
     * return early, and unregisterBluetooth does nothing while it is false.
     */
    private static boolean sIsRegister = false;

    /**
     * Receives ACL, adapter state, A2DP/HEADSET connection and vendor headset broadcasts. The
     * intent is captured in a final parameter so the TaskRunner job can use it after onReceive
     * returns.
     */
    private static BroadcastReceiver sBluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent finalIntent) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    refreshBluetoothDeviceState(finalIntent);
                }
            });
        }
    };

    /**
     * Receives only vendor-specific headset events and routes them to the battery command check in
     * handleHeadsetEvent.
     */
    private static BroadcastReceiver sBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            TaskRunner.execute(() -> handleHeadsetEvent(intent));
        }
    };

    /**
     * Called once per getProfileProxy request. A2DP and HEADSET each deliver their own proxy, so
     * setConnectedDevice can run twice, once per profile.
     */
    private static BluetoothProfile.ServiceListener sServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, final BluetoothProfile proxy) {
            TaskRunner.execute(() -> {
                LogUtil.info(TAG, "BluetoothProfile, onServiceConnected");
                setConnectedDevice(proxy);
            });
        }

        @Override
        public void onServiceDisconnected(int profile) {
            LogUtil.info(TAG, "BluetoothProfile, onServiceDisconnected");
        }
    };

    private BluetoothUtils() {
    }

    /**
     * Returns null when there is no context or no BluetoothManager service, so callers must check
     * before using the adapter.
     */
    private static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager bluetoothManager = getBluetoothManager(context);
        if (bluetoothManager == null) {
            LogUtil.warn(TAG, "getBluetoothAdapter manager is null");
            return null;
        }
        return bluetoothManager.getAdapter();
    }

    /**
     * Returns null when the intent is null or carries no BluetoothDevice extra. An empty address
     * is only logged and still returned, so callers check it with TextUtils.isEmpty.
     */
    private static String getBluetoothDeviceAddress(SafeIntent intent) {
        if (intent == null) {
            return null;
        }

        Object deviceExtra = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (deviceExtra == null) {
            LogUtil.warn(TAG, "the obj of get bluetooth device is null");
        }

        String deviceAddress = null;
        if (deviceExtra instanceof BluetoothDevice) {
            deviceAddress = ((BluetoothDevice) deviceExtra).getAddress();
            if (TextUtils.isEmpty(deviceAddress)) {
                LogUtil.warn(TAG, "device address is empty");
            }
        }
        return deviceAddress;
    }

    /**
     * Reads the service from the application context rather than the given context. A null context
     * or a service of another type yields null.
     */
    private static BluetoothManager getBluetoothManager(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "getBluetoothManager context is null");
            return null;
        }
        Object systemService = context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (systemService instanceof BluetoothManager) {
            return (BluetoothManager) systemService;
        }
        return null;
    }

    /**
     * ACL actions map straight to connected or disconnected, and the profile actions read
     * EXTRA_STATE, defaulting to disconnected. Any other action returns -1, which isSame treats as
     * "same", so the caller drops that event without touching sStateMap.
     */
    private static int getBluetoothState(String action, SafeIntent intent) {
        if (TextUtils.equals(action, BluetoothDevice.ACTION_ACL_CONNECTED)) {
            return BluetoothProfile.STATE_CONNECTED;
        } else if (TextUtils.equals(action, BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            return BluetoothProfile.STATE_DISCONNECTED;
        } else if (TextUtils.equals(action, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                || TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            return intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothAdapter.STATE_DISCONNECTED);
        } else {
            LogUtil.warn(TAG, "unknown action");
        }
        return -1;
    }

    /**
     * Copies the JSON data of the first service whose id matches and whose data parses into a map
     * of strings. Null values stay null. Null inputs, a missing service list or no match give an
     * empty map, never null. For example, data {"type":"local"} yields {type=local}. A matching
     * service with unparseable data is skipped and the search moves on to the next match.
     */
    public static Map<String, String> getServiceDataMap(HiLinkDeviceEntity deviceEntity, String serviceId) {
        Map<String, String> serviceDataMap = new HashMap<>(8192);
        if (deviceEntity == null || TextUtils.isEmpty(serviceId)) {
            LogUtil.warn(TAG, "getServiceDataMap deviceEntity or serviceId is null");
            return serviceDataMap;
        }

        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null) {
            LogUtil.warn(TAG, "getServiceDataMap serviceEntities is null");
            return serviceDataMap;
        }
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }

            if (!TextUtils.equals(serviceId, serviceEntity.getServiceId())) {
                continue;
            }

            JSONObject jsonObject = JsonUtil.parseObject(serviceEntity.getData());
            if (jsonObject == null) {
                continue;
            }

            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                Object value = entry.getValue();
                serviceDataMap.put(key, value == null ? null : value.toString());
            }
            // Stops after the first matching service that parsed, so later services with the same
            // id are never merged in.
            break;
        }
        return serviceDataMap;
    }

    /**
     * Notifies only for the two battery commands and only when the sending address is the MAC of a
     * registered headset or eyewear device. It never touches sStateMap.
     */
    private static void handleHeadsetEvent(Intent intent) {
        if (intent == null) {
            LogUtil.warn(TAG, "handleHeadsetEvent intent is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String command = safeIntent.getStringExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD);
        if (!TextUtils.equals(command, COMMAND_HUAWEI_BATTERY) && !TextUtils.equals(command, COMMAND_UPDATE_HUAWEI_BATTERY)) {
            LogUtil.warn(TAG, "handleHeadsetEvent command is not cared");
            return;
        }

        String deviceAddress = getBluetoothDeviceAddress(safeIntent);
        if (TextUtils.isEmpty(deviceAddress)) {
            LogUtil.warn(TAG, "handleHeadsetEvent deviceAddress is empty");
            return;
        }
        HashSet<String> deviceAddressSet = new HashSet<>();
        deviceAddressSet.add(deviceAddress);
        if (isBluetoothDeviceUsed(deviceAddressSet)) {
            LogUtil.info(TAG, "handleHeadsetEvent notifyChanged");
            notifyStateChanged(deviceAddress);
        } else {
            LogUtil.info(TAG, "handleHeadsetEvent device not register in AiLife");
        }
    }

    /**
     * Decides in a fixed order. A missing MainHelpEntity means false and a present BtDevInfo means
     * true. Next, an empty or multicast config type means false, and either hiLink BLE register
     * marker means true. An exact bleRegister, ignoring case, also means true. Finally a config
     * containing both bleRegister and bleConfig is settled by the managerNode service type. For
     * example, "bleRegister,bleConfig" with managerNode type "cloud" returns false, and with type
     * "local" it returns true.
     */
    public static boolean isBluetoothDevice(String deviceId, HiLinkDeviceEntity deviceEntity) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(deviceId);
        if (mainHelpEntity == null) {
            LogUtil.warn(TAG, "isBluetoothDevice mainHelpEntity is null");
            return false;
        }
        if (mainHelpEntity.getBtDevInfo() != null) {
            return true;
        }

        String configType = mainHelpEntity.getNetConfigType();
        if (TextUtils.isEmpty(configType) || MULTI_CAST.equalsIgnoreCase(configType)) {
            return false;
        }

        if (configType.contains("hiLinkBleRegister") || configType.contains("hiLinkBleOpenRegister")) {
            return true;
        }

        if (BLE_REGISTER.equalsIgnoreCase(configType)) {
            return true;
        }

        // Unlike the equalsIgnoreCase check above, contains is case-sensitive, so
        // "BLEREGISTER,bleConfig" does not enter this branch and returns false.
        if (configType.contains(BLE_REGISTER) && configType.contains(BLE_CONFIG)) {
            if (deviceEntity == null) {
                LogUtil.warn(TAG, "isBluetoothDevice entity is null");
                return false;
            }
            Map<String, String> map = getServiceDataMap(deviceEntity, MANAGER_NODE);
            // A device with this config but no managerNode data is counted as a Bluetooth device.
            if (map == null || map.isEmpty()) {
                LogUtil.warn(TAG, "no managerNode service, Bluetooth mode device, not shown");
                return true;
            }
            LogUtil.info(TAG, "type is ", map.get(TYPE));
            // With managerNode data but a missing or unknown type, this falls through to the final
            // false.
            String type = map.get(TYPE);
            if (TYPE_CLOUD.equalsIgnoreCase(type)) {
                return false;
            }
            if (TYPE_LOCAL.equalsIgnoreCase(type)) {
                return true;
            }
            LogUtil.info(TAG, "wrong type");
            return false;
        }
        return false;
    }

    /**
     * Returns true as soon as any address in the set equals the MAC of a registered headset or
     * eyewear device. The string comparison is exact, so letter case must match. A null device
     * list counts as no match.
     */
    private static boolean isBluetoothDeviceUsed(Set<String> deviceAddressSet) {
        List<HiLinkDeviceEntity> entityList = DeviceMgrOpenApi.getDevices();
        if (entityList == null) {
            return false;
        }

        for (HiLinkDeviceEntity entity : entityList) {
            if (entity == null || !DeviceCardStatusProcess.isHeadsetOrEyeWearByType(entity.getDeviceType())) {
                continue;
            }

            // The MAC is read from the entity returned by getDevice for the same id, not from the
            // list entry. A null result skips that device.
            entity = DeviceMgrOpenApi.getDevice(entity.getDeviceId());
            if (entity == null) {
                continue;
            }

            DeviceInfoEntity deviceInfoEntity = entity.getDeviceInfo();
            if (deviceInfoEntity == null) {
                continue;
            }

            if (deviceAddressSet.contains(deviceInfoEntity.getMac())) {
                return true;
            }
        }
        LogUtil.info(TAG, "not registered devices");
        return false;
    }

    /**
     * False for a null context or a missing adapter, otherwise the adapter's own enabled flag.
     */
    public static boolean isBluetoothEnabled(Context context) {
        if (context == null) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Only an address whose cached state is STATE_CONNECTED counts. Addresses never seen, or
     * cleared when the adapter turned off, return false.
     */
    public static boolean isConnected(String btMac) {
        if (TextUtils.isEmpty(btMac)) {
            return false;
        }
        Integer state = sStateMap.get(btMac);
        LogUtil.info(TAG, "isConnected,mac:", LogUtil.fuzzy(btMac), ", state:", state);
        return state != null && state == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * States other than connected and disconnected, such as -1 from an unknown action or a
     * connecting state from a profile broadcast, count as "same" so they never enter sStateMap.
     * The first event for an address has no entry, so it returns false and gets stored.
     */
    private static boolean isSame(String deviceAddress, int state) {
        if (state != BluetoothAdapter.STATE_CONNECTED && state != BluetoothAdapter.STATE_DISCONNECTED) {
            return true;
        }
        return sStateMap.get(deviceAddress) != null && sStateMap.get(deviceAddress).intValue() == state;
    }

    private static void refreshSpeakerInfo() {
        DeviceScanManager.getInstance().updateBluetoothSpeakerInfo();
    }

    /**
     * Walks a copy of the cards from DeviceCardManager, so the put calls inside the loop change
     * the manager and not the list being walked. A card can take both branches: switch type 1
     * refreshes its health status and dispatches it as JSON, and a watch product also queries
     * WearEngineProcess.
     */
    private static void refreshHealthDeviceCards(int batteryVal, String macL, String macR) {
        ArrayList<HiPlayDeviceCardEntity> deviceCardEntityArrayList = new ArrayList<>(MAX_COUNT);
        deviceCardEntityArrayList.addAll(DeviceCardManager.getInstance().get());
        for (HiPlayDeviceCardEntity deviceCardEntity : deviceCardEntityArrayList) {
            if (deviceCardEntity == null) {
                continue;
            }
            if (deviceCardEntity.getDeviceSwitchType() == 1) {
                DeviceUtil.setHealthDeviceCardStatus(deviceCardEntity);
                DeviceCardManager.getInstance().put(deviceCardEntity);
                EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
                if (eventDispatcher != null) {
                    eventDispatcher.onResult("anc_device_state_changed", 0,
                            "anc_device_state_changed", JsonUtil.toJsonString(deviceCardEntity));
                }
            }
            if (DeviceCardStatusProcess.isSagaWatch(deviceCardEntity.getProductId())) {
                Context appContext = AiLifeManager.getInstance().getAppContext();
                WearEngineProcess.getInstance().getDeviceStatus(appContext, deviceCardEntity);
            }
        }
    }

    /**
     * The wear-info callback delivers battery and MAC values and then triggers the card refresh.
     */
    private static void fetchWearInfoData() {
        Context context = HiplayManager.getInstance().getAppContext();
        HiplayManager.getInstance().getWearInfoDataNew(context,
                (batteryVal, macL, macR) -> refreshHealthDeviceCards(batteryVal, macL, macR));
    }

    /**
     * With no event dispatcher the change is dropped silently. The address is passed as the event
     * payload.
     */
    private static void notifyStateChanged(String deviceAddress) {
        EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.onResult("bluetooth_device_state_changed",
                    0, "bluetooth device state change", deviceAddress);
        }
    }

    /**
     * Adapter on/off broadcasts go to refreshWhenBluetoothClosed. Every other broadcast needs a
     * device address. Connection actions update sStateMap unless the state is a repeat. Then,
     * whether or not the state changed, a registered address gets a change event, and a wear-info
     * refresh is scheduled either way.
     */
    private static void refreshBluetoothDeviceState(Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        LogUtil.info(TAG, "refreshBluetoothDeviceState,action = ", LogUtil.fuzzy(action));
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Read with default 0 before branching, but only used for ACTION_STATE_CHANGED, where it
        // holds the adapter state.
        int btStatus = safeIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            refreshWhenBluetoothClosed(btStatus);
        } else {
            Object deviceExtra = safeIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String deviceAddress = null;
            if (deviceExtra instanceof BluetoothDevice) {
                deviceAddress = ((BluetoothDevice) deviceExtra).getAddress();
            }
            if (TextUtils.isEmpty(deviceAddress)) {
                LogUtil.warn(TAG, "mBluetoothBroadcastReceiver deviceAddress empty");
                return;
            }
            LogUtil.warn(TAG, "refreshBluetoothDeviceState deviceAddress:", LogUtil.fuzzy(deviceAddress));
            // Vendor headset events carry no connection state, so they skip the map update but
            // still notify and refresh.
            if (!BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
                int state = getBluetoothState(action, safeIntent);
                LogUtil.warn(TAG, "refreshBluetoothDeviceState, state:", state);

                // Returning here also skips the health refresh, so repeated ACL and profile
                // broadcasts for one connection trigger a single round of events.
                if (isSame(deviceAddress, state)) {
                    LogUtil.info(TAG, "is same");
                    return;
                }
                sStateMap.put(deviceAddress, state);
            }

            HashSet<String> deviceAddressSet = new HashSet<>();
            deviceAddressSet.add(deviceAddress);
            if (isBluetoothDeviceUsed(deviceAddressSet)) {
                LogUtil.info(TAG, "refreshBluetoothDeviceState");
                notifyStateChanged(deviceAddress);
            }
            refreshHealthDevice(false);
        }
    }

    /**
     * Acts only when the adapter reports STATE_ON. The speaker refresh is delayed by
     * SINGLE_BATTERY_DELAY.
     */
    private static void refreshBluetoothSpeaker(int btStatus) {
        if (btStatus != BluetoothAdapter.STATE_ON) {
            return;
        }
        TaskRunner.executeDelayed(() -> refreshSpeakerInfo(), SINGLE_BATTERY_DELAY);
    }

    /**
     * Retries are capped: incrementAndGet passes MAX_COUNT on the 11th retry since the last
     * registration, which then returns without scheduling. Non-retry calls always schedule the
     * delayed fetch.
     */
    public static void refreshHealthDevice(boolean isRetry) {
        LogUtil.info(TAG, "refreshHealthDevice isRetry:", isRetry);
        if (isRetry && sAtomicInteger.incrementAndGet() > MAX_COUNT) {
            LogUtil.info(TAG, "refreshHealthDevice max count");
            return;
        }
        TaskRunner.executeDelayed(() -> fetchWearInfoData(), SINGLE_BATTERY_DELAY);
    }

    /**
     * Only STATE_OFF does the teardown below. Every other adapter state is passed to
     * refreshBluetoothSpeaker.
     */
    private static void refreshWhenBluetoothClosed(int btStatus) {
        if (btStatus != BluetoothAdapter.STATE_OFF) {
            refreshBluetoothSpeaker(btStatus);
            return;
        }

        refreshHealthDevice(false);
        // Clearing the map makes isConnected false for every address while the adapter is off.
        sStateMap.clear();
        List<HiLinkDeviceEntity> entityList = DeviceMgrOpenApi.getDevices();
        if (entityList == null) {
            LogUtil.warn(TAG, "entityList is null");
            return;
        }

        LogUtil.info(TAG, "entityList.size():", entityList.size());
        // Sends one change event per registered headset or eyewear device that has device info,
        // using the MAC from the list entry. The clear above already made each of them
        // disconnected.
        for (HiLinkDeviceEntity entity : entityList) {
            if (entity == null || !DeviceCardStatusProcess.isHeadsetOrEyeWearByType(entity.getDeviceType())) {
                continue;
            }
            LogUtil.info(TAG, "refreshWhenBluetoothClosed");

            DeviceInfoEntity deviceInfo = entity.getDeviceInfo();
            if (deviceInfo != null) {
                notifyStateChanged(deviceInfo.getMac());
            }
        }
    }

    /**
     * Skipped when the adapter is off. Both proxy requests answer through sServiceListener, which
     * records devices connected before the receivers existed, since such devices send no new
     * connection broadcast.
     */
    private static void registerBluetoothConnected(Context context) {
        if (context == null) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        bluetoothAdapter.getBondedDevices();
        bluetoothAdapter.getProfileProxy(context, sServiceListener, BluetoothProfile.A2DP);
        bluetoothAdapter.getProfileProxy(context, sServiceListener, BluetoothProfile.HEADSET);
    }

    /**
     * Order matters here. The counter resets even when registration is skipped. The map is cleared
     * before the receivers go in, and the proxy seeding runs after that, so it is not wiped.
     */
    public static void registerBluetoothListeners(Context context) {
        sAtomicInteger.set(0);
        if (sIsRegister) {
            return;
        }
        sStateMap.clear();
        registerBluetoothStateChanged(context);
        registerBluetoothConnected(context);
        registerHwHeadsetEvent(context);
    }

    private static void registerBluetoothStateChanged(Context context) {
        if (context == null) {
            return;
        }
        // An intent matches only if all its categories are in the filter. The company-id
        // categories let vendor headset events through, while ACL and state intents without
        // categories still match.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        intentFilter.addCategory("android.bluetooth.headset.intent.category.companyid.85");
        intentFilter.addCategory("android.bluetooth.headset.intent.category.companyid.76");
        intentFilter.addCategory("android.bluetooth.headset.intent.category.companyid." + HUAWEI_COMPANY_ID);
        context.registerReceiver(sBluetoothBroadcastReceiver, intentFilter);
        // The flag is set only here, after the state receiver is registered with a non-null
        // context.
        sIsRegister = true;
        LogUtil.info(TAG, "registerBluetoothStateChanged finished");
    }

    /**
     * Registers a second receiver for vendor headset events with the HUAWEI_COMPANY_ID category
     * only. These events are routed to handleHeadsetEvent.
     */
    private static void registerHwHeadsetEvent(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        filter.addCategory("android.bluetooth.headset.intent.category.companyid." + HUAWEI_COMPANY_ID);
        context.registerReceiver(sBroadcastReceiver, filter);
        LogUtil.info(TAG, "registerHwHeadsetEvent finished");
    }

    /**
     * Keeps the proxy for its profile so it can be closed later, then marks each currently
     * connected device as STATE_CONNECTED. If any known address, not only the new ones, belongs to
     * a registered device, DataProcessManager is told to refresh.
     */
    private static void setConnectedDevice(BluetoothProfile proxy) {
        List<BluetoothDevice> connectedDeviceList = null;
        if (proxy instanceof BluetoothHeadset) {
            connectedDeviceList = ((BluetoothHeadset) proxy).getConnectedDevices();
            sBluetoothHeadset = proxy;
        }
        if (proxy instanceof BluetoothA2dp) {
            connectedDeviceList = ((BluetoothA2dp) proxy).getConnectedDevices();
            sBluetoothA2dp = proxy;
        }
        if (connectedDeviceList == null || connectedDeviceList.size() == 0) {
            return;
        }
        for (BluetoothDevice device : connectedDeviceList) {
            if (device == null) {
                continue;
            }
            LogUtil.info(TAG, "setConnectedDevice, add:", LogUtil.fuzzy(device.getAddress()));
            sStateMap.put(device.getAddress(), BluetoothAdapter.STATE_CONNECTED);
        }
        if (isBluetoothDeviceUsed(sStateMap.keySet())) {
            LogUtil.info(TAG, "setConnectedDevice, has connected devices");
            DataProcessManager.getInstance().notifyChanged();
        }
    }

    /**
     * Each unregisterReceiver has its own try, because Android throws IllegalArgumentException for
     * a receiver that is not registered. A failure on one must not skip the other. The proxies are
     * closed only when an adapter is still available.
     */
    public static void unregisterBluetooth(Context context) {
        if (context == null || !sIsRegister) {
            LogUtil.warn(TAG, "context is null or callback is not register");
            return;
        }

        try {
            context.unregisterReceiver(sBluetoothBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "unregisterBluetooth IllegalArgumentException 1");
        }

        try {
            context.unregisterReceiver(sBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "unregisterBluetooth IllegalArgumentException 2");
        }

        // Cleared before the proxies are closed, so a missing adapter still leaves the class ready
        // for a new registerBluetoothListeners call.
        sIsRegister = false;

        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null) {
            return;
        }

        if (sBluetoothA2dp != null) {
            LogUtil.info(TAG, "closeProfileProxy, A2DP");
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, sBluetoothA2dp);
            // Nulling each proxy after closing it stops a later unregister from closing it twice
            // and lets setConnectedDevice store a new one.
            sBluetoothA2dp = null;
        }

        if (sBluetoothHeadset != null) {
            LogUtil.info(TAG, "closeProfileProxy, HEADSET");
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, sBluetoothHeadset);
            sBluetoothHeadset = null;
        }
    }

    /**
     * Bluetooth earphones battery information
     */
    public static class HeadsetBatteryInfo {
        /**
         * Charge state on
         */
        public static final int CHARGE_STATE_ON = 1;
    }
}
