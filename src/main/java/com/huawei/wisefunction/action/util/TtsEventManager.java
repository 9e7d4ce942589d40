/*
 * Plays one text through a TTS message channel and blocks until a start or finish notification
 * arrives or a timeout ends the wait. speak holds a static lock so only one text plays at a time.
 * It subscribes to events, registers a start latch and a finish latch under a fresh random
 * instanceId, sends the start message, then waits on the finish latch. onDsNotify parses incoming
 * event JSON and counts down the latch that matches the instanceId and event name. A background
 * task releases the finish latch early when no start event arrives within NOTIFY_TIMEOUT_MS. For
 * car services, audio focus is requested first and released afterwards.
 */
package com.huawei.wisefunction.action.util;

import android.media.AudioManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.huawei.wisefunction.action.ActionExceptionFactory;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.ApiRegexValidator;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 播报事件管理类
 *
 */
public class TtsEventManager {
    /**
     * Milliseconds waitForTtsStart allows for a ttsStart event before it gives up on the playback.
     */
    private static final int NOTIFY_TIMEOUT_MS = 5000;

    /**
     * Static and shared by every instance, so calls to speak run one at a time across the process.
     */
    public static final ReentrantLock speakLock = new ReentrantLock();

    /**
     * Keyed by instanceId. speak adds entries through createLatches and removes them in its
     * finally block.
     */
    public static final Map<String, CountDownLatch> ttsStartLatches = new ConcurrentHashMap<>();

    public static final Map<String, CountDownLatch> ttsFinishLatches = new ConcurrentHashMap<>();

    /**
     * Replaced on every car-service speak. Only the lock-holding thread touches it, which keeps
     * the request and the release paired.
     */
    public ActionLifecycle audioFocus;

    public TtsEventManager() {
        super();
    }

    /**
     * 获取实例
     *
     * @return TtsEventManager实例
     */
    public static TtsEventManager getInstance() {
        return TtsEventManagerHolder.getInstance();
    }

    /**
     * Lets onDsNotify ignore events whose instanceId belongs to no playback in progress, including
     * ones that arrive after cleanup.
     */
    public final boolean hasFinishLatch(String instanceId) {
        if (!ttsFinishLatches.containsKey(instanceId)) {
            return false;
        }
        return true;
    }

    /**
     * 播报文本并等待播报结束
     *
     * @param ttsText      ttsText
     * @param isCarService isCarService
     */
    public void speak(String ttsText, boolean isCarService) {
        // Generated outside the try so the finally block can always remove this playback's
        // latches.
        String instanceId = UUID.randomUUID().toString();
        try {
            speakLock.lock();
            subscribeTtsEvents();
            StringBuilder serviceIdSb = new StringBuilder();
            serviceIdSb.append(UUID.randomUUID().toString());

            createLatches(instanceId);

            // Focus is requested before the start message. If focus is not granted, the method
            // throws -47109, and the finally block still releases focus and clears the latches.
            if (isCarService) {
                audioFocus = new FocusRequestController();
                audioFocus.init(AndroidUtil.getApplication());
                int grantResult = audioFocus.getState();
                Logger.info("FGC_Action", "car requestAudioFocus#" + grantResult);
                if (grantResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    String msg = "request AudioFocus for car not granted, do not execute tts";
                    Logger.error("FGC_Action", msg);
                    throw new FgcActionException(-47109, msg);
                }
            }

            donateTtsStart(serviceIdSb.toString(), instanceId, ttsText);

            // The wait time scales with text length through TtsManager.timeoutSeconds.
            long waitSeconds = TtsManager.timeoutSeconds(ttsText.length());
            try {
                waitForTtsFinish(instanceId, waitSeconds);
                Logger.info("FGC_Action", "tts speak finished");
            } catch (InterruptedException e) {
                Logger.error("FGC_Action", "car tts speak#InterruptedException");
                // The interrupt flag is restored, and a stop message is sent so the speech does
                // not keep playing after this thread gives up.
                Thread.currentThread().interrupt();
                donateTtsStop(serviceIdSb.toString(), instanceId, ttsText);
            } finally {
                // Counting down here releases anything still waiting on this finish latch before
                // the entry is removed.
                countDownFinish(instanceId);
            }
        } finally {
            if (isCarService && audioFocus != null) {
                try {
                    audioFocus.release();
                } catch (Exception e) {
                    Logger.error("FGC_Action", "abandonAudioFocus#Exception");
                }
            }
            ttsStartLatches.remove(instanceId);
            ttsFinishLatches.remove(instanceId);
            speakLock.unlock();
        }
    }

