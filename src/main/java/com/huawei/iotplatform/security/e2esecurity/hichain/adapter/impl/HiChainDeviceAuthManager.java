/*
 * Keeps one process-wide HwDeviceAuthManager bound to the device-auth service, reconnecting on
 * demand and dropping an idle link. init must run first: it creates the manager with a connection
 * callback, waits up to ten seconds for onServiceConnected, then starts a timer.
 * getDeviceAuthManager connects if needed and stamps the last-use time. The timer checks once a
 * minute and disconnects a link unused for five minutes. Connection state is shared through
 * CONNECT_LOCK, whose condition the callback signals.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.impl;

import android.content.Context;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.security.deviceauth.HwDevAuthConnectionCallback;
import com.huawei.security.deviceauth.HwDeviceAuthManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import androidx.annotation.NonNull;

class HiChainDeviceAuthManager {
    private static final String TAG = "HiChainDeviceAuthManager";
    /**
     * Seconds, paired with TimeUnit.SECONDS in each await on CONNECT_CONDITION.
     */
    private static final long CONNECT_TIMEOUT = 10;
    /**
     * Milliseconds between idle checks, also used as the delay before the first; 60 000 ms is one
     * minute.
     */
    private static final long CHECK_PERIOD_TIME = 60 * 1000L;
    /**
     * Idle limit in milliseconds: 300 000 ms is five minutes since the last init or
     * getDeviceAuthManager.
     */
    private static final long EXPIRED_TIME = 300 * 1000L;
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final Object INIT_LOCK = new Object();
    private static final Lock CONNECT_LOCK = new ReentrantLock();
    private static final Condition CONNECT_CONDITION = CONNECT_LOCK.newCondition();
    private volatile static HwDeviceAuthManager sDeviceAuthManager = null;
    /**
     * One of DISCONNECTED, CONNECTING or CONNECTED; read and written only while CONNECT_LOCK is
     * held.
     */
    private static int sConnectState = DISCONNECTED;
    /**
     * Epoch milliseconds of the last hand-out, compared by the timer against EXPIRED_TIME.
     */
    private static long sLastUseTime = 0;
    private static boolean sIsInited = false;
    private static Timer sTimer = new Timer();

    private HiChainDeviceAuthManager() {
    }

    /**
     * Callers already hold CONNECT_LOCK, and the reentrant lock lets this method take it again.
     * Only DISCONNECTED starts a new bind; CONNECTING just waits on the pending one. No outcome is
     * returned, so getDeviceAuthManager hands out the manager even after a timeout.
     */
    private static void connectDeviceAuthService() {
        try {
            LogUtil.info(TAG, "connectDeviceAuthService.");
            CONNECT_LOCK.lock();
            if (sConnectState == CONNECTED) {
                return;
            }
            if (sConnectState == DISCONNECTED) {
                sConnectState = CONNECTING;
                sDeviceAuthManager.connectDeviceAuthService();
            }
            // await fully releases the reentrant lock, even when the caller holds it twice, so
            // onServiceConnected can take it and signal. A timeout or interrupt is logged, and a
            // state still CONNECTING returns to DISCONNECTED so a later call connects again.
            if (!CONNECT_CONDITION.await(CONNECT_TIMEOUT, TimeUnit.SECONDS)) {
                LogUtil.error(TAG, "connectDeviceAuthService timeout.");
                if (sConnectState == CONNECTING) {
                    sConnectState = DISCONNECTED;
                }
            }
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "connectDeviceAuthService InterruptedException.");
            if (sConnectState == CONNECTING) {
                sConnectState = DISCONNECTED;
            }
        } finally {
            CONNECT_LOCK.unlock();
        }
    }

    /**
     * Asks the service to unbind unless already DISCONNECTED; sConnectState changes only when
     * onServiceDisconnected runs. An IllegalArgumentException from the unbind is logged as an
     * already closed link.
     */
    private static void disconnectDeviceAuthService() {
        try {
            LogUtil.info(TAG, "disconnectDeviceAuthService.");
            CONNECT_LOCK.lock();
            if (sConnectState == DISCONNECTED) {
                return;
            }
            sDeviceAuthManager.disconnectDeviceAuthService();
        } catch (IllegalArgumentException e) {
            LogUtil.info(TAG, "connection already disconnected.");
        } finally {
            CONNECT_LOCK.unlock();
        }
    }

    /**
     * Holding the lock across the connect and the time stamp keeps the timer from disconnecting
     * between them, so each caller gets at least five more minutes before expiry.
     */
    public static HwDeviceAuthManager getDeviceAuthManager() {
        try {
            CONNECT_LOCK.lock();
            if (sConnectState != CONNECTED) {
                connectDeviceAuthService();
            }
            sLastUseTime = System.currentTimeMillis();
            return sDeviceAuthManager;
        } finally {
            CONNECT_LOCK.unlock();
        }
    }

    /**
     * Serialized by INIT_LOCK: after one success, later calls return true at once. On failure
     * sIsInited stays false and no timer starts, so a later call runs the steps again.
     */
    public static boolean init(@NonNull Context context) {
        synchronized (INIT_LOCK) {
            if (sIsInited) {
                LogUtil.info(TAG, "HiChainDeviceAuthManager already inited.");
                return true;
            }
            if (!initDeviceAuthManager(context)) {
                return false;
            }
            startTimer();
            sIsInited = true;
            LogUtil.info(TAG, "init HiChainDeviceAuthManager success.");
            return true;
        }
    }

    private static boolean initDeviceAuthManager(Context context) {
        // A manager left by an earlier failed init is reused without waiting for a connection.
        if (sDeviceAuthManager != null) {
            LogUtil.info(TAG, "HwDeviceAuthManager is already instantiated");
            return true;
        }

        // The callback updates the state under CONNECT_LOCK and wakes every thread waiting in init
        // or connectDeviceAuthService.
        sDeviceAuthManager = HwDeviceAuthManager.getInstance(context,
                new HwDevAuthConnectionCallback() {
            @Override
            public void onServiceConnected() {
                LogUtil.info(TAG, "HwDeviceAuthManager onServiceConnected.");
                CONNECT_LOCK.lock();
                try {
                    sConnectState = CONNECTED;
                    // signalAll wakes every thread waiting in init or
                    // connectDeviceAuthService.
                    CONNECT_CONDITION.signalAll();
                } catch (IllegalMonitorStateException err) {
                    LogUtil.warn(TAG, "Wakes up one waiting thread failed. " + err.getMessage());
                } finally {
                    CONNECT_LOCK.unlock();
                }
            }

            @Override
            public void onServiceDisconnected() {
                LogUtil.info(TAG, "HwDeviceAuthManager onServiceDisconnected.");
                CONNECT_LOCK.lock();
                sConnectState = DISCONNECTED;
                CONNECT_LOCK.unlock();
            }
        });

        try {
            CONNECT_LOCK.lock();
            // The callback may already have fired during getInstance, so the wait is skipped when
            // CONNECTED; otherwise false means ten seconds passed without a signal.
            if (sConnectState != CONNECTED && !CONNECT_CONDITION.await(CONNECT_TIMEOUT, TimeUnit.SECONDS)) {
                LogUtil.error(TAG, "init DeviceAuthManager timeout.");
                return false;
            }
            sLastUseTime = System.currentTimeMillis();
            LogUtil.info(TAG, "init DeviceAuthManager success.");
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "init DeviceAuthManager InterruptedException.");
            return false;
        } finally {
            CONNECT_LOCK.unlock();
        }
        return true;
    }

    private static void startTimer() {
        // Fixed-delay schedule: first check one minute after init, then one minute after each run
        // ends.
        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    CONNECT_LOCK.lock();
                    // Only an established connection can expire; a pending or closed one is left
                    // alone.
                    if (sConnectState != CONNECTED) {
                        return;
                    }
                    // Example: last use at t=0, check at t=240 000 ms gives 240 000 < 300 000, so
                    // it stays; at t=300 000 ms it is disconnected.
                    if (System.currentTimeMillis() - sLastUseTime < EXPIRED_TIME) {
                        return;
                    }
                    disconnectDeviceAuthService();
                } finally {
                    CONNECT_LOCK.unlock();
                }
            }
        }, CHECK_PERIOD_TIME, CHECK_PERIOD_TIME);
    }
}
