// Stand-in for the HMS push SDK's instance id (outside SDK). The anonymous app id is made and kept on
// this device; a push token needs the push service, which this host does not have, so getToken fails.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

import unnamed.Task;
import unnamed.TaskSource;

public class HmsInstanceId {
    /**
     * Status code of getToken through this stand-in: the push service is not available.
     */
    public static final int PUSH_UNAVAILABLE = 8;

    private static final String PREFS = "hms_aaid";

    private static final String KEY_AAID = "aaid";

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    public Task<AAIDResult> getAAID() {
        TaskSource<AAIDResult> source = new TaskSource<>();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_AAID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_AAID, id).apply();
        }
        source.setResult(new AAIDResult(id));
        return source.completionSource;
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(new Status(PUSH_UNAVAILABLE, "push service not available"));
    }
}