    /**
     * 处理播报事件消息
     *
     * @param eventMsg eventMsg
     */
    public void onDsNotify(String eventMsg) {
        // The JSON is parsed here and again for the event name. A missing path or a non-string
        // value makes the instanceof check fail, and the event is dropped.
        Object instanceIdObj = JSONPath.eval(JSON.parse(eventMsg), "$.event.eventDatas[0].payload.instanceId");
        if (!(instanceIdObj instanceof String)) {
            Logger.error("FGC_Action", "ds notify message, illegal event instanceId");
            return;
        }
        String instanceId = (String) instanceIdObj;
        ApiRegexValidator.REG_ID_COMMON.validate(instanceId);
        if (!hasFinishLatch(instanceId)) {
            Logger.warn("FGC_Action", "ds notify message, instanceId not in tasks");
            return;
        }
        Object eventNameObj = JSONPath.eval(JSON.parse(eventMsg), "$.event.eventDatas[0].header.name");
        if (!(eventNameObj instanceof String)) {
            Logger.error("FGC_Action", "ds notify message, illegal event name");
            return;
        }

        String eventName = (String) eventNameObj;
        Logger.info("FGC_Action", "ds notify message, instanceId#" + StringUtils.maskSensitive(instanceId)
                + ", event#" + eventName);
        // Only the exact name ttsStart releases the start latch. Any other event name is treated
        // as the end of playback and releases the finish latch.
        if ("ttsStart".equals(eventName)) {
            countDownStart(instanceId);
        } else {
            countDownFinish(instanceId);
        }
    }

    public final void createLatches(String instanceId) {
        // 每个语音指令都对应自己独有的finishlatch，也就不会产生跨语音指令的影响
        ttsFinishLatches.put(instanceId, new CountDownLatch(1));
        // Both latches start at 1, so the first matching event releases a waiter and repeated
        // events change nothing.
        ttsStartLatches.put(instanceId, new CountDownLatch(1));
    }

    public final void waitForTtsFinish(String instanceId, long waitSeconds) throws InterruptedException {
        CountDownLatch finishLatch = ttsFinishLatches.get(instanceId);
        if (finishLatch == null) {
            Logger.warn("FGC_Action", "event instance not exist#" + StringUtils.maskSensitive(instanceId));
            return;
        }

        // The task captures finishLatch directly, so its countDown still reaches this latch after
        // the map entry has been removed. Example: with waitSeconds 30 and no ttsStart, the latch
        // opens after about 5 s instead of 30.
        ThreadPools.defaultExecutor.execute(() -> {
            boolean speakStarted = waitForTtsStart(instanceId);
            if (!speakStarted) {
                finishLatch.countDown();
            }
        });

        // A timeout is only logged. speak carries on and cleans up in the same way as after a
        // normal finish.
        if (!finishLatch.await(waitSeconds, TimeUnit.SECONDS)) {
            Logger.warn("FGC_Action", "TtsForCar#wait tts finish timeout.");
        }
    }

