/*
 * Runs a Bluetooth SPP reconfiguration of a speaker. startDeviceReconfig stores the target address
 * and Wi-Fi credentials, starts a private handler thread and schedules a connect attempt, first
 * asking for Bluetooth to be enabled if it is off. Scheduled steps run as messages on that thread.
 * startConnect subscribes to SPP events, arms a 60-second timeout and connects. A successful
 * connect sends the credentials as JSON, and a status frame from the device is posted back as
 * MSG_RECEIVE_STATUS. The outcome reaches the activity through doSuccess, doFailure or
 * doUpdateStatus, and clearAll tears down the thread, the SPP link and the service.
 */
package com.huawei.hilink.framework.deviceaddui.presenter;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.activity.DeviceAddDialogActivity;
import com.huawei.hilink.framework.fa.utils.BluetoothApiUtil;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.SppBaseCallback;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.JsonUtils;

/**
 * 音箱device重新配网
 */
public class SpeakerReconfigPresenter {
    public static final String TAG = SpeakerReconfigPresenter.class.getSimpleName();

    /**
     * 小e音箱设备配网不成功时，蓝牙推送重新配网请求时，设备服务名称
     */
    public static final String netReconnectionService = "netReconnection";
    public static final String ssidKey = "ssid";
    public static final String pwdKey = "pwd";
    /**
     * 蓝牙打开状态延迟时间
     */
    public static final int bluetoothEnableDelay = 3 * 1000;
    /**
     * 重试间隔
     */
    public static final int retryDelay = 1 * 1000;
    /**
     * 人工操作但是APP未检测到的情况下，最大连接时长
     */
    public static final int connectTimeout = 60 * 1000;
    public static final int MSG_START_CONNECT = 1;
    public static final int MSG_ENABLE_BLUETOOTH = 2;
    public static final int MSG_SEND_CONFIG = 3;
    public static final int MSG_CONNECT_TIMEOUT = 4;
    public static final int MSG_RECEIVE_STATUS = 5;
    public static final int ERROR_CODE_FAILED = -1;
    /**
     * hilink成功status
     */
    public static final int STATUS_NFC_SUCCESS = 600;
    /**
     * hilink失败status
     */
    public static final int STATUS_NFC_FAILURE = 601;
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * 小E音箱配网提交命令码
     */
    public static final int COMMAND_SET_NETWORK = 1;
    /**
     * 小E音箱配网结果命令码
     */
    public static final int COMMAND_STATUS = 2;
    public static final String sppEventName = "EgretSpp";
    /**
     * 重试次数
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    public DeviceAddDialogActivity activity;
    public String deviceMac;
    public String ssid;
    public String pwd;
    public HandlerThread handlerThread;
    public ReconfigHandler handler;

    /**
     * Starts the core service under the name "speaker_service", which is the same name clearAll
     * stops.
     */
    public SpeakerReconfigPresenter(DeviceAddDialogActivity activity) {
        this.activity = activity;
        AiLifeCoreServiceManager.getInstance().start("speaker_service", null, null);
    }

    /**
     * 资源释放
     */
    public void clearAll() {
        // Nulling handler makes later sendMessageDelayed and cancelMessages calls return without
        // effect, so callbacks that arrive after teardown schedule nothing.
        if (handlerThread != null) {
            handlerThread.quitSafely();
            this.handlerThread = null;
            this.handler = null;
        }

        AiLifeCoreServiceManager manager = AiLifeCoreServiceManager.getInstance();
        if (manager != null) {
            AiLifeProxy aiLifeProxy = manager.getAiLifeProxy();
            if (aiLifeProxy != null) {
                aiLifeProxy.disconnectSpp(deviceMac, false);
                aiLifeProxy.unSubscribeSppEvent(sppEventName, deviceMac);
            }
            manager.stop("speaker_service", null);
        }
    }

    /**
     * 重连设备
     */
    public final void startConnect() {
        // startDeviceReconfig already waited bluetoothEnableDelay after requesting enable, so
        // Bluetooth still off here ends the attempt at once.
        if (!BluetoothApiUtil.isBluetoothEnabled()) {
            activity.doFailure();
            return;
        }
        final AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            // The count is compared before it is incremented, so the values 0, 1, 2 and 3 retry
            // one second later and the value 4 fails: four retries in all.
            if (retryCount.getAndIncrement() <= MAX_RETRY_COUNT) {
                sendMessageDelayed(MSG_START_CONNECT, retryDelay);
            } else {
                // The pending 60-second timeout is replaced by one with no delay, so failure is
                // reported immediately and only once.
                cancelMessages(MSG_CONNECT_TIMEOUT);
                sendMessageDelayed(MSG_CONNECT_TIMEOUT, 0);
            }
            return;
        }

