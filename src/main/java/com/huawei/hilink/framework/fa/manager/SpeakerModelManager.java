/*
 * Fetches a speaker's model information from a device over an SPP link and hands the reply to a
 * caller's callback. init stores the device id, starts the "speaker_service" core service and
 * creates a worker thread. getDeviceBluemodel then subscribes to SPP events and connects. On a
 * successful connect a JSON command is sent, and the device's reply arrives through the
 * subscription callback and is passed on as a success result. A missing proxy or connect error -1
 * reschedules the subscribe-and-connect step on the worker thread, and clearAll tears everything
 * down.
 */
package com.huawei.hilink.framework.fa.manager;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.SppBaseCallback;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音箱Bluemodel管理类，通过SPP连接设备获取Bluemodel
 *
 */
public class SpeakerModelManager {

    private static final String TAG = SpeakerModelManager.class.getSimpleName();
    private static final int MSG_CONNECT = 0x1;
    /**
     * Delay in milliseconds before the MSG_CONNECT message reruns subscribeSpp after a failed
     * attempt.
     */
    private static final int RETRY_DELAY_MS = 1000;
    private static final String SPP_EVENT_NAME = "EgretSpp";
    private static final String CONNECT_FAILED_MESSAGE = "Connect Spp Failed";
    // bluemodel 服务名
    private static final String SPEAKER_MODEL_SERVICE = "speakerModel";
    private static final int RESULT_FAILURE = -1;
    /**
     * The check is getAndIncrement() <= RETRY_LIMIT, so counter values 0 to 3 each schedule a
     * retry. Four retries follow the first failure, and the fifth failure reports RESULT_FAILURE.
     */
    private static final int RETRY_LIMIT = 3;

    private static final Object LOCK = new Object();
    /**
     * Shared by the missing-proxy retry and the connect-failure retry, and reset for each request,
     * so one retry budget covers every attempt of a request.
     */
    private AtomicInteger mRetryCount = new AtomicInteger(0);
    private SpeakerModelManager.WorkHandler workHandler;
    private HandlerThread workThread;
    private BaseCallback<Object> mCallback;
    /**
     * The field is volatile so that the unsynchronized first null check in getInstance sees a
     * fully constructed object.
     */
    private volatile static SpeakerModelManager instance;
    private String mDeviceId;

    /**
     * 响应成功回调
     */
    private static final int RESULT_SUCCESS = 0;

    /**
     * Runs on the worker thread's looper and forwards each message to the manager's private
     * handleMessage.
     */
    private static class WorkHandler extends StaticHandler<SpeakerModelManager> {

        WorkHandler(SpeakerModelManager presenter, Looper looper) {
            super(presenter, looper);
        }

        @Override
        public void handleMessage(SpeakerModelManager presenter, Message msg) {
            if (presenter != null && msg != null) {
                presenter.handleMessage(msg);
                return;
            }
            Log.warn(true, TAG, "presenter or msg is null");
        }
    }


    private SpeakerModelManager() {
    }

    /**
     * 获取单例
     */
    public synchronized static SpeakerModelManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SpeakerModelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放工作线程和服务
     */
    public void clearAll() {
        // quitSafely lets messages already due be handled, and pending delayed retries are
        // dropped. Nulling workHandler makes later sendDelayedMessage calls do nothing.
        if (workThread != null) {
            workThread.quitSafely();
            workThread = null;
            workHandler = null;
        }
        // 释放服务
        AiLifeCoreServiceManager instance = AiLifeCoreServiceManager.getInstance();
        if (instance == null) {
            return;
        }
        AiLifeProxy aiLifeProxy = instance.getAiLifeProxy();
        if (aiLifeProxy != null) {
            aiLifeProxy.disconnectSpp(mDeviceId, false);
            aiLifeProxy.unSubscribeSppEvent(SPP_EVENT_NAME, mDeviceId);
        }
        // Stops the same service name that init started.
        instance.stop("speaker_service", null);
    }