    public final void subscribeTtsEvents() {
        boolean subResult;
        try {
            // Any exception from subscribe becomes action error -47103, and a false result becomes
            // -47104. Either one aborts speak before latches matter.
            subResult = DecisionSubscriber.SubscriberHolder.getInstance().subscribe();
        } catch (Exception e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "subscribeTtsEvents error.",
                    -47103, "subscribeTtsEvents error.");
        }
        if (!subResult) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "subscribeTtsEvents fail.",
                    -47104, "subscribe tts events fail.");
        }
    }

    /**
     * 发送播报开始消息
     *
     * @param serviceId  serviceId
     * @param instanceId instanceId
     * @param text       text
     */
    public final void donateTtsStart(String serviceId, String instanceId, String text) {
        boolean result;
        try {
            // An exception from the sender maps to -47105, and a false result maps to -47106, so
            // speak never waits for a message that was not accepted.
            result = TtsMessageSender.SenderHolder.getInstance().sendTtsStart(serviceId, instanceId, text);
            Logger.info("FGC_Action", "donateTtsStartMsg result#" + result);
        } catch (Exception e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "donate tts start msg error.",
                    -47105, "donate tts start msg error.");
        }
        if (!result) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "donate tts start msg fail.",
                    -47106, "donate tts start msg fail.");
        }
    }

    /**
     * 发送播报停止消息
     *
     * @param serviceId  serviceId
     * @param instanceId instanceId
     * @param text       text
     */
    public final void donateTtsStop(String serviceId, String instanceId, String text) {
        // Called from speak's interrupt handler. If this throws, speak's finally blocks still
        // count the latch down and release the lock.
        try {
            TtsMessageSender.SenderHolder.getInstance().sendTtsStop(serviceId, instanceId, text);
        } catch (Exception e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "donate tts stop msg error.",
                    -47107, "donate tts stop msg error.");
        }
    }

    /**
     * A missing entry, for example after speak has cleaned up, is logged and ignored.
     */
    public final void countDownFinish(String instanceId) {
        CountDownLatch finishLatch = ttsFinishLatches.get(instanceId);
        if (finishLatch == null) {
            Logger.warn("FGC_Action", "event instance not exist#" + StringUtils.maskSensitive(instanceId));
            return;
        }

        finishLatch.countDown();
    }

    /**
     * Called from onDsNotify for ttsStart events. A missing entry is only logged.
     */
    public final void countDownStart(String instanceId) {
        CountDownLatch ttsStartLatch = ttsStartLatches.get(instanceId);
        if (ttsStartLatch == null) {
            Logger.warn("FGC_Action", "event instance not exist#" + StringUtils.maskSensitive(instanceId));
            return;
        }

        ttsStartLatch.countDown();
    }

    /**
     * Returns false when the latch is absent, which happens when the task runs after speak has
     * already removed it. The caller then opens the finish latch.
     */
    public final boolean waitForTtsStart(String instanceId) {
        CountDownLatch ttsStartLatch = ttsStartLatches.get(instanceId);
        if (ttsStartLatch == null) {
            Logger.warn("FGC_Action", "event instance not exist#" + StringUtils.maskSensitive(instanceId));
            return false;
        }
        boolean isStartSuc = false;
        try {
            // 先等待NOTIFY_TIMEOUT_MS毫秒，如果这个时间内没有收到ttsStart事件，则返回false
            isStartSuc = ttsStartLatch.await(NOTIFY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (!isStartSuc) {
                Logger.error("FGC_Action", "waitForTtsStart timeout");
            }
        } catch (InterruptedException e) {
            // An interrupt leaves isStartSuc false, so the caller treats it like a start timeout
            // and releases the finish latch.
            Logger.error("FGC_Action", "waitForTtsStart InterruptedException");
        }
        return isStartSuc;
    }

    /**
     * Lazy-holder singleton. The constructor is public, so other instances can still be created,
     * but they share the same static lock and latch maps.
     */
    public static final class TtsEventManagerHolder {
        public static final TtsEventManager INSTANCE = new TtsEventManager();

        public static TtsEventManager getInstance() {
            return INSTANCE;
        }
    }
}
