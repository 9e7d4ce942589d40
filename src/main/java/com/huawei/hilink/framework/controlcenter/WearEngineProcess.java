/*
 * Links a control-center device card to a paired wearable over a shared peer-to-peer client, both
 * to read the wearable's status and to send it control commands. getDeviceStatus and
 * sendP2pDeviceCommand each list the wearables, take the first connected one, and go on only if
 * its name equals the card's device name. A send passes through three stages: an app-installed
 * check, a ping, and the payload send, with MyPingCallback choosing to send now, send after a
 * delay, or report failure. Replies reach mReceiver, which parses JSON into EarInfo and, for query
 * or report types, writes battery, charge and noise-cancelling state into the card stored by the
 * last matching getDeviceStatus call, then dispatches a state-changed event.
 */
package com.huawei.hilink.framework.controlcenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.audio.bean.EarInfo;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.event.EventDispatcher;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.wearengine.device.Device;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PayloadRequest;
import unnamed.OnSuccessListener;
import unnamed.DeviceEnvironment;
import unnamed.WearEngineCallback;
import unnamed.WearEngineManager;
import unnamed.TaskRunner;
import unnamed.JsonUtils;
import unnamed.PingResultListener;
import unnamed.FailureCallback;
import unnamed.SendProgressCallback;
import unnamed.WearMessageReceiver;
import unnamed.WearEngineP2pClient;

/**
 * Used as a lazily created singleton from getInstance, while the messaging client is static and
 * shared by every caller.
 */
public class WearEngineProcess {
    /**
     * 未获得过ANC状态或未连接过设备 设置成-99
     */
    public static final int ANC_DEFAULT_STATUS = -99;

    /**
     * Message type codes: written under the "type" key of outgoing JSON and read back from
     * EarInfo.getType on incoming replies.
     */
    private static final int DEVICE_QUERY = 1;

    private static final int DEVICE_REPORT = 2;

    private static final int DEVICE_CONTROL = 3;

    /**
     * Ping result codes interpreted by MyPingCallback.onPingResult; any other code is reported to
     * the caller as a failure.
     */
    private static final int INSTALLED_AND_RUNNING = 202;

    private static final int INSTALLED_BUT_NOT_RUN = 201;

    private static final int NOT_INSTALL = 200;

    /**
     * Assigned to the client in the static initializer together with PEER_PKG_NAME, so every ping,
     * send and receive targets that one peer app.
     */
    private static final String PEER_FINGERPRINT = "SystemApp";

    /**
     * 对端包名
     */
    private static final String PEER_PKG_NAME = "in.huawei.DevWatchear";

    private static final String TAG = "WearEngineProcess";

    private static final Object LOCK = new Object();

    /**
     * Passed to TaskRunner.executeDelayed as the wait before the single retry made when the ping
     * reports the peer app installed but not running.
     */
    private static final long DELAY_SEND_MESSAGE = 600L;

    /**
     * Created once at class load from the environment context, then configured in the static block
     * below before any instance method can use it.
     */
    private static WearEngineP2pClient sP2pClient = WearEngineManager.getP2pClient(DeviceEnvironment.getContext());
    private static final String KEY_MESSAGE_TYPE = "type";
    private static final String KEY_MESSAGE_TIME = "time";
    /**
     * Ear type value checked on both sides in updateWholeInfo; if neither side has it, the card
     * gets ANC_DEFAULT_STATUS instead of the reported ANC switch.
     */
    private static final int EAR_WEAR = 1;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile WearEngineProcess sInstance;

    static {
        sP2pClient.peerPkgName = PEER_PKG_NAME;
        sP2pClient.peerFingerprint = PEER_FINGERPRINT;
    }

