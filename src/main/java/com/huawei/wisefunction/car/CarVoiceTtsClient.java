/*
 * Plays text through a bound car voice TTS service and blocks the caller until playback ends.
 * getInstance returns one lazily created client, and every call shares its single connection
 * object. startTts binds the service when the connection is not marked connected, then waits up to
 * TIMEOUT_MS for onServiceConnected to store the proxy, set the speed and release a latch. It then
 * starts speech with a listener and a death recipient that share a per-call latch, and the calling
 * thread waits on that latch.
 */
package com.huawei.wisefunction.car;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CarVoiceTtsListener;
import unnamed.CarVoiceTtsService;

/**
 * tts播报class
 *
 */
public class CarVoiceTtsClient {
    private static final int TTS_MODE_ONLINE = 0;
    private static final int TTS_MODE_OFFLINE = 1;
    private static final String ENGINE_NAME = "wisefunctionengine";
    /**
     * Upper bound on how long connectTtsService waits for onServiceConnected.
     */
    private static final long TIMEOUT_MS = 5000L;
    /**
     * Speed value applied once per connection in onServiceConnected.
     */
    private static final int INIT_PARAM = 600;

    /**
     * Its connected flag decides whether startTts binds before speaking.
     */
    private final CarVoiceTtsConnection connection = new CarVoiceTtsConnection();

    /**
     * TtsHolder is initialized once, on the first getInstance call, so every caller gets the same
     * client.
     */
    private  static class TtsHolder {
        private static final CarVoiceTtsClient INSTANCE = new CarVoiceTtsClient();
    }

    private static class CarVoiceTtsConnection implements ServiceConnection {
        private CarVoiceTtsService service;
        private CountDownLatch latch;
        private boolean connected = false;

