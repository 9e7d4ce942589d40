/*
 * Receives the decision service's map result for one dispatch made by ServiceConnectionDowngrade.
 * It first cancels that dispatch's pending timeout and its callList entry. It then passes the
 * result to the next StringResultCallback, either converted by DataTransformationUtil or
 * serialized as JSON by DecisionJsonUtil.
 */
package com.huawei.decision;

import android.os.RemoteException;

import java.util.Map;

import unnamed.AwLog;
import unnamed.DataTransformationUtil;
import unnamed.DecisionJsonUtil;
import unnamed.StringResultCallback;
import unnamed.DispatchForwardingCallback;

/**
 * DecisionInnerCallback
 *
 */
public class DecisionInnerCallback extends DispatchForwardingCallback {
    public final ServiceConnectionDowngrade owner;
    /**
     * The listener's toString, used as the callList key; null when dispatch got no listener, in
     * which case nothing was registered under it.
     */
    public final String key;
    public final boolean useDataTransformation;

    public DecisionInnerCallback(ServiceConnectionDowngrade owner, String key, boolean useDataTransformation) {
        super(0);
        this.owner = owner;
        this.key = key;
        this.useDataTransformation = useDataTransformation;
    }

    @Override
    public void onResult(Map result) throws RemoteException {
        AwLog.debug(ServiceConnectionDowngrade.TAG, "DecisionInnerCallback onResult");
        // Timeout runnables are posted with this callback as their token, so removing by this
        // token stops a late onTimeout once a real result has arrived.
        owner.mainHandler.removeCallbacksAndMessages(this);
        if (key != null) {
            owner.callList.remove(key);
        }

        // next stays null when dispatch had no listener; the timeout runnable also calls clearNext
        // on this callback before reporting onTimeout.
        StringResultCallback callback = next;
        if (callback == null) {
            AwLog.error(ServiceConnectionDowngrade.TAG, "resultCallback is null");
            return;
        }

        if (useDataTransformation) {
            callback.onResult(DataTransformationUtil.convertResultOfCallback(result));
        } else {
            callback.onResult(DecisionJsonUtil.toJson(result));
        }
    }
}
