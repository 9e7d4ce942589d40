/*
 * Receives the decision service's reply for one dispatch, cancels that dispatch's timeout and
 * pending-call entry, then passes the reply to the caller's callback.
 */
package com.huawei.decision;

import android.os.RemoteException;

import java.util.Map;

import unnamed.AwLog;
import unnamed.DecisionJsonUtil;
import unnamed.DispatchForwardingCallback;

public class DispatchResultCallback extends DispatchForwardingCallback {
    public final DecisionServiceConnector connector;
    public final String callId;

    public DispatchResultCallback(DecisionServiceConnector connector, String callId) {
        super(0);
        this.connector = connector;
        this.callId = callId;
    }

    @Override
    public void onResult(Map msg) throws RemoteException {
        // Timeout tasks are posted with this callback as their token, so this cancels the timeout
        // for this dispatch only.
        connector.handler.removeCallbacksAndMessages(this);
        if (callId != null) {
            connector.pendingCalls.remove(callId);
        }
        if (next == null) {
            AwLog.error("ServiceConnectionUpgrade", "resultCallback is null");
            return;
        }
        // A String "response" is passed on as it is; any other reply is sent as the whole map
        // converted to JSON.
        Object response = msg.get("response");
        if (response instanceof String) {
            next.onResult((String)response);
        } else {
            next.onResult(DecisionJsonUtil.toJson(msg));
        }
    }
}
