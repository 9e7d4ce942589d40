/*
 * Keeps the topology mode and DTLS state reported by the native layer and relays them to
 * HilinkServiceBinder, setting its "5.0" finish flag when a state arrives. startRetransmitTimer
 * clears mIsTopoModeState and polls JNIService.networkStateChanged until setTopoMode sets the flag
 * again, giving up after three polls; that shared flag is what stops the timer task.
 */
package com.huawei.hilink.framework;

import android.content.Context;

import com.huawei.hilink.framework.common.TimerSchedulerUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.TimerTask;

import androidx.annotation.NonNull;
import unnamed.StringFormatter;

public class ToPoModeHandler {
    private static final String TAG = "hilinkService";

    private static final int DELAY_TIME = 2000;

    private static final int PERIOD_TIME = 500;

    private static final int DTLS_FAILURE = 1;

    private static final int DTLS_SUCCESS = 0;

    private static final int TOPOMODE_NO_NETWORK = 0;

    private static final int TOPOMODE_GATEWAY = 1;

    private static final int TOPOMODE_NORMAL_WIFI = 5;

    public static final int GATEWAY_NONE = 0;

    public static final int GATEWAY_HOME = 1;

    private int mDtlsState = DTLS_FAILURE;

    private Context mContext;

    private int mTopoMode;

    /**
     * Set by setTopoMode even when the value is rejected, so any topology report from native stops
     * the polling timer.
     */
    boolean mIsTopoModeState;

    private HilinkServiceBinder mBinder;

    /**
     * topo mode construct.
     *
     * @param context context from binder
     * @param binder binder from binder
     */
    public ToPoModeHandler(@NonNull Context context, @NonNull HilinkServiceBinder binder) {
        this.mContext = context;
        this.mBinder = binder;
        this.mTopoMode = TOPOMODE_NO_NETWORK;
    }

    /**
     * deal With Dtls State.
     *
     * @param state dtls state
     */
    public void dealWithDtlsState(final int state) {
        Log.info(TAG, StringFormatter.concat("dtls state from native:", state));
        // Stored before the binder check, so isDtlsConnected reflects the state even with no
        // binder.
        this.mDtlsState = state;
        if (mBinder == null) {
            return;
        }

        mBinder.onConnectionState(state);
        mBinder.setFinishFlag("5.0", true);
    }

    /**
     * set Topo Mode.
     *
     * @param topomode topo mode
     */
    public void setTopoMode(final int topomode) {
        mIsTopoModeState = true;
        Log.info(TAG, StringFormatter.concat(" mTopoMode from native:", topomode));
        // Only modes 0 through 5 are accepted; a missing binder is rejected too, after
        // mIsTopoModeState was already set.
        if (topomode < TOPOMODE_NO_NETWORK || topomode > TOPOMODE_NORMAL_WIFI || mBinder == null) {
            Log.error(TAG, StringFormatter.concat("wrong mTopoMode from native:", topomode));
            return;
        }
        mTopoMode = topomode;
        // Any mode other than gateway sets the finish flag now; gateway mode reports proxy state 0
        // instead, matching getProxyState.
        if (mTopoMode != TOPOMODE_GATEWAY) {
            mBinder.setFinishFlag("5.0", true);
            return;
        }
        mBinder.onProxyState(0);
    }

    /**
     * set gateway mode.
     *
     * @param gatewayType  gateway type
     */
    public void setGatewayType(final int gatewayType) {
        Log.info(TAG, StringFormatter.concat(" gateway type from native:", gatewayType));
        // Only GATEWAY_NONE and GATEWAY_HOME are accepted.
        if (gatewayType < GATEWAY_NONE || gatewayType > GATEWAY_HOME) {
            Log.error(TAG, StringFormatter.concat("wrong gateway type from native:", gatewayType));
            return;
        }
        if (mContext == null) {
            return;
        }
        boolean setResult = GetCertAndKey.sentKey(mContext.getAssets(), gatewayType);
        if (!setResult) {
            Log.error(TAG, "setGatewayType GetCertAndKey failed");
        }
    }

    /**
     * To poll the topology status.
     */
    public void startRetransmitTimer() {
        try {
            mIsTopoModeState = false;
            // First run after 2000 ms, then every 500 ms.
            TimerSchedulerUtil.scheduleAtFixedRate(new TopoModeTimerTask(), DELAY_TIME, PERIOD_TIME);
        } catch (IllegalStateException e) {
            Log.error(TAG, "RetransmitTimer already cancelled");
        }
    }

    /**
     * Gets the proxy mode.
     *
     * @return the proxy state
     */
    public int getProxyState() {
        // 0 for gateway mode, 1 for every other mode, including no network.
        if (mTopoMode == TOPOMODE_GATEWAY) {
            return 0;
        }
        return 1;
    }

    /**
     * check DTLS connected or not.
     *
     * @return true if connected
     */
    public boolean isDtlsConnected() {
        return mTopoMode == TOPOMODE_GATEWAY && mDtlsState == DTLS_SUCCESS;
    }

    public void onFinsh() {
        Log.info(TAG, "ToPoModeHandler onFinish");
    }

    public class TopoModeTimerTask extends TimerTask {
        public static final int RETRY_LIMIT = 2;

        public static final int RETRY_LIMIT_MAX = 3;

        public int retryCount = 0;

        @Override
        public void run() {
            // With no topology report yet, the runs at 2000, 2500 and 3000 ms each call
            // networkStateChanged with RETRY_LIMIT and count up to 3; the run at 3500 ms sets the
            // finish flag and cancels. Once mIsTopoModeState is true, the next run just cancels.
            if (!mIsTopoModeState) {
                if (retryCount < RETRY_LIMIT_MAX) {
                    JNIService.networkStateChanged(RETRY_LIMIT);
                    retryCount++;
                    return;
                } else {
                    if (mBinder != null) {
                        mBinder.setFinishFlag("5.0", true);
                    }
                }
            }
            cancel();
        }
    }
}