        public CarVoiceTtsService getService() {
            return this.service;
        }
        public void setService(CarVoiceTtsService service) {
            this.service = service;
        }
        public void setLatch(CountDownLatch latch) {
            this.latch = latch;
        }
        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        /**
         * Binds by explicit component; the proxy arrives later through onServiceConnected, which
         * connectTtsService waits for.
         */
        public void bindTtsService(Context context) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.voice.car",
                    "com.huawei.carvoice.sdk.connector.HwCarVoiceTtsService"));
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }

        public CountDownLatch getLatch() {
            return this.latch;
        }

        public boolean isConnected() {
            return this.connected;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("FGC_TAG","onServiceConnected");
            this.service = CarVoiceTtsService.Stub.asInterface(service);
            // Returning here leaves the latch unreleased, so connectTtsService waits the full
            // timeout and then reports false.
            if (this.service == null) {
                Logger.error("FGC_TAG", "illegal carVoiceTtsService");
                return;
            }
            // Marked connected before setSpeed, so a failing speed setting still leaves the
            // service usable for startTts.
            this.connected = true;
            try {
                this.service.setSpeed(ENGINE_NAME, INIT_PARAM);
            } catch (RemoteException e) {
                Logger.error("FGC_TAG", "init tts failed, RemoteException");
            }
            // The latch is null only before any connectTtsService call; on a later reconnect the
            // previous latch is already at zero, so countDown has no effect.
            if (latch != null) {
                latch.countDown();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("FGC_TAG", "onServiceDisconnected");
            // Only the flag is cleared; the next startTts sees false and binds again.
            this.connected = false;
        }
    }

    private CarVoiceTtsClient() {

    }

    /**
     * 单例化
     *
     * @return CarVoiceTtsClient实体
     */
    public static CarVoiceTtsClient getInstance() {
        return TtsHolder.INSTANCE;
    }

    /**
     * Binds, blocks up to TIMEOUT_MS, then returns the connected flag whatever the wait's outcome.
     */
    private boolean connectTtsService() {
        Logger.info("FGC_TAG","begin to bind CarVoiceTtsService");
        Application context = AndroidUtil.getApplication();

        // A new latch per attempt, since an earlier one already at zero would let await return at
        // once.
        CountDownLatch latch = new CountDownLatch(1);
        connection.setLatch(latch);
        connection.bindTtsService(context);
        try {
            if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Logger.warn("FGC_TAG", "bind CarVoiceTtsService countDown timeout");
            }
            return connection.isConnected();
        } catch (InterruptedException e) {
            Logger.error("FGC_TAG", "bind CarVoiceService failed: timeout");
            return false;
        }
    }

    /**
     * 播报的tts的内容
     *
     * @param text                文本内容
     * @param mode                语音播放模式
     * @return true 成功；false 失败
     */

    public boolean startTts(String text, int mode) {
        // Binds only when not connected; a failed or timed-out bind ends the call with false.
        if (!connection.isConnected()) {
            if (!connectTtsService()) {
                Logger.error("FGC_TAG", "connect to carVoiceTtsService failed");
                return false;
            }
        }
        CarVoiceTtsService ttsService = connection.getService();
        if (ttsService == null) {
            Logger.error("FGC_TAG", "illegal carVoiceTtsService");
            return false;
        }
        // Released by the listener's onFinish, onResume or onEvent, or by the death recipient;
        // countDown calls after the first do nothing.
        CountDownLatch latch = new CountDownLatch(1);
        CarVoiceTtsListener.Stub carVoiceTtsListener = new CarVoiceTtsListener.Stub() {
            @Override
            public void onStart() throws RemoteException {
                Logger.info("FGC_TAG", "onTtsStart");
            }

            @Override
            public void onFinish() throws RemoteException {
                Logger.info("FGC_TAG", "onTtsEnd");
                latch.countDown();
            }

            @Override
            public void onStop() throws RemoteException {
                Logger.info("FGC_TAG", "onTtsPause");
            }

            @Override
            public void onPause() throws RemoteException {
                Logger.info("FGC_TAG", "onTtsResume");
            }

            @Override
            public void onResume() throws RemoteException {
                Logger.error("FGC_TAG", "onInterrupted");
                latch.countDown();
            }

            @Override
            public void onEvent(int ecode, String message) throws RemoteException {
                // The message is not used; any event ends the wait just as onFinish does.
                InfoLogger.logInfoWithNumber("onTtsError, code: ", ecode, "FGC_TAG");
                latch.countDown();
            }

            @Override
            public void onData(int type, int size, byte[] inBuf) throws RemoteException {
                // 不处理音频数据
            }

            @Override
            public String onQuery(int type, String text) throws RemoteException {
                // 不提供查询结果
                return null;
            }
        };
        IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                Logger.error("FGC_TAG", "carVoiceTtsService died");
                latch.countDown();
            }
        };
        try {
            // Linked before startSpeech so a death during playback is caught; if the binder is
            // already dead this throws and the call returns false.
            ttsService.asBinder().linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            Logger.error("FGC_TAG", "startTts failed, RemoteException");
            return false;
        }
        try {
            // mode is passed through unchanged; a nonzero result means the request was refused,
            // and the call returns without waiting.
            int result = ttsService.startSpeech(ENGINE_NAME, mode, text, carVoiceTtsListener);
            if (result != 0) {
                Logger.info("FGC_TAG", "startTts result: " + result);
                return false;
            }
            // Waits with no time limit, so this returns only once the listener or the service's
            // death releases the latch.
            latch.await();
            // true only means the wait ended, so playback that stopped through onEvent or service
            // death also returns true.
            return true;
        } catch (RemoteException e) {
            Logger.error("FGC_TAG", "startTts failed, RemoteException");
            return false;
        } catch (InterruptedException e2) {
            Logger.error("FGC_TAG", "startTts failed, InterruptedException");
            return false;
        } finally {
            // Runs on every path after a successful link, including the refused-request return, so
            // no death recipient stays registered.
            ttsService.asBinder().unlinkToDeath(deathRecipient, 0);
        }
    }
}
