/*
 * Holds what is kept for each pending request in the token-keyed map: the request pair, the
 * timeout task, and the death handler watching the caller. HilinkDeathHandler reads the timer task
 * from here to cancel it when the caller dies.
 */
package com.huawei.hilink.framework.common;

import android.util.Pair;

import java.util.TimerTask;

/**
 * RequestInfo<br>
 *
 */
public class RequestInfo {
    public Pair<Object, Object> requestPair;

    public TimerTask timerTask;

    public HilinkDeathHandler hilinkDeathHandler;

    /**
     * RequestInfo<br>
     *
     * @param requestPair request pair
     * @param timerTask task
     * @param deathHandler handler
     */
    public RequestInfo(Pair<Object, Object> requestPair, TimerTask timerTask, HilinkDeathHandler deathHandler) {
        this.requestPair = requestPair;
        this.timerTask = timerTask;
        this.hilinkDeathHandler = deathHandler;
    }

    public HilinkDeathHandler getHilinkDeathHandler() {
        return hilinkDeathHandler;
    }

    public Pair<Object, Object> getRequestPair() {
        return requestPair;
    }

    public TimerTask getTimerTask() {
        return timerTask;
    }
}
