/*
 * Queries an earphone's state by MAC address through the awareness service and blocks until the
 * answer arrives or a timeout passes. getEarphoneState validates the address, builds a snapshot
 * request, dispatches it through the shared AwarenessConnector, and then waits twice: first on a
 * result waiter for dispatch confirmation, then on the latch through waitForResponse. The latch
 * and state are public instance fields, and each QueryCallback is built with this instance. state
 * is read only after the wait.
 */
package com.huawei.wisefunction.action;

import android.text.TextUtils;

import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.AwarenessResultWaiter;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AwarenessRequest;
import unnamed.AwarenessService2;

/**
 * the class for querying snapshot
 *
 */
public class CAAwarenessSnapshot extends AbstractAction {

    /**
     * The count starts at one and a CountDownLatch cannot be reset, so once it reaches zero every
     * later wait on this instance returns at once.
     */
    public final CountDownLatch latch = new CountDownLatch(1);

    public String state = "";

    public final AwarenessService2.AwarenessCallback newCallback() {
        return new QueryCallback(this);
    }

    public final void waitForResponse() {
        try {
            // The boolean result is not checked, so a 6-second timeout and a release both fall
            // through to reading state.
            latch.await(6000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.warn("FGC_Action", "waitSnapshotQueryResponse#" + "InterruptedException");
            // Restores the interrupt flag that catching the exception cleared, so callers further
            // up can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * query earphone state
     *
     * @param event flow event
     * @param args action args
     * @return earphone state
     */
    public String getEarphoneState(Event event, JSObject args) {
        AbstractAction.checkIllegalArgument(event, "illegal event");
        AbstractAction.checkIllegalArgument(args, "illegal action param");
        JSObject inputParams = AbstractAction.getInputParams(args);
        Object objMacAddress = inputParams.get("macAddress");
        // instanceof is also false for null, so a missing macAddress is rejected here.
        if (!(objMacAddress instanceof String)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "illegal earphone macAddress", "illegal earphone macAddress");
        }
        String macAddress = (String) objMacAddress;
        Logger.info("FGC_Action", "earphone macAddress#" + StringUtils.maskSensitive(macAddress));
        // An empty string passes the type check, so it is rejected separately after the masked
        // address is logged.
        if (TextUtils.isEmpty(macAddress)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "earphone macAddress is empty", "illegal earphone macAddress");
        }
        AwarenessSnapshot snapshot =
                AwarenessSnapshot.a(100000000).g("data-id", 100000043).g("mode", 0).i("address", macAddress)
                        .i("side",
                                "SIDE_IGNORE");
        QueryCallback callback = new QueryCallback(this);
        AwarenessResultWaiter awarenessResultWaiter = new AwarenessResultWaiter();
        AwarenessRequest request = AwarenessRequest.create(snapshot, callback).withResultWaiter(awarenessResultWaiter);
        boolean queryRes = AwarenessConnector.getInstance().queryAwareness(request);
        // The || short-circuits: if queryAwareness returns false, awaitResult is never called and
        // the exception is thrown at once.
        if (!queryRes || !awarenessResultWaiter.awaitResult()) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "dispatch snapshot query fail",
                    "dispatch snapshot error");
        }
        waitForResponse();
        // If nothing set state before the wait ended, it keeps its initial empty value. That case
        // and "unknown" are both reported as "off" instead of failing.
        if (state.equals("unknown") || TextUtils.isEmpty(state)) {
            Logger.warn("FGC_Action", "earphone state is unknown or empty");
            return "off";
        }
        return state;
    }
}
