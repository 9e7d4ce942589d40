/*
 * Sends a text command to a remote voice text-control service and binds to that service on demand.
 * One shared instance owns one connection object. sendSpeechCtlText checks the connection's flag,
 * and if it is not set, connectCarVoiceService starts a bind and blocks for up to five seconds on
 * a latch that onServiceConnected releases after storing the remote interface. The call reports
 * true only when startTextControl returns 0; a failed bind, a missing interface, a non-zero code
 * or any thrown exception gives false. Android delivers the connection callbacks on the main
 * thread, so a caller blocked on that thread waits out the full timeout.
 */
package com.huawei.wisefunction.car;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ICarVoiceTextCtlService;

/**
 * 文本控制唤醒class
 *
 */
public class CarVoiceTextController {
    /**
     * Upper bound in milliseconds that connectCarVoiceService waits for the bind callback.
     */
    private static final long TIMEOUT_MS = 5000L;

    /**
     * This one connection serves every call made through the singleton, and its connected flag
     * decides whether a new bind is started.
     */
    private final CarVoiceTextConnection connection = new CarVoiceTextConnection();

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialisation guarantees it is built once.
     */
    private  static class TextCtlHolder {
        private static final CarVoiceTextController INSTANCE = new CarVoiceTextController();
    }

    /**
     * Holds the bound remote interface, the latch of the current bind attempt and a connected
     * flag, which the callbacks below update.
     */
    private static class CarVoiceTextConnection implements ServiceConnection {
        private ICarVoiceTextCtlService service;
        private CountDownLatch latch;
        private boolean connected = false;

        public ICarVoiceTextCtlService getService() {
            return this.service;
        }
        public void setService(ICarVoiceTextCtlService service) {
            this.service = service;
        }
        public void setLatch(CountDownLatch latch) {
            this.latch = latch;
        }
        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        /**
         * The result of bindService is not checked, so a bind that cannot start shows up only as
         * the caller's latch timing out.
         */
        public void bindCarVoiceService(Context context) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.voice.car",
                "com.huawei.carvoice.sdk.connector.HwCarVoiceTextCtlService"));
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }

        public CountDownLatch getLatch() {
            return this.latch;
        }

        public boolean isConnected() {
            return this.connected;
        }
        /**
         * asInterface returns null for a null binder, yet connected is still set here; that is why
         * sendSpeechCtlText checks the interface for null separately. The latch is released after
         * the fields are set, so the woken caller sees them.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("FGC_TAG","onServiceConnected");
            this.service = ICarVoiceTextCtlService.Stub.asInterface(service);
            this.connected = true;
            if (latch != null) {
                latch.countDown();
            }
        }

        /**
         * Only the flag is cleared. The old interface stays stored, and the next sendSpeechCtlText
         * sees connected as false and binds again.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("FGC_TAG", "onServiceDisconnected");
            this.connected = false;
        }
    }

    private CarVoiceTextController() {

    }

    /**
     * 单例化
     *
     * @return CarVoiceTextController实体
     */
    public static CarVoiceTextController getInstance() {
        return TextCtlHolder.INSTANCE;
    }

    /**
     * A fresh latch is installed before binding, so this wait is released only by a callback that
     * follows this bind.
     */
    private boolean connectCarVoiceService() {
        Logger.info("FGC_TAG","begin to bind CarVoiceService");
        Application context = AndroidUtil.getApplication();

        CountDownLatch latch = new CountDownLatch(1);
        connection.setLatch(latch);
        connection.bindCarVoiceService(context);
        try {
            // A timeout is only logged, and the outcome is whatever isConnected reports after the
            // wait.
            if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Logger.warn("FGC_TAG", "bind CarVoiceService countDown timeout");
            }
            return connection.isConnected();
        } catch (InterruptedException e) {
            // An interrupt during the wait counts as a failed bind.
            Logger.error("FGC_TAG", "bind CarVoiceService failed: timeout");
            return false;
        }
    }

    /**
     * 将text传到语音层
     *
     * @param text                文本内容
     * @param allowExtraSpeech    是否继承语义
     * @return true 成功；false 失败
     */
    public boolean sendSpeechCtlText(String text, boolean allowExtraSpeech) {
        // An existing connection is reused without rebinding, and a bind is attempted only when
        // the flag is false.
        if (!connection.isConnected()) {
            if (!connectCarVoiceService()) {
                Logger.error("FGC_TAG", "speechCtlText failed: bind CarVoiceService failed");
                return false;
            }
        }
        ICarVoiceTextCtlService carVoiceTextCtlService = connection.getService();
        if (carVoiceTextCtlService == null) {
            Logger.error("FGC_TAG", "speechCtlText failed: illegal carVoiceTextCtlService");
            return false;
        }
        try {
            // A return code of 0 means success; any other value is logged and falls through to
            // false.
            int ret = carVoiceTextCtlService.startTextControl(text, allowExtraSpeech);
            if (ret == 0) {
                return true;
            }
            Logger.error("FGC_TAG", "speechCtlText failed: " + ret);
        } catch (RemoteException e) {
            Logger.error("FGC_TAG", "speechCtlText RemoteException");
        } catch (Throwable th) {
            Logger.error("FGC_TAG", "speechCtlText Throwable");
        }
        return false;
    }
}
