/*
 * Forwards the raw string body of a query for scenarios by device id and type to the service
 * callback in the content extra, with result=true on an OK response. A request failure or non-OK
 * response sends result=false instead. In the non-OK case the Intent is sent before the response
 * code is logged.
 */
package com.huawei.hiscenario.common.audio.callback;

import android.content.Intent;
import android.os.RemoteException;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hms.framework.network.restclient.Response;

public class QueryScenarioByDevIdAndTypeCallBack<T extends String> extends NetResultCallback<String> {
    private IHiscenarioServiceCallback cb;

    public QueryScenarioByDevIdAndTypeCallBack(IHiscenarioServiceCallback cb) {
        this.cb = cb;
    }

    /**
     * Builds an Intent that carries only result=false. If the remote callback throws
     * RemoteException, it is logged and not passed on.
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
        FastLogger.error("HiscenarioService cloud error, queryScenarioByDevIdAndType failed.");
        onResponseError(cb);
    }

    @Override
    public void onNetResponse(Response<String> response) {
        if (response.isOK()) {
            FastLogger.info("successfully queryScenarioByDevIdAndType");
            try {
                String body = response.getBody();
                Intent intent = new Intent();
                intent.putExtra("result", true);
                // The body goes out unparsed, the same way as for the music-channel query.
                intent.putExtra("content", body);
                cb.callback(intent);
            } catch (RemoteException e) {
                FastLogger.error("callback failed");
            }
        } else {
            onResponseError(cb);
            FastLogger.error("HiscenarioService queryScenarioByDevIdAndType is not OK, responseCode = {}", response.getCode());
        }
    }
}