        // The subscription is made before connecting, so frames the device sends once connected
        // reach onReceiveData.
        aiLifeProxy.subscribeSppEvent(sppEventName, deviceMac, new SppBaseCallback() {
            @Override
            public void onConnectionChange(int status) {
                Log.info(true, TAG, "onConnectionChange: status = ", status);
            }

            @Override
            public void onReceive(String message) {
                if (TextUtils.isEmpty(message)) {
                    Log.warn(true, TAG, "onReceive: empty message.");
                }
                onReceiveData(message);
            }

            @Override
            public void onWrite(String message) {
                Log.info(true, TAG, "onWrite: message = ", CommonLibUtil.fuzzyData(message));
            }
        });
        // The timeout restarts on each attempt and covers the whole wait for a result. Only a
        // status of 600 or 601 in handleReconfigMessage cancels it.
        cancelMessages(MSG_CONNECT_TIMEOUT);
        sendMessageDelayed(MSG_CONNECT_TIMEOUT, connectTimeout);
        aiLifeProxy.connectSpp(deviceMac, (errorCode, errorMessage, result) ->
            onConnectSppResult(aiLifeProxy, errorCode, errorMessage, result));
    }

    /**
     * Runs in the connect callback rather than on the handler thread. Code 0 sends the credentials
     * and then posts MSG_SEND_CONFIG, so the progress update reaches the activity from the handler
     * thread. Code -1 retries with the same shared budget as a missing proxy. Any other code is
     * only logged, which leaves the pending timeout to end the attempt.
     */
    public final void onConnectSppResult(AiLifeProxy aiLifeProxy, int errorCode, String errorMessage, Object result) {
        if (errorCode == 0) {
            sendNetConfig(aiLifeProxy);
            sendMessageDelayed(MSG_SEND_CONFIG, 0);
        } else if (errorCode == ERROR_CODE_FAILED) {
            if (retryCount.getAndIncrement() <= MAX_RETRY_COUNT) {
                sendMessageDelayed(MSG_START_CONNECT, retryDelay);
            } else {
                cancelMessages(MSG_CONNECT_TIMEOUT);
                sendMessageDelayed(MSG_CONNECT_TIMEOUT, 0);
            }
        } else {
            Log.info(true, TAG, "connectSppSocket: unknown errorCode = ", errorCode);
        }
    }

    public final void onReceiveData(String data) {
        Log.info(true, TAG, "onReceiveData");
        JSONObject receiveJson = JsonUtil.parseObject(data);
        // Only frames whose commandId equals COMMAND_STATUS and that carry a data field are acted
        // on; all others are dropped.
        if (!receiveJson.containsKey("commandId")) {
            return;
        }
        int commandId = JsonUtils.getInteger(receiveJson, "commandId");
        if (commandId == COMMAND_STATUS) {
            if (receiveJson.containsKey("data")) {
                int status = JsonUtils.getInteger(receiveJson, "data");
                Log.info(true, TAG, "onReceiveDataStatus:", status);
                // The handler is read once into a local, because clearAll can null the field
                // between the check and the use.
                ReconfigHandler reconfigHandler = handler;
                if (reconfigHandler == null) {
                    return;
                }
                Message msg = reconfigHandler.obtainMessage();
                msg.what = MSG_RECEIVE_STATUS;
                msg.arg1 = status;
                reconfigHandler.sendMessageDelayed(msg, 0);
            }
        }
    }

    /**
     * Does nothing while handler is null, which is before startHandlerThread and after clearAll.
     */
    public final void cancelMessages(int msgId) {
        if (handler != null && handler.hasMessages(msgId)) {
            handler.removeMessages(msgId);
        }
    }

    public final void sendMessageDelayed(int msgId, int delay) {
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = msgId;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * The service parameters are serialized as a nested JSON string, not an object:
     * {"commandId":1,"service":"netReconnection","data":"{\"ssid\":...,\"pwd\":...}"}.
     */
    public final void sendNetConfig(AiLifeProxy aiLifeProxy) {
        JSONObject configData = new JSONObject();
        configData.put("commandId", COMMAND_SET_NETWORK);
        configData.put("service", netReconnectionService);

        JSONObject serviceData = new JSONObject();
        serviceData.put(ssidKey, ssid);
        serviceData.put(pwdKey, pwd);
        configData.put("data", serviceData.toJSONString());

        aiLifeProxy.sendDataBySpp(deviceMac, "50", configData.toJSONString());
    }

    /**
     * Runs on the handler thread. Connect requests, whether they come from a retry or from the
     * Bluetooth-enable wait, go back through startConnect.
     */
    public final void handleReconfigMessage(Message msg) {
        int what = msg.what;
        Log.info(true, TAG, "reconfigHandleMessage:", what);
        switch (what) {
            case MSG_START_CONNECT:
            case MSG_ENABLE_BLUETOOTH:
                startConnect();
                break;
            case MSG_SEND_CONFIG:
                activity.doUpdateStatus(104);
                break;
            case MSG_CONNECT_TIMEOUT:
                activity.doFailure();
                break;
            case MSG_RECEIVE_STATUS:
                int status = msg.arg1;
                // The timeout is cancelled before the result is reported, so a later
                // MSG_CONNECT_TIMEOUT cannot call doFailure after success.
                if (status == STATUS_NFC_SUCCESS) {
                    cancelMessages(MSG_CONNECT_TIMEOUT);
                    activity.doSuccess("speaker_nfc");
                } else if (status == STATUS_NFC_FAILURE) {
                    cancelMessages(MSG_CONNECT_TIMEOUT);
                    activity.doFailure();
                } else {
                    Log.info(true, TAG, "unHandled status:", status);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must run before any message is scheduled, because sendMessageDelayed drops messages while
     * handler is null.
     */
    public final void startHandlerThread() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new ReconfigHandler((Object) this, handlerThread.getLooper());
    }

    /**
     * 重配
     *
     * @param deviceBrMac 设备蓝牙地址
     * @param ssid 设备SSID
     * @param pwd 设备密码
     */
    public void startDeviceReconfig(String deviceBrMac, String ssid, String pwd) {
        // pwd only has to be non-null, so an empty password passes. An empty address or SSID
        // returns before any thread is started.
        if (TextUtils.isEmpty(deviceBrMac) || TextUtils.isEmpty(ssid) || pwd == null) {
            Log.warn(true, TAG, "invalid params");
            return;
        }

        this.ssid = ssid;
        this.pwd = pwd;
        startHandlerThread();
        this.deviceMac = deviceBrMac;
        Log.info(true, TAG, "deviceBrMac:", CommonLibUtil.fuzzyData(deviceBrMac));

        if (!BluetoothApiUtil.isBluetoothEnabled()) {
            // Enabling is requested and then MSG_ENABLE_BLUETOOTH rechecks the state 3 seconds
            // later through startConnect, which fails if Bluetooth is still off.
            BluetoothApiUtil.reflectEnableNoAutoConnect();
            cancelMessages(MSG_ENABLE_BLUETOOTH);
            sendMessageDelayed(MSG_ENABLE_BLUETOOTH, bluetoothEnableDelay);
        } else {
            // Even with Bluetooth already on, the first attempt waits retryDelay, which is one
            // second.
            sendMessageDelayed(MSG_START_CONNECT, retryDelay);
        }
    }

    /**
     * ReconfigHandler
     */
    public static final class ReconfigHandler extends StaticHandler<SpeakerReconfigPresenter> {
        public ReconfigHandler(SpeakerReconfigPresenter presenter, Looper looper) {
            super(presenter, looper);
        }

        /**
         * The argument is cast to the presenter type, so passing any other object throws
         * ClassCastException.
         */
        public ReconfigHandler(Object object, Looper looper) {
            super((SpeakerReconfigPresenter) object, looper);
        }

        @Override
        public void handleMessage(SpeakerReconfigPresenter speakerReconfigPresenter, Message msg) {
            // A message with no presenter or a null message is logged and dropped rather than
            // dispatched.
            if (speakerReconfigPresenter == null || msg == null) {
                Log.warn(true, TAG, "presenter or msg is null");
                return;
            }
            speakerReconfigPresenter.handleReconfigMessage(msg);
        }
    }
}