    /**
     * Card stored by getDeviceStatus on a name match; updateWholeInfo mutates this same object, so
     * the caller's card reflects each later reply.
     */
    private HiPlayDeviceCardEntity mHiPlayDeviceCardEntity;
    /**
     * Progress and final send code are only logged; the result reported to callers comes from the
     * send task listeners in sendMessageToWatch.
     */
    private SendProgressCallback mSendCallback = new SendProgressCallback() {
        @Override
        public void onSendProgress(long progress) {
            LogUtil.info(TAG, "sendP2pMessage progress:", progress);
        }

        @Override
        public void onSendResult(int resultCode) {
            LogUtil.info(TAG, "sendP2pMessage resultCode:", resultCode);
        }
    };
    /**
     * Registered per connected device by registerReceive; it handles every reply from the peer
     * app.
     */
    private WearMessageReceiver mReceiver = new WearMessageReceiver() {
        @Override
        public void onReceiveMessage(PayloadRequest payloadRequest) {
            if (payloadRequest == null) {
                LogUtil.info(TAG, "onReceiveMessage message is null");
                return;
            }

            // 将耳机信息解析成EarInfo实体类
            EarInfo earInfo = parseEarInfo(payloadRequest);
            // parseEarInfo yields null for non-normal source types and for empty or unreadable
            // payload data.
            if (earInfo == null) {
                return;
            }
            int type = earInfo.getType();
            LogUtil.info(TAG, "onReceiveMessage type: ", type);
            switch (type) {
                case DEVICE_QUERY:
                case DEVICE_REPORT:
                    // 更新电量，降噪的状态，并上报
                    updateWholeInfo(earInfo);
                    break;
                // Control replies are only logged and leave the card unchanged.
                case DEVICE_CONTROL:
                    LogUtil.info(TAG, "onReceiveMessage watchEarDenoiseStatus: ",
                        earInfo.getWatchEarDenoiseStatus());
                    break;
                default:
                    LogUtil.warn(TAG, "unknown type");
                    break;
            }
        }
    };
    private WearEngineProcess() {
    }

    /**
     * 打印获取设备的日志
     *
     * @param errorCode 错误码
     * @param msg 信息
     * @param data 数据
     */
    public static void logDeviceInfoResult(int errorCode, String msg, String data) {
        // Only the error code and message are logged.
        LogUtil.info(TAG, "getDeviceInfo onResult errorCode = ", errorCode, " msg = ", msg);
    }

    /**
     * Reports errorCode 0 in every outcome, so callers tell success apart by a non-null device.
     * For [null, disconnected A, connected B, connected C] the loop skips null and A and reports
     * B.
     */
    private void findConnectedDevice(List<Device> devices, BaseCallback<Device> callback) {
        if (devices == null || devices.isEmpty()) {
            LogUtil.info(TAG, "getCommonDevices devices is null or empty");
            callback.onResult(0, "getCommonDevices devices is null or empty", null);
            return;
        }

        // 拿到设备的列表，判断设备是否处于连接状态
        for (Device device : devices) {
            if (device == null) {
                continue;
            }

            // 当前有设备已连接
            if (device.isConnected()) {
                callback.onResult(0, "getCommonDevices success", device);
                return;
            }
        }
        callback.onResult(0, "getCommonDevices no connected device", null);
    }

    /**
     * Asynchronous: the callback fires later from the success listener via findConnectedDevice, or
     * from the failure listener with -1 and a null device.
     */
    private void getConnectedDevice(final BaseCallback<Device> callback) {
        // 获取穿戴设备列表
        WearEngineManager.getDeviceClient(DeviceEnvironment.getContext())
            .getCommonDevices()
            .addOnSuccessListener(new OnSuccessListener<List<Device>>() {
                @Override
                public void onSuccess(List<Device> devices) {
                    LogUtil.info(TAG, "getCommonDevices devices is onSuccess");
                    findConnectedDevice(devices, callback);
                }
            })
            .addOnFailureListener(new FailureCallback() {
                @Override
                public void onFailure(Exception exception) {
                    callback.onResult(-1, "getCommonDevices failed", null);
                }
            });
    }

