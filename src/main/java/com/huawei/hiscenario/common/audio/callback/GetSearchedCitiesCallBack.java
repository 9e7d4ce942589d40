/*
 * Turns the cloud reply to a city search into a list of city names through AudioUtils.getCities.
 * The list goes back to the service callback as JSON in the content extra, with result=true.
 * Request failures and non-OK responses send result=false. The list is a field reused across
 * responses and cleared at the start of each one, so entries from an earlier response on the same
 * instance do not carry over.
 */
package com.huawei.hiscenario.common.audio.callback;

import android.content.Intent;
import android.os.RemoteException;

import com.huawei.hiscenario.common.audio.AudioUtils;
import com.huawei.hiscenario.common.audio.bean.GenericResponse;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hms.framework.network.restclient.Response;

import java.util.ArrayList;
import java.util.List;

public class GetSearchedCitiesCallBack<T extends GenericResponse> extends NetResultCallback<GenericResponse> {
    private IHiscenarioServiceCallback cb;
    /**
     * Passed to AudioUtils.getCities, which fills it with the cities found.
     */
    private List<String> searchList = new ArrayList<>();

    public GetSearchedCitiesCallBack(IHiscenarioServiceCallback cb) {
        this.cb = cb;
    }

    private void onResponseError(IHiscenarioServiceCallback cb) {
        try {
            FastLogger.error("GetSearchedCitiesCallBack onResponseError");
            Intent intent = new Intent();
            intent.putExtra("result", false);
            cb.callback(intent);
        } catch (RemoteException e) {
            FastLogger.error("callback failed");
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        FastLogger.error("HiscenarioService cloud error, queryCity failed.");
        onResponseError(cb);
    }

    @Override
    public void onNetResponse(Response<GenericResponse> response) {
        // Cleared before the status check, so a non-OK response also leaves the list empty.
        searchList.clear();
        if (response.isOK()) {
            FastLogger.info("Successfully queried cities.");
            AudioUtils.getCities(response.getBody(), searchList);
            try {
                FastLogger.info("Successfully queried cities.");
                Intent intent = new Intent();
                intent.putExtra("result", true);
                // An empty list is still reported with result=true, as JSON for an empty array.
                intent.putExtra("content", GsonUtils.toJson(searchList));
                FastLogger.info("Cities== " + searchList.size());
                cb.callback(intent);
            } catch (RemoteException e) {
                FastLogger.error("callback failed");
            }
        } else {
            FastLogger.error("HiscenarioService Querying cities is not OK, responseCode = {}", response.getCode());
            onResponseError(cb);
        }
    }
}
