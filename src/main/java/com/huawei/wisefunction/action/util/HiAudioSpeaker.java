/*
 * Speaks text through the HiAudio (AAM) service when it is installed and reports capability 89,
 * and falls back to TtsProxy when it is not installed, lacks that capability, or cannot be
 * connected. speak registers hiAudioListener, binds if needed and waits on the session latch,
 * which onConnectStateChange counts down. startSpeak then sends message 73 and blocks on
 * speakLatch until a listener event calls finishWait or a timeout based on content length expires.
 * The listener writes resultCode and startSpeak reads it, so the callback thread and the speaking
 * thread share resultCode, session and speakLatch.
 */
package com.huawei.wisefunction.action.util;

import android.app.Application;
import android.os.Bundle;

import com.huawei.fgc.service.LogUtil;
import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.virtual.VirtualAppManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AamSdkClient;
import unnamed.AamStateListener;
import androidx.annotation.NonNull;

/**
 * description: HiAudioSpeaker是单例
 */
public class HiAudioSpeaker {
    /**
     * 播报优先级
     */
    public static final int PRIORITY = 5;

    /**
     * 播报铃声类型
     */
    public static final int RING_TONE_TYPE = 1;

    /**
     * 场景隐藏分隔字符
     */
    public static final String SCENARIO_SEPARATOR = "@";

    /**
     * hiaudio服务ID字符串
     */
    public static final String MSG_ORIGINAL_ID_KEY = "msgOriginalId";

    public static final int DEFAULT_FEATURE_VERSION = 1;

    /**
     * 绑定服务名称
     */
    public static final String BIND_ACTION = "ACTION_HILINK_FRAMEWORD_BIND";

    /**
     * 超时5秒
     */
    public static final long TIMEOUT_MS = 5000L;

    /**
     * FGC 引擎能力标识
     */
    public static final int FGC_ENGINE_FEATURE = 89;

    /**
     * result code
     */
    public final AtomicInteger resultCode = new AtomicInteger(0);

    public volatile LatchWaiter.CountDownGate session;

    public volatile CountDownLatch speakLatch;

    /**
     * aam回调
     */
    public final AamStateListener hiAudioListener = new AamStateListener() {
        @Override
        public void aamServiceCallback(byte cbType, Bundle bundle) throws FgcActionException {
            // The listener sets resultCode before calling finishWait, so the thread woken in
            // startSpeak already sees the code. Event 17 releases the wait with the code
            // unchanged. Unlisted types only log and keep the speaker waiting.
            byte ret = bundle.getByte("eventType");
            InfoLogger.logInfoWithNumber("fgc hiAudioAction callback. ret#", ret, "FGC_Action");
            switch (ret) {
                case 17:
                    finishWait();
                    break;
                case 33:
                case 34:
                case 37:
                    resultCode.set(-427);
                    finishWait();
                    // The message id echoed back in the bundle has the form buildMessageId
                    // produced, so parseScenarioId can recover the scenario id for
                    // VirtualAppManager.bindVas.
                    startSpeakWithRetry(bundle.getString(MSG_ORIGINAL_ID_KEY));
                    break;
                case 2:
                case 35:
                case 36:
                    resultCode.set(-428);
                    finishWait();
                    break;
                default:
                    InfoLogger.logInfoWithNumber("fgc hiAudioAction is speaking. ret#", ret, "FGC_Action");
                    break;
            }
        }

        @Override
        public void onConnectStateChange(final boolean isConnected) {
            LogUtil.logMessage("fgc hiAudioAction connect state change. ret#", isConnected, "FGC_Action");
            // This counts down on both connect and disconnect, so speak re-checks isConnected
            // after waking rather than treating the wake-up as success.
            session.latch.countDown();
        }
    };

    /**
     * These are only initial values: bindService installs a fresh gate before each bind and
     * startSpeak a fresh latch before each send, because a CountDownLatch that has reached zero
     * would let every later wait pass at once.
     */
    public HiAudioSpeaker() {
        session = LatchWaiter.CountDownGate.create();
        speakLatch = new CountDownLatch(1);
    }

    /**
     * Unbinding first means the service and listener are released before the waiting thread
     * resumes and possibly throws.
     */
    public final void finishWait() {
        unbindService();
        speakLatch.countDown();
    }

    /**
     * HiAudioSpeaker 朗读
     *
     * @param content    TTS输出内容
     * @param scenarioId 场景标识
     * @throws FgcActionException 播报异常
     */
    public void speak(String content, String scenarioId) throws FgcActionException {
        // The reset keeps a code left by an earlier call from being rethrown by this one.
        resultCode.set(0);
        if (!isHiAudioAvailable()) {
            speakByTts(content);
            return;
        }
        // The listener is added before binding so that the connect-state callback can release the
        // session latch this thread waits on.
        AamSdkClient.getInstance().addListener(hiAudioListener);
        if (!AamSdkClient.getInstance("").isConnected()) {
            bindService();
            // A nonzero wait result is only logged; the isConnected check below decides between
            // HiAudio and TTS.
            int sessionResult = LatchWaiter.awaitLatchResult(session.latch, TIMEOUT_MS);
            if (sessionResult != 0) {
                Logger.error("FGC_Action", "fgc hiAudioAction connected HiAudio failed.");
            }
        }

        if (!AamSdkClient.getInstance("").isConnected()) {
            unbindService();
            // The content text is what reaches TtsProxy here.
            speakByTts(content);
        } else {
            startSpeak(scenarioId, content);
        }
    }

