/*
 * Handles a request by stopping the background location service, then reports a success status
 * with code 0 through the inherited completion callback.
 */
package com.huawei.location;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.huawei.hms.support.api.entity.location.updates.RequestLocationUpdatesResponse;
import com.huawei.location.router.RouterResponse;
import com.huawei.location.router.entity.StatusInfo;
import com.huawei.location.service.BackGroundService;

import unnamed.AppContext2;
import unnamed.LogPrinterFacade;

public class DisableGroundTaskCall extends BaseApiRequest {
    private static final String TAG = "DisableGroundTaskCall";

    @Override
    public void onRequest(String packageName) {
        LogPrinterFacade.logInfo(TAG, "onRequest DisableGroundTaskCall");
        Context context = AppContext2.getContext();
        Intent intent = new Intent(context, BackGroundService.class);
        // The boolean result of stopService is ignored, so success is reported whether or not the
        // service was running.
        context.stopService(intent);
        // The packageName argument plays no part in the result.
        onComplete(new RouterResponse(
                new Gson().z(new RequestLocationUpdatesResponse()),
                new StatusInfo(0, 0, "SUCCESS")
        ));
    }
}
