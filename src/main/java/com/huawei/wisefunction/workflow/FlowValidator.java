/*
 * Decides once per flow id whether a flow may run here. validate checks its input, returns a code
 * already stored in shared preferences if there is one, and otherwise has the callback call the
 * cloud with the shared RestClient. It then reads "validCode" from the response body. Only
 * non-negative codes are stored, so -2 and -1 outcomes are worked out again on the next call.
 */
package com.huawei.wisefunction.workflow;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.io.IOException;

/**
 * Asks the cloud whether a flow may run on this device at this revision. The answer, a valid
 * code, is kept in "$fgc_config" under the flow id plus "-validCode" until the flow is deployed
 * again. Codes: -2 illegal input, -1 cloud not reachable, 0 valid, 1 other device, 2 and 3 other
 * revision.
 */
public final class FlowValidator {
    private static final String CONFIG_SP = "$fgc_config";

    private static final String VALID_CODE_SUFFIX = "-validCode";

    private FlowValidator() {
    }

    public static int validate(Event event, String versionInfo, EventWorkflow callback) {
        Application application = AndroidUtil.getApplication();
        if (event == null || callback == null || application == null || TextUtils.isEmpty(event.getFlowId())) {
            return -2;
        }
        // For flow id "f1" the key is "f1-validCode".
        String key = event.getFlowId() + VALID_CODE_SUFFIX;
        SharedPreferences preferences = application.getSharedPreferences(CONFIG_SP, Context.MODE_PRIVATE);
        // A stored code, including 1, 2 or 3, is returned without any network call.
        if (preferences.contains(key)) {
            return preferences.getInt(key, -1);
        }
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            return -1;
        }
        int validCode;
        try {
            Response<String> response = callback.execute(event, restClient);
            // A missing response or any status other than 200 is treated as unreachable.
            if (response == null || response.getCode() != 200) {
                return -1;
            }
            JSONObject result = JSON.parseObject(CloudActionInvoker.extractResult(response));
            Integer code = result == null ? null : result.getInteger("validCode");
            // A body without a "validCode" entry also gives -1.
            if (code == null) {
                return -1;
            }
            validCode = code;
        } catch (IOException | FgcActionException | JSONException e) {
            Logger.warn("FGC_TAG", "validate flow failed, version#" + versionInfo);
            return -1;
        }
        // Example: a cloud answer of 1 is stored and returned on later calls, while a -1 is left
        // out so the next call asks again.
        if (validCode >= 0) {
            preferences.edit().putInt(key, validCode).apply();
        }
        return validCode;
    }
}
