/*
 * Checks on a pool thread whether HMS core answers, by waiting up to five seconds for an
 * install-status task built on the context from SdkAppInitializer. A timeout or failure, or status
 * 1212 with no current activity, posts a retry to the main looper. When the retry arrives,
 * RetryHandler calls startHeartbeat, which hands the check back to the shared ExecutorsUtil pool.
 * retryDelay and lastRetryTime carry the backoff from one retry to the next.
 */
package com.huawei.hms.nearby.framework.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.NearbyInstallApi;
import com.huawei.hms.support.common.ActivityMgr;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Tasks;

public class ApkInitManager {
    private static final String TAG = "ApkInitManager";

    /**
     * First retry delay in milliseconds, and the value the backoff returns to after a long pause.
     */
    private static final long START_RETRY_DELAY = 2 * 1000;

    /**
     * 32000 ms: the cap on the retry delay, and also the pause after which the delay restarts.
     */
    private static final long MAX_RETRY_DELAY = 4 * 8 * 1000;

    private static final int HEARTBEAT_CHECK_TIMEOUT_SEC = 5;

    /**
     * Delay for the next scheduled retry; doubled after each one.
     */
    private long retryDelay = START_RETRY_DELAY;

    /**
     * Uptime of the last scheduled retry, compared at the next one to decide whether to reset the
     * backoff.
     */
    private long lastRetryTime;

    /**
     * Bound to the main looper so retries can be posted from the pool thread that runs the check.
     */
    private RetryHandler retryHandler = new RetryHandler(this, Looper.getMainLooper());
    /**
     * Static and only ever set to true here; isRunning reports whether a heartbeat has been
     * started.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);
    private static volatile ApkInitManager instance;

    public static ApkInitManager getInstance() {
        if (instance == null) {
            synchronized (ApkInitManager.class) {
                if (instance == null) {
                    instance = new ApkInitManager();
                }
            }
        }
        return instance;
    }

    private ApkInitManager() {
    }

    /**
     * Blocks its pool thread for up to five seconds; status 0 only logs, and statuses other than 0
     * and 1212 are ignored.
     */
    private void checkHmsCoreHeartbeat() {
        try {
            int status = Tasks.awaitWithTimeout(
                    new NearbyInstallApi(SdkAppInitializer.getContext()).getInstallStatus(),
                    HEARTBEAT_CHECK_TIMEOUT_SEC, TimeUnit.SECONDS);

            switch (status) {
                case 0:
                    Logger.debug(TAG, "hms core heart beat success.");
                    break;
                case 1212:
                    Activity activity = ActivityMgr.INST.getCurrentActivity();
                    if (activity != null) {
                        Logger.debug(TAG,  "update with current activity.");
                        // Asks again through the foreground activity; the returned task is not
                        // awaited here.
                        NearbyInstallApi installApi = new NearbyInstallApi(activity);
                        installApi.getInstallStatus();
                    } else {
                        // Skips scheduling while a retry message is already queued, so repeated
                        // checks do not stack retries.
                        if (!retryHandler.hasMessages(0)) {
                            scheduleRetry();
                        }
                        Logger.debug(TAG,  "cp has not any activity, just delay and reTry.");
                    }
                    break;
                default:
                    break;
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Failures retry without the queued-message check used in the no-activity case.
            Logger.debug(TAG,  "hms core heart beat error, " + e.getMessage());
            scheduleRetry();
        }
    }

    // Exponential backoff; the delay starts over after a pause longer than the maximum delay.
    private void scheduleRetry() {
        long current = SystemClock.uptimeMillis();
        // Trace: successive calls post 2, 4, 8, 16, 32, 32 seconds, but if more than 32000 ms of
        // uptime passed since the previous call, the next post starts again at 2 seconds.
        if (current - lastRetryTime > MAX_RETRY_DELAY) {
            retryDelay = START_RETRY_DELAY;
        }
        this.lastRetryTime = current;
        retryHandler.sendEmptyMessageDelayed(0, retryDelay);
        Logger.debug(TAG,  "retryAction delay " + retryDelay);
        // Doubling happens after posting, so the logged value is the one just posted; Math.min
        // keeps it at 32000 at most.
        retryDelay = Math.min(retryDelay * 2, MAX_RETRY_DELAY);
    }

    public boolean isRunning() {
        return running.get();
    }

    public void startHeartbeat() {
        // Each call submits a new check, even if one is already running.
        running.compareAndSet(false, true);
        ExecutorsUtil.getExecutor().execute(this::checkHmsCoreHeartbeat);
    }

    /**
     * Holds its manager weakly so queued retry messages do not keep it reachable; any message,
     * whatever its what value, restarts the heartbeat.
     */
    public static class RetryHandler extends Handler {
        private WeakReference<ApkInitManager> manager;


        public RetryHandler(ApkInitManager manager, Looper looper) {
            super(looper);
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            ApkInitManager initManager = manager.get();
            if (initManager != null) {
                initManager.startHeartbeat();
            }
        }
    }
}
