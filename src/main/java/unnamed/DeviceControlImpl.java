/*
 * Routes device control commands to one of several channels (hub, local, MQTT, HTTPS, or a custom
 * one the caller sets) and sends them. sendDeviceControlCommand checks its inputs and may first
 * refresh an empty access token through the bridge. doControl then resolves the device type, picks
 * a channel through selectChannel, builds a ControlRequestEntity with fresh request and trace ids,
 * and passes it to that channel. The channel depends on the control type: 3 allows only MQTT then
 * HTTPS. It also depends on the topology type read from TopoManager on each call. The shared
 * INSTANCE holds the channel fields, and MQTT connect, disconnect and callback methods delegate to
 * mqttChannel.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.util.QuickMenuUtil;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.CommonCrossModuleCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.devicemanager.control.ControlChannelInterface;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ControlResponse;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.ControlRequestEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceControlImpl {

    public static final String TAG = DeviceControlImpl.class.getSimpleName();

    /**
     * INSTANCE is public and not final, so getInstance returns whatever was last assigned here.
     */
    public static DeviceControlImpl INSTANCE = new DeviceControlImpl();

    /**
     * Every selector null-checks these channel fields before calling isAvailable, so a channel
     * field set to null simply drops out of selection.
     */
    public HttpsControlChannel httpsChannel = new HttpsControlChannel(0);

    public MqttChannel mqttChannel = new MqttChannel();

    public LocalControlChannel localChannel = new LocalControlChannel();

    public HubControlChannel hubChannel = new HubControlChannel();

    /**
     * customChannel stays null until setCustomChannel is called. Once set, selectAvailableChannel
     * ranks it above local, MQTT and HTTPS, and below only the end-to-end MQTT case.
     */
    public ControlChannelInterface customChannel;

    public ControlSession controlSession = new ControlSession();

    public ControlSession getControlSession() {
        return controlSession;
    }

    public static DeviceControlImpl getInstance() {
        return INSTANCE;
    }

    /**
     * 取得通道
     *
     * @param deviceId 设备id
     * @param service  服务id
     * @param paramObj 命令参数
     * @return 通道接口
     */
    public final ControlChannelInterface selectChannel(int controlType, String deviceId, String service,
        Map<String, ?> paramObj) {
        // Control type 0 and any value other than 3 use topology-based selection. Only 3 limits
        // the choice to MQTT then HTTPS. For example, type 3 with MQTT unavailable and HTTPS
        // available yields httpsChannel.
        switch (controlType) {
            case 0: {
                return getChannel(deviceId, service, paramObj);
            }
            case 3: {
                return selectMqttOrHttpsChannel(deviceId, service, paramObj);
            }
            default: {
                return getChannel(deviceId, service, paramObj);
            }
        }
    }

    /**
     * 取得通道
     *
     * @param deviceId 设备id
     * @param service  服务id
     * @param paramObj 命令参数
     * @return 通道接口
     */
    public final ControlChannelInterface getChannel(String deviceId, String service,
        Map<String, ?> paramObj) {
        ControlChannelInterface channel;
        // The topology type is refreshed on each call, so the choice follows the current topology:
        // 2 means hub only, 1 means phone rules, and any other value means the plain availability
        // order.
        int topoType = TopoManager.getInstance().updateTopoType();
        Log.info(true, TAG, "getChannel getTopoType:", topoType);
        switch (topoType) {
            case 2: {
                // Topology 2 has no fallback. If the hub is unavailable, channel is null and
                // doControl reports "no available channel".
                channel = selectHubChannel(deviceId, service, paramObj);
                break;
            }
            case 1: {
                channel = selectPhoneChannel(deviceId, service, paramObj);
                break;
            }
            default: {
                channel = selectAvailableChannel(deviceId, service, paramObj);
                break;
            }
        }
        // A missing channel is logged as type -1.
        Log.info(true, TAG, "getChannel type:",
            (channel == null ? -1 : channel.getChannelType()));
        return channel;
    }

    /**
     * 取得hub通道
     *
     * @param deviceId 设备id
     * @param service  服务id
     * @param paramObj 命令参数
     * @return 通道接口
     */
    private ControlChannelInterface selectHubChannel(String deviceId, String service,
        Map<String, ?> paramObj) {
        if (hubChannel != null && hubChannel.isAvailable(deviceId, service, paramObj)) {
            Log.info(true, TAG, "getChannel hub control");
            return hubChannel;
        }
        return null;
    }

    /**
     * 取得手机通道
     *
     * @param deviceId 设备id
     * @param service  服务id
     * @param paramObj 命令参数
     * @return 通道接口
     */
    private ControlChannelInterface selectPhoneChannel(String deviceId, String service,
        Map<String, ?> paramObj) {
        // The hub is chosen only when it is available and the device is also known as a hub
        // device. Otherwise the phone case uses the same order as selectAvailableChannel.
        if (hubChannel != null && hubChannel.isAvailable(deviceId, service, paramObj) &&
            HubDeviceManager.getInstance().isHubDevice(deviceId)) {
            return hubChannel;
        }
        return selectAvailableChannel(deviceId, service, paramObj);
    }

    /**
     * 指定通道
     *
     * @param deviceId 设备id
     * @param service  服务id
     * @param paramObj 参数
     * @return 控制通道
     */
    public final ControlChannelInterface selectAvailableChannel(String deviceId, String service,
        Map<String, ?> paramObj) {

        // The first available channel wins. A device with end-to-end control on tries MQTT before
        // everything else; other devices try custom, local, MQTT, then HTTPS.
        if (DeviceUtil.isE2eCtrlOn(deviceId) && mqttChannel != null && mqttChannel
            .isAvailable(deviceId, service, paramObj)) {
            Log.info(true, TAG, "security device getChannel mqtt");
            return mqttChannel;
        }

        if (customChannel != null && customChannel.isAvailable(deviceId, service, paramObj)) {
            Log.info(true, TAG, "getChannel custom control");
            return customChannel;
        }

        if (localChannel != null && localChannel.isAvailable(deviceId, service, paramObj)) {
            Log.info(true, TAG, "getChannel local control");
            return localChannel;
        }

        // Reached by devices without end-to-end control, or by such devices whose MQTT was
        // unavailable above. Here local control takes precedence over MQTT. Example: custom null,
        // local unavailable, MQTT available gives mqttChannel.
        if (mqttChannel != null && mqttChannel.isAvailable(deviceId, service, paramObj)) {
            Log.info(true, TAG, "getChannel mqtt");
            return mqttChannel;
        }

        if (httpsChannel != null && httpsChannel.isAvailable(deviceId, service, paramObj)) {
            Log.info(true, TAG, "getChannel https");
            return httpsChannel;
        }

        // null means nothing is available; doControl turns this into result code -1.
        return null;
    }

    /**
     * 注册控制响应的回调
     *
     * @param callback 回调实例
     */
    public void registerControlCallback(BaseCallback<ControlResponse> callback) {
        // Control response callbacks are registered only on the MQTT channel.
        mqttChannel.registerCallback(callback);
    }

    /**
     * 取得mqtt连接状态
     *
     * @return 是否已连接
     */
    public boolean isMqttConnected() {
        return mqttChannel.isConnected();
    }

    public LocalControlChannel getLocalChannel() {
        return localChannel;
    }

    /**
     * 通过mqtt通道发送消息
     *
     * @param deviceId 设备id
     * @param service  服务
     * @param message  消息
     */
    public void sendMqttMessage(String deviceId, String service, Object message) {
        mqttChannel.sendMessage(deviceId, service, message);
    }

    /**
     * 在通道内将mqtt返回的消息重新分发
     *
     * @param response 消息
     */
    public void dispatchControlResponse(ControlResponse response) {
        mqttChannel.dispatchResponse(response);
    }

    /**
     * 连接mqtt
     *
     * @param callback 连接mqtt结果的回调
     */
    public void connectMqtt(BaseCallback<Object> callback) {
        // When already connected, the callback gets code 0 at once and no connect task starts.
        if (mqttChannel.isConnected()) {
            if (callback != null) {
                callback.onResult(0, "mqtt is available", null);
            }
            Log.info(true, TAG, "mqtt is available");
            return;
        }

        // Both the user id and the access token must be non-empty. The token is read from the
        // accessToken field here, while sendDeviceControlCommand uses getAccessToken().
        if (TextUtils.isEmpty(DeviceEnvironment.getUserId()) || TextUtils
            .isEmpty(DeviceEnvironment.accessToken)) {
            if (callback != null) {
                callback.onResult(-1, "invalid uid or at", null);
            }
            Log.info(true, TAG, "connect mqtt fail, invalid uid or at");
            return;
        }

        // Only one connect task runs at a time. A caller arriving while a connect is in progress
        // gets -1 and is not queued, so it has to retry later.
        if (MqttConnectTask.isConnecting()) {
            Log.info(true, TAG, "mqtt is connecting");
            if (callback != null) {
                callback.onResult(-1, "mqtt is connecting", null);
            }
        } else {
            // The callback goes to the task, so this path's result comes from the task and not
            // from this method.
            MqttConnectTask connectTask = new MqttConnectTask(mqttChannel, callback);
            connectTask.executeParallel();
        }
    }

    /**
     * 快捷控制
     *
     * @param deviceEntity 设备信息
     * @param callback     回调函数
     */
    public void quickControlDevice(HiLinkDeviceEntity deviceEntity,
        BaseCallback<Object> callback) {
        // With no callback there is nowhere to report failure, so it just logs and returns.
        if (null == callback || deviceEntity == null) {
            Log.warn(true, TAG, "quickControlDevice param is null");
            return;
        }

        // getQuickControlInfo fills this map with the control parameters and returns the service
        // id. An empty service ends with -1 before any channel is chosen.
        Map<String, Object> characteristic = new HashMap<>();
        String service = QuickMenuUtil.getQuickControlInfo(deviceEntity, characteristic);
        if (TextUtils.isEmpty(service)) {
            callback.onResult(-1, "quickControlDevice service is null", null);
            return;
        }

        // Quick control goes through controlDevice, which means control type 0.
        controlDevice(deviceEntity.getDeviceId(), service, characteristic, callback);
    }

    /**
     * 设备控制
     *
     * @param deviceId 设备ID
     * @param service 服务
     * @param characteristics 控制参数
     * @param callback        回调函数
     */
    public void controlDevice(String deviceId, String service, Map<String, ?> characteristics,
        BaseCallback<Object> callback) {
        // Type 0 selects by topology, and the command reaches doControl either directly or after a
        // token refresh.
        sendDeviceControlCommand(0, deviceId, service, characteristics,
            callback);
    }

    /**
     * 设备快捷控制功能检查
     *
     * @param device 设备
     */
    public boolean isQuickControlSupported(HiLinkDeviceEntity device) {
        return QuickMenuUtil.isSupportQuickControl(device);
    }

    /**
     * 下发设备控制指令
     *
     * @param controlType 控制类型
     * @param service 服务
     * @param deviceId 设备ID
     * @param characteristics 控制参数
     * @param outerCallback 回调函数
     */
    public void sendDeviceControlCommand(int controlType, String deviceId, String service,
        final Map<String, ?> characteristics, BaseCallback<Object> outerCallback) {
        // Every later outcome is reported through outerCallback, so a null callback ends silently.
        if (outerCallback == null) {
            Log.warn(true, TAG, "sendDeviceControlCommand, callback is null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "sendDeviceControlCommand, invalid deviceId");
            // -4 marks invalid input, both here for the deviceId and in doControl for the
            // serviceId.
            outerCallback.onResult(-4, "invalid deviceId", "");
            return;
        }

        int topoState = TopoManager.getInstance().updateTopoType();

        // The token check applies only to control type 3 or topology 0. For example, type 0 with
        // topology 2 calls doControl directly even with an empty token.
        if (controlType != 3 && topoState != 0) {
            Log.info(true, TAG, StringConcatUtil.concat("sendDeviceControlCommand, topoType: ", topoState));
            doControl(controlType, deviceId, service, characteristics, outerCallback);
            return;
        }

        // An empty token triggers a refresh through the bridge. Without a bridge the command is
        // sent anyway.
        if (TextUtils.isEmpty(DeviceEnvironment.getAccessToken())) {
            final CommonCrossModuleCallback callback = RestfulUtil.getBridge();
            if (callback == null) {
                Log.info(true, TAG, "no bridge, sendDeviceControlCommand directly");
                doControl(controlType, deviceId, service, characteristics, outerCallback);
                return;
            }
            Log.info(true, TAG, "access token is empty, try to refresh");
            // doControl runs inside the refresh callback whatever the result code. The new token
            // is stored only if non-empty, so a failed refresh still sends the command. The
            // caller's callback fires only after the refresh answers.
            callback.refreshAtToken(false, (resultCode, message, accessToken) -> {
                if (!TextUtils.isEmpty(accessToken)) {
                    HwIotSdk.setAccessToken(accessToken);
                }
                // 控制下发
                doControl(controlType, deviceId, service, characteristics, outerCallback);
            });
        } else {
            // 控制下发
            doControl(controlType, deviceId, service, characteristics, outerCallback);
        }
    }

    /**
     * 取得mqtt或https通道
     *
     * @param deviceId 设备id
     * @param service  服务id
     * @param paramObj 参数
     * @return 控制通道
     */
    public final ControlChannelInterface selectMqttOrHttpsChannel(String deviceId, String service,
        Map<String, ?> paramObj) {
        // This path tries only MQTT then HTTPS, ignoring custom, local and hub channels and the
        // topology.
        if (mqttChannel != null && mqttChannel.isAvailable(deviceId, service, paramObj)) {
            Log.info(true, TAG, "getChannel mqtt.");
            return mqttChannel;
        }

        if (httpsChannel != null && httpsChannel.isAvailable(deviceId, service, paramObj)) {
            Log.info(true, TAG, "getChannel https.");
            return httpsChannel;
        }

        return null;
    }

    /**
     * 取得快捷控制信息
     *
     * @param deviceInfo 设备信息
     * @return 要显示的快捷控制菜单
     */
    public QuickMenuShowEntity getQuickMenuShowEntity(HiLinkDeviceEntity deviceInfo) {
        return QuickMenuUtil.getQuickMenuStatus(deviceInfo);
    }

    /**
     * 设置自定义控制通道
     *
     * @param customChannelInterface 控制通道接口
     */
    public void setCustomChannel(ControlChannelInterface customChannelInterface) {
        customChannel = customChannelInterface;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops router refreshing and destroys the MQTT channel. The hub, local, HTTPS and custom
        // channels are not touched here.
        AppRouterSelector.getInstance().stopRefresh();

        mqttChannel.destroy();
    }

    /**
     * 断开mqtt
     */
    public void disconnectMqtt() {
        mqttChannel.disconnect();
    }

    /**
     * 注册mqtt事件回调
     *
     * @param callback 回调实例
     */
    public void registerEventCallback(EventCallback<Object> callback) {
        mqttChannel.addEventCallback(callback);
    }

    /**
     * 选择通道并下发控制指令
     *
     * @param controlType 控制类型
     * @param deviceId 设备ID
     * @param service 服务
     * @param characteristics 控制参数
     * @param outerCallback 回调
     */
    public final void doControl(int controlType, String deviceId, String service, final Map<String, ?> characteristics,
        BaseCallback<Object> outerCallback) {
        // 解析设备类型
        String deviceType = DeviceUtil.getDeviceType(deviceId, service);
        // An empty device type from deviceId and service fails with -4 before any channel is
        // chosen.
        if (TextUtils.isEmpty(deviceType)) {
            Log.error(true, TAG, "serviceId error");
            outerCallback.onResult(-4, "invalid serviceId", "");
            return;
        }
        // The control parameters double as the paramObj each channel's isAvailable receives.
        ControlChannelInterface channel = selectChannel(controlType, deviceId, service, characteristics);
        if (channel == null) {
            Log.error(true, TAG, "no available channel");
            outerCallback.onResult(-1, "no available channel", "");
            return;
        }
        Log.info(true, TAG, " control channel is ", channel.getChannelType());

        String method = "";
        // The "method" entry is taken out only when its value is exactly "GET", and this changes
        // the caller's map. Example: {"method":"GET","on":1} gives method "GET" and leaves
        // {"on":1}. Any other method value stays in the map and method stays "".
        if (characteristics != null && characteristics.containsKey("method")
            && "GET".equals(characteristics.get("method"))) {
            method = String.valueOf(characteristics.remove("method"));
        }
        // Each command gets a fresh random request id and trace id, while the span id is always
        // "00000001".
        String requestId = UUID.randomUUID().toString();
        String traceId = TraceUtil.generateTraceId();
        String spanId = "00000001";
        Log.info(true, TAG, "deviceControl traceId:", traceId, ";spanId:", spanId);
        // The channel type, the map after any "method" removal, and the request id are stored on
        // the callback before the request is sent. The callback wraps outerCallback.
        CommonControlCallback controlCallback = new CommonControlCallback(deviceId, service, traceId, spanId, outerCallback);
        controlCallback.channel = channel.getChannelType();
        controlCallback.characteristics = characteristics;
        controlCallback.requestId = requestId;
        ControlRequestEntity entity = new ControlRequestEntity(deviceId, deviceType, characteristics, requestId, controlCallback);
        entity.setMethod(method);
        entity.setTraceId(traceId);
        entity.setSpanId(spanId);
        // The command is handed to the channel here. This method reports nothing further itself,
        // so the outcome reaches the caller only through controlCallback.
        channel.controlDevice(entity);
    }
}