    /**
     * 获取设备信息
     *
     * @param connectedDevice 设备
     */
    private void getDeviceInfo(Device connectedDevice) {
        // Builds a query such as {"type":1,"time":<current millis>} and sends it through the full
        // install/ping/send chain; the reply arrives later at mReceiver.
        if (connectedDevice == null) {
            LogUtil.info(TAG, "getDeviceInfo connectedDevice is null");
            return;
        }

        // 拼接数据
        Map<Object, Object> sendMessageInfo = new HashMap<>();
        sendMessageInfo.put(KEY_MESSAGE_TYPE, DEVICE_QUERY);
        long currentTimeMillis = System.currentTimeMillis();
        sendMessageInfo.put(KEY_MESSAGE_TIME, currentTimeMillis);
        sendP2pMessage(connectedDevice, JsonUtil.toJsonString(sendMessageInfo),
            new WearEngineCallback(0));
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking LOCK once the instance
     * exists, and the second check stops two threads from each creating one.
     */
    public static WearEngineProcess getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new WearEngineProcess();
                }
            }
        }
        return sInstance;
    }

    private boolean isSagaConnected(String deviceName, Device device) {
        if (device == null) {
            LogUtil.info(TAG, "isSagaConnected device is null");
            return false;
        }

        // Both names must be non-empty and exactly equal; an empty card name never matches, even
        // against an empty device name.
        String peerDeviceName = device.getName();
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(peerDeviceName)) {
            return false;
        }
        return TextUtils.equals(peerDeviceName, deviceName);
    }

    private void refreshDeviceStatus(HiPlayDeviceCardEntity entity) {
        // If no dispatcher is available the event is silently skipped.
        EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.onResult("anc_device_state_changed", 0, "anc device state changed",
                JsonUtil.toJsonString(entity));
        }
    }

    /**
     * 解析信息
     *
     * @param payloadRequest 收到的消息
     * @return 解析后的信息实体类
     */
    private EarInfo parseEarInfo(PayloadRequest payloadRequest) {
        EarInfo earInfo = null;
        int sourceType = payloadRequest.getSourceType();
        // 仅处理普通消息类型
        if (sourceType == 1) {
            // 获取发送端传来的payload的原始数据
            String data = "";
            // Only UnsupportedOperationException from getData is caught; data then stays empty and
            // the method returns null.
            try {
                data = new String(payloadRequest.getData(),
                    StandardCharsets.UTF_8);
            } catch (UnsupportedOperationException unsupportedOperationException) {
                LogUtil.error(TAG, "parseEarInfo error");
            }
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // 将Json字符串转换成EarInfo实体类
            earInfo = JsonUtils.parseJsonObjectAs(data, EarInfo.class);
        }
        return earInfo;
    }

    /**
     * Registers mReceiver only when the device is currently connected; the registration outcome is
     * only logged.
     */
    private void registerReceive(Device asyncDevice, HiPlayDeviceCardEntity deviceCardEntity) {
        if (asyncDevice == null) {
            return;
        }

        if (asyncDevice.isConnected()) {
            sP2pClient.registerReceiver(asyncDevice, mReceiver)
                .addOnFailureListener(new FailureCallback() {
                    @Override
                    public void onFailure(Exception exception) {
                        LogUtil.info(TAG, "registerReceive exception");
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        LogUtil.info(TAG, "registerReceive success");
                    }
                });
        }
    }

    /**
     * Same message shape as getDeviceInfo but with type DEVICE_CONTROL, and the caller's callback
     * receives the final send result.
     */
    private void senDeviceControlCommand(Device connectedDevice, BaseCallback<String> callbacks) {
        if (connectedDevice == null) {
            LogUtil.info(TAG, "senDeviceControlCommand connectedDevice is null");
            return;
        }

        // 下发控制命令
        Map<Object, Object> controlMessageInfo = new HashMap<>();
        controlMessageInfo.put(KEY_MESSAGE_TYPE, DEVICE_CONTROL);
        long currentTimeMillis2 = System.currentTimeMillis();
        controlMessageInfo.put(KEY_MESSAGE_TIME, currentTimeMillis2);
        sendP2pMessage(connectedDevice, JsonUtil.toJsonString(controlMessageInfo), callbacks);
    }

    /**
     * Last stage of the send chain, reached only from MyPingCallback. It re-checks its arguments,
     * encodes the message as UTF-8 bytes and sends it.
     */
    private void sendMessageToWatch(final Device connectedDevice, final String messages,
        final BaseCallback<String> callbacks) {
        if (connectedDevice == null) {
            LogUtil.warn(TAG, "sendMessageToWatch connectedDevice is null");
            return;
        }

        if (TextUtils.isEmpty(messages)) {
            LogUtil.warn(TAG, "sendMessageToWatch message is empty");
            return;
        }

        if (callbacks == null) {
            LogUtil.warn(TAG, "sendMessageToWatch callbacks is empty");
            return;
        }

        LogUtil.info(TAG, "send message: ", messages);
        PayloadRequest.PayloadBuilder payloadBuilder = new PayloadRequest.PayloadBuilder();
        payloadBuilder.setData(messages.getBytes(StandardCharsets.UTF_8));
        PayloadRequest payloadRequest = new PayloadRequest(payloadBuilder);

        // 判断设备是否处于连接状态
        if (connectedDevice.isConnected()) {
            sP2pClient.send(connectedDevice, payloadRequest, mSendCallback)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        LogUtil.info(TAG, "send task success");
                        callbacks.onResult(0, "sendMessageToWatch success", null);
                    }
                })
                .addOnFailureListener(new FailureCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.info(TAG, "send task fail");
                        callbacks.onResult(-1, "sendMessageToWatch fail", null);
                    }
                });
        }
    }

    /**
     * First stage of the send chain: it asks whether the peer app is installed, then continues in
     * solveAppInstallResult. A null device, empty message or null callback returns without any
     * callback result.
     */
    private void sendP2pMessage(final Device connectedDevice, final String messages,
        final BaseCallback<String> callbacks) {
        if (connectedDevice == null) {
            LogUtil.warn(TAG, "sendP2pMessage connectedDevice is null");
            return;
        }

        if (TextUtils.isEmpty(messages)) {
            LogUtil.warn(TAG, "sendP2pMessage messages is empty");
            return;
        }

        if (callbacks == null) {
            LogUtil.warn(TAG, "sendP2pMessage callback is empty");
            return;
        }

        // 判断穿戴端是否安装了对端应用
        sP2pClient.isAppInstalled(connectedDevice, PEER_PKG_NAME)
            .addOnSuccessListener(b -> solveAppInstallResult(b, connectedDevice, messages, callbacks))
            .addOnFailureListener(e -> {
                LogUtil.warn(TAG, "getDeviceInfo addOnFailureListener");
                callbacks.onResult(-1, "addOnFailureListener", null);
            });
    }

    /**
     * The Boolean may be null; null or false reports -1. The ping listeners below only report
     * whether the ping request was issued; the ping outcome itself arrives at
     * MyPingCallback.onPingResult.
     */
    private void solveAppInstallResult(Boolean b, Device connectedDevice, String messages,
        BaseCallback<String> callbackMap) {
        if (b != null && b) {
            MyPingCallback pingCallback = new MyPingCallback(connectedDevice, messages,
                callbackMap);
            // 检测穿戴端是否正常工作
            sP2pClient.ping(connectedDevice, pingCallback)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        LogUtil.info(TAG, "onPingResult send success");
                    }
                })
                .addOnFailureListener(new FailureCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtil.info(TAG, "onPingResult send fail");
                        callbackMap.onResult(-1, "onPingResult fail", null);
                    }
                });
        } else {
            LogUtil.info(TAG, "solveAppInstallResult no app install can communicate");
            callbackMap.onResult(-1, "isAppInstalled false", null);
        }
    }

    /**
     * Fills three-slot arrays in the order left ear, right ear, watch. Example: chargeStateLeft 1,
     * chargeStateRight 0, isCharging true gives charge states [1, 0, 1].
     */
    private void updateWholeInfo(EarInfo earInfo) {
        // Set to 3 to match the three-element battery arrays built below.
        mHiPlayDeviceCardEntity.setBatteryNum(3);
        int chargeStateLeft = earInfo.getChargeStateLeft();
        int chargeStateRight = earInfo.getChargeStateRight();
        int watchChargeState = earInfo.isIsCharging() ? 1 : 0;
        LogUtil.info(TAG, "setBatteryChargeStates, chargeStateLeft: ", chargeStateLeft,
            ",chargeStateRight= ", chargeStateRight, ",watchChargeState= ", watchChargeState);
        mHiPlayDeviceCardEntity.setBatteryChargeStates(
            new int[] {chargeStateLeft, chargeStateRight, watchChargeState});
        int socLeft = earInfo.getSocLeft();
        int socRight = earInfo.getSocRight();
        int watchBattery = earInfo.getBatteryValue();
        LogUtil.info(TAG, "setBatteryLevels, socLeft: ", socLeft, ",socRight= ", socRight,
            ",watchBattery= ", watchBattery);
        mHiPlayDeviceCardEntity.setBatteryLevels(new int[] {socLeft, socRight, watchBattery});
        mHiPlayDeviceCardEntity.setStatus("online");
        mHiPlayDeviceCardEntity.setIsOnline(true);
        mHiPlayDeviceCardEntity.setDeviceSwitchType(2);
        int earTypeLeft = earInfo.getEarTypeLeft();
        int earTypeRight = earInfo.getEarTypeRight();
        // Example: earTypeLeft 1, earTypeRight 0, ancSwitch 2 gives ancStatus 2; with neither ear
        // type equal to 1 it stays -99.
        int ancStatus = ANC_DEFAULT_STATUS;
        if (earTypeLeft == EAR_WEAR || earTypeRight == EAR_WEAR) {
            ancStatus = earInfo.getAncSwitch();
        }
        LogUtil.info(TAG, "setSwitchStatus earTypeLeft: ", earTypeLeft, ",earTypeRight= ",
            earTypeRight, ",ancStatus= ", ancStatus);
        mHiPlayDeviceCardEntity.setSwitchStatus(ancStatus);
        refreshDeviceStatus(mHiPlayDeviceCardEntity);
    }

    /**
     * Lookup is asynchronous. On a name match the card is stored, the receiver registered and a
     * query sent, and the card is updated later when the reply arrives. Otherwise the card is
     * marked offline, stored in DeviceCardManager and dispatched at once.
     */
    public void getDeviceStatus(Context context, HiPlayDeviceCardEntity data) {
        if (data == null) {
            LogUtil.info(TAG, "getDeviceStatus data is null");
            return;
        }

        String deviceName = data.getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            LogUtil.info(TAG, "getDeviceStatus deviceName is empty");
            return;
        }

        getConnectedDevice((errorCode, msg, device) -> {
            LogUtil.info(TAG, "getConnectedDevice onResult errorCode:", errorCode,
                ",msg:", msg);
            // A lookup failure (-1) and a non-matching or null device lead to the same offline
            // handling.
            if (errorCode == 0) {
                boolean isConnected = isSagaConnected(data.getDeviceName(), device);
                LogUtil.info(TAG, "isConnected: ", isConnected);
                if (isConnected) {
                    // 保存穿戴设备的卡片数据
                    mHiPlayDeviceCardEntity = data;
                    // 注册设备回调
                    registerReceive(device, data);
                    // 获取设备的状态
                    getDeviceInfo(device);
                    // Returning here skips the immediate store and dispatch; updateWholeInfo
                    // dispatches once the device replies.
                    return;
                } else {
                    data.setStatus(context.getString(R.string.hiplay_devices_device_not_connected));
                    data.setIsOnline(false);
                }
            } else {
                data.setStatus(context.getString(R.string.hiplay_devices_device_not_connected));
                data.setIsOnline(false);
            }
            // 更新卡片数据
            DeviceCardManager.getInstance().put(data);
            refreshDeviceStatus(data);
        });
    }

    /**
     * A null entity returns without calling the callback; every other path reports a result.
     */
    public void sendP2pDeviceCommand(HiLinkDeviceEntity entity, BaseCallback<String> callback) {
        if (entity == null) {
            LogUtil.info(TAG, "sendP2pCommand entity is null");
            return;
        }

        LogUtil.info(TAG, "sendP2pCommand switchStatus");
        getConnectedDevice((errorCode, msg, device) -> {
            LogUtil.info(TAG, "getCommonDevices onResult errorCode = ", errorCode, " msg = ",
                msg);
            // Lookup failure and a null device both collapse into one -1 result for the caller.
            if (errorCode == 0 && device != null) {
                boolean isConnected = isSagaConnected(entity.getDeviceName(), device);
                if (isConnected) {
                    // 下发控制命令
                    senDeviceControlCommand(device, callback);
                } else {
                    callback.onResult(-1, "device not connected", null);
                }
            } else {
                callback.onResult(-1, "getConnectedDevice fail or device is null", null);
            }
        });
    }

    /**
     * Non-static inner class so it can call sendMessageToWatch on the enclosing instance; it
     * carries the device, message and callback of one send through the ping step.
     */
    public class MyPingCallback implements PingResultListener {
        final Device connectedDevice;

        final String messages;

        final BaseCallback<String> callback;

        public MyPingCallback(Device connectedDevice, String messages,
            BaseCallback<String> callback) {
            this.connectedDevice = connectedDevice;
            this.messages = messages;
            this.callback = callback;
        }

        @Override
        public void onPingResult(int resultCode) {
            LogUtil.info(TAG, "onPingResult errorCode = ", resultCode);
            switch (resultCode) {
                case INSTALLED_AND_RUNNING:
                    WearEngineProcess.this.sendMessageToWatch(connectedDevice, messages, callback);
                    break;

                // The delayed resend happens once and skips a second ping; the send itself still
                // requires the device to be connected.
                case INSTALLED_BUT_NOT_RUN:
                    // 穿戴设备端已安装但未运行，延迟后再发送本次数据
                    TaskRunner.executeDelayed(() -> {
                        WearEngineProcess.this.sendMessageToWatch(connectedDevice, messages,
                            callback);
                    }, WearEngineProcess.DELAY_SEND_MESSAGE);
                    break;

                case NOT_INSTALL:
                    LogUtil.info(TAG, "onPingResult no app install can communicate");
                    callback.onResult(-1, "onPingResult no app install can communicate", null);
                    break;

                default:
                    LogUtil.info(TAG, "onPingResult invalid response code");
                    callback.onResult(-1, "onPingResult invalid response code", null);
                    break;
            }
        }
    }


}
