/*
 * Wraps the REST client's ResultCallback so that subclasses implement onNetResponse. Any Exception
 * they throw while handling a response is logged here instead of reaching the client.
 */
package com.huawei.hiscenario.common.audio.callback;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;

public abstract class NetResultCallback<T> implements ResultCallback<T> {
    public abstract void onNetResponse(Response<T> response);

    /**
     * Final, so subclasses cannot skip the catch. Only Exception is caught, not Error.
     */
    @Override
    public final void onResponse(Response<T> response) {
        try {
            onNetResponse(response);
        } catch (Exception e) {
            FastLogger.error("network resp process error", e);
        }
    }
}
