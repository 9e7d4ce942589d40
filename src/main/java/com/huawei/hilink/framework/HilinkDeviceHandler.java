/*
 * Runs device discovery for the "st=cloudSetup" service type through the binder, then schedules a
 * timer task that sends the same discover request a few more times. Once a binder is present,
 * startFindHilinkDev sends the first request and then starts the retransmit timer, even if that
 * first request failed. The first send and each retry set the "5.1" finish flag on the binder if
 * the request cannot be built, the call throws, or it returns non-zero. One callback, built in the
 * constructor, receives the results of every request.
 */
package com.huawei.hilink.framework;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.DiscoverRequest;
import com.huawei.hilink.framework.common.TimerSchedulerUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.TimerTask;

/**
 * Processes the Device module.
 *
 */
public class HilinkDeviceHandler {
    /**
     * Number of retransmits each DeviceTimerTask sends before it cancels itself.
     */
    private static final int RETRY_TIME = 3;

    /**
     * If the scheduler applies these values as initial delay and fixed period, retries fire about
     * 1500, 2000 and 2500 ms after the start, and the run at 3000 ms cancels the task.
     */
    private static final long INITIAL_DELAY_MS = 1500;

    private static final long PERIOD_MS = 500;

    private HilinkDeviceCallback callback;

    private HilinkServiceBinder binder;

    /**
     * The Constructor.
     *
     * @param mbinder mbinder
     * @param context context
     */
    public HilinkDeviceHandler(HilinkServiceBinder mbinder, Context context) {
        binder = mbinder;
        // The callback is created once and reused for every discover request, including
        // retransmits.
        callback = new HilinkDeviceCallback(binder, context);
    }

    /**
     * The retransmit Timer task.
     *
     */
    public class DeviceTimerTask extends TimerTask {
        /**
         * The counter belongs to each task instance, so every call to startRetransmitTimer gets a
         * fresh set of three retries.
         */
        private int retransmitTimes = 0;

        /**
         * Report the retransmit event. Send discovery message again.
         *
         */
        @Override
        public void run() {
            // The task also cancels itself once the binder is null, so no retry is sent without a
            // binder.
            if (retransmitTimes < RETRY_TIME && null != binder) {
                discover();
                ++retransmitTimes;
            } else {
                this.cancel();
            }
        }
    }

    private void discover() {
        DiscoverRequest request = new DiscoverRequest.Builder().setServiceType("st=cloudSetup").build();
        if (null != request) {
            try {
                int ret = binder.discover(request, callback);
                // A non-zero return is treated as a failed discovery and sets the same finish flag
                // as a thrown RemoteException.
                if (ret != 0) {
                    binder.setFinishFlag("5.1", true);
                }
            } catch (RemoteException e) {
                Log.error(TAG, "remotException");
                binder.setFinishFlag("5.1", true);
            }
        } else {
            Log.error(TAG, "request is null");
            binder.setFinishFlag("5.1", true);
        }
    }

    private static final String TAG = "hilinkService";

    /**
     * startFindHilinkDev
     */
    public void startFindHilinkDev() {
        // Without a binder, neither the first request nor the retransmit timer is started.
        if (binder == null) {
            return;
        }
        DiscoverRequest request =
                new DiscoverRequest.Builder().setServiceType("st=cloudSetup")
                        .build();
        if (null != request) {
            try {
                int ret = binder.discover(request, callback);
                if (ret != 0) {
                    binder.setFinishFlag("5.1", true);
                }
            } catch (RemoteException e) {
                Log.error(TAG, "startFind remoteException");
                binder.setFinishFlag("5.1", true);
            }
        } else {
            Log.warn(TAG, "startFind request is null");
            binder.setFinishFlag("5.1", true);
        }
        startRetransmitTimer();
    }

    /**
     * startRetransmitTimer
     */
    public void startRetransmitTimer() {
        // if IllegalStateException occurs, demonstrate that timer has been
        // cancelled.
        try {
            TimerSchedulerUtil.scheduleAtFixedRate(new DeviceTimerTask(), INITIAL_DELAY_MS, PERIOD_MS);
        } catch (IllegalStateException e) {
            Log.error(TAG, "dev retransmitTimer already cancelled");
        }
    }
}