    /**
     * 断开SPP
     */
    public void disSppConnect() {
        Log.info(true, TAG, "disSppConnect");
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            return;
        }
        aiLifeProxy.disconnectSpp(mDeviceId, false);
        aiLifeProxy.unSubscribeSppEvent(SPP_EVENT_NAME, mDeviceId);
    }

    /**
     * 订阅SPP事件并连接SPP，获取不到代理时延迟重试
     */
    private void subscribeSpp() {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            // Missing proxy and connect failure share this counter, so together they consume one
            // budget per request.
            boolean isRetry = mRetryCount.getAndIncrement() <= RETRY_LIMIT;
            if (isRetry) {
                sendDelayedMessage(MSG_CONNECT, RETRY_DELAY_MS);
            } else {
                mCallback.onResult(RESULT_FAILURE, CONNECT_FAILED_MESSAGE, null);
            }
            return;
        }
        // The subscription is registered before connecting, so the device's reply to the command
        // sent after connecting can reach onReceiveData.
        aiLifeProxy.subscribeSppEvent(SPP_EVENT_NAME, mDeviceId, new SppBaseCallback() {
            @Override
            public void onConnectionChange(int status) {
                Log.info(true, TAG, "onConnectionChange: status = ", status);
            }

            @Override
            public void onReceive(String message) {
                if (TextUtils.isEmpty(message)) {
                    Log.warn(true, TAG, "onReceive: empty message");
                }
                // An empty or null message is only logged and is still forwarded as a success
                // result.
                onReceiveData(message);
            }

            @Override
            public void onWrite(String message) {
                Log.info(true, TAG, "onWrite: message = ", CommonLibUtil.fuzzyData(message));
            }
        });
        connectSpp(aiLifeProxy);

    }

    private void handleMessage(Message msg) {
        // MSG_CONNECT is the only message handled; any other value is ignored.
        switch (msg.what) {
            case MSG_CONNECT:
                subscribeSpp();
                break;
            default:
                break;
        }
    }

    private void startWorkThread() {
        // Each call starts a new thread and quits an earlier one; clearAll quits the current one.
        if (workThread != null) {
            workThread.quitSafely();
        }
        workThread = new HandlerThread(TAG);
        workThread.start();
        workHandler = new WorkHandler(this, workThread.getLooper());
    }

    /**
     * 获取设备bluemodel，通过SPP连接设备获取，结果通过回调返回
     */
    public void getDeviceBluemodel(BaseCallback<Object> callback) {
        // A null callback starts nothing, because every result path calls mCallback.
        if (callback != null) {
            mCallback = callback;
            // Each new request resets the budget, so earlier failures don't shorten it.
            mRetryCount.set(0);
            subscribeSpp();
        }
    }

    private void connectSpp(AiLifeProxy aiLifeProxy) {
        // The result arrives asynchronously through onConnectResult, which reuses this proxy to
        // send the command.
        aiLifeProxy.connectSpp(mDeviceId,
                (errorCode, message, arg) -> onConnectResult(aiLifeProxy, errorCode, message, arg));
    }

    private void onConnectResult(AiLifeProxy aiLifeProxy, int errorCode, String message, Object arg) {
        Log.info(true, TAG, "connectSppSocket: errorcode=", errorCode);
        // Error code 0 means connected and leads straight to the model command. Only -1 is
        // retried, and any other code just logs, so the callback is never invoked for it.
        if (errorCode == 0) {
            sendSpeakerModelCommand(aiLifeProxy);
        } else if (errorCode == -1) {
            boolean isRetry = mRetryCount.getAndIncrement() <= RETRY_LIMIT;
            if (isRetry) {
                sendDelayedMessage(MSG_CONNECT, RETRY_DELAY_MS);
            } else {
                mCallback.onResult(RESULT_FAILURE, CONNECT_FAILED_MESSAGE, null);
            }
        } else {
            Log.info(true, TAG, "connectSppSocket: unknown errorCode");
        }
    }

    private void onReceiveData(String message) {
        Log.info(true, TAG, "onReceiveData");
        // The raw SPP message is returned as-is, with RESULT_SUCCESS and no extra data.
        mCallback.onResult(RESULT_SUCCESS, message, null);
    }

    /**
     * 启动服务并初始化工作线程
     *
     * @param devId 设备ID
     */
    public void init(String devId) {
        // The service is started before the worker thread exists. Until init has run, workHandler
        // is null and the retries in subscribeSpp and onConnectResult are silently skipped.
        AiLifeCoreServiceManager.getInstance().start("speaker_service", null, null);
        this.mDeviceId = devId;
        // Calling init again replaces the thread and handler, so messages still queued on the old
        // thread are lost.
        startWorkThread();
    }

    private void sendDelayedMessage(int command, int delayMillis) {
        // Without a handler (before init or after clearAll), the retry is dropped and no failure
        // is reported for it.
        if (workHandler != null) {
            Message msg = Message.obtain();
            msg.what = command;
            workHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    private void sendSpeakerModelCommand(AiLifeProxy aiLifeProxy) {
        JSONObject bluemodelConfig = new JSONObject();
        // The command id and the service name together form the request that the device answers
        // through onReceive.
        bluemodelConfig.put("commandId", 3);
        bluemodelConfig.put("service", SPEAKER_MODEL_SERVICE);
        // The JSON payload is sent on SPP channel "50" to the device stored by init.
        aiLifeProxy.sendDataBySpp(mDeviceId, "50",
                bluemodelConfig.toJSONString());
    }
}