    /**
     * The holder class is initialised on first access, and JVM class initialisation creates
     * INSTANCE exactly once without explicit locking.
     */
    public static HiAudioSpeaker getInstance() {
        return HiAudioSpeaker.InstanceHolder.getInstance();
    }

    public final boolean isHiAudioAvailable() {
        Application context = AndroidUtil.getApplication();
        if (!AamSdkClient.isAamInstalled(context)) {
            Logger.error("FGC_Action", "has not installed HiAudio.");
            return false;
        }
        if (!AamSdkClient.isAamSupportedCapability(context, FGC_ENGINE_FEATURE)) {
            Logger.error("FGC_Action", "AAMClientManager not support fgc engine.");
            return false;
        }
        return true;
    }

    public final void bindService() {
        // The gate is replaced before binding so that the connect callback releases the latch
        // speak is about to wait on.
        session = new LatchWaiter.CountDownGate();
        AamSdkClient.getInstance().setLogPrint(true);
        Application context = AndroidUtil.getApplication();
        AamSdkClient.getInstance("").bindPackage(context, BIND_ACTION);
    }

    public final void startSpeakWithRetry(String msgOriginalId) {
        // For a message id "FGC@abc@<time>", the scenario list becomes {"abc"}; a malformed id
        // gives {""}.
        String[] scenarioIds = {parseScenarioId(msgOriginalId)};
        VirtualAppManager.getInstance().bindVas(scenarioIds, "{}");
    }

    public final void speakByTts(String scenarioId) {
        Logger.info("FGC_Action", "fgc hiAudioAction go to tts speak.");
        TtsProxy.speak(scenarioId, 0);
    }

    public final void startSpeak(String scenarioId, String content) throws FgcActionException {
        Logger.info("FGC_Action", "fgc hiAudioAction start speak.");
        // The latch is created before sendMessage so that a fast callback for this message counts
        // down the latch awaited below.
        this.speakLatch = new CountDownLatch(1);
        Application context = AndroidUtil.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("packageName", AndroidUtil.getPackageName(context));
        bundle.putString("appName", AndroidUtil.getAppName());
        bundle.putString("content", content);
        bundle.putLong("timeStamp", System.currentTimeMillis());
        bundle.putInt("ringToneType", RING_TONE_TYPE);
        bundle.putString(MSG_ORIGINAL_ID_KEY, buildMessageId(scenarioId));
        bundle.putInt("priority", PRIORITY);
        bundle.putBoolean("isSequence", true);
        bundle.putString("sequenceHead", "fgc_invoke_hi_audio");
        byte[] dataFlag = new byte[10];
        dataFlag[4] = 1;
        bundle.putByteArray("playEnv", dataFlag);
        AamSdkClient.getInstance().sendMessage((byte) 73, bundle);
        int timeout = TtsManager.timeoutSeconds(content.length());
        try {
            // On timeout the service is unbound; resultCode is still 0 unless a callback
            // set it, and the method returns without an exception.
            if (!speakLatch.await(timeout, TimeUnit.SECONDS)) {
                unbindService();
            }
        } catch (InterruptedException e) {
            Logger.error("FGC_Action", "fgc hiAudioAction interruptedException");
            unbindService();
        }
        // A code set by a callback, for example -427, becomes the exception code; on timeout with
        // no callback the method returns normally.
        if (resultCode.get() != 0) {
            throw new FgcActionException(resultCode.get(), "fgc hiAudioAction throw exception.");
        }
    }

    public final void unbindService() {
        Logger.info("FGC_Action", "fgc hiAudioAction unbind service.");
        AamSdkClient.getInstance().removeListener(hiAudioListener);
        AamSdkClient.getInstance("").destroy();
    }

    public final String buildMessageId(String scenarioId) {
        Date date = new Date(System.currentTimeMillis());
        // The date pattern contains no "@", so the result splits into exactly three parts unless
        // scenarioId itself contains "@".
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
        return "FGC"
                + SCENARIO_SEPARATOR
                + scenarioId
                + SCENARIO_SEPARATOR
                + df.format(date);
    }

    public final String parseScenarioId(@NonNull String msgOriginalId) {
        String[] numberArray = msgOriginalId.split(SCENARIO_SEPARATOR);
        // Fewer than three parts yields an empty id. A scenario id containing "@" splits further,
        // and index 1 then returns only its first segment.
        if (numberArray.length < 3) {
            Logger.error("FGC_Action", "fgc hiAudioAction get scenaridId failed.");
            return "";
        }
        return numberArray[1];
    }

    public static final class InstanceHolder {
        public static final HiAudioSpeaker INSTANCE = new HiAudioSpeaker();

        public static HiAudioSpeaker getInstance() {
            return HiAudioSpeaker.InstanceHolder.INSTANCE;
        }
    }
}
