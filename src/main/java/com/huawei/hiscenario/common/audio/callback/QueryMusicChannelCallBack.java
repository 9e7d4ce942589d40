/*
 * Passes the raw string body of a music-channel query to the service callback in the content
 * extra, with result=true on an OK response. It sends result=false when the request fails or the
 * response is not OK. The body is forwarded unparsed, so the receiver reads whatever format the
 * cloud returns.
 */
package com.huawei.hiscenario.common.audio.callback;

import android.content.Intent;
import android.os.RemoteException;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hms.framework.network.restclient.Response;

public class QueryMusicChannelCallBack<T extends String> extends NetResultCallback<String> {

    private IHiscenarioServiceCallback cb;

    public QueryMusicChannelCallBack(IHiscenarioServiceCallback cb) {
        this.cb = cb;
    }

    /**
     * Serves as the failure path for both onFailure and a non-OK response. A RemoteException from
     * the callback is only logged.
     */
    private void onResponseError(IHiscenarioServiceCallback cb) {
        try {
            FastLogger.error("HiscenarioService onResponseError");
            Intent intent = new Intent();
            intent.putExtra("result", false);
            cb.callback(intent);
        } catch (RemoteException e) {
            FastLogger.error("callback failed");
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        FastLogger.error("HiscenarioService cloud error, queryMusicChannelInfo failed.");
        onResponseError(cb);
    }

    @Override
    public void onNetResponse(Response<String> response) {
        if (response.isOK()) {
            try {
                String body = response.getBody();
                Intent intent = new Intent();
                intent.putExtra("result", true);
                // result=true is sent whenever the status is OK, whatever the body holds.
                intent.putExtra("content", body);
                cb.callback(intent);
            } catch (RemoteException e) {
                FastLogger.error("callback failed");
            }
        } else {
            FastLogger.error("HiscenarioService queryMusicChannelInfo is not OK, responseCode = {}", response.getCode());
            onResponseError(cb);
        }
    }
}
