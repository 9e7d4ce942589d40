// Stand-in for the HMS Core SDK's API client base (outside SDK). The HMS Core service that real
// clients bind to is not on this host, so no client is ever connected: every call written through
// doWrite is answered at once, with no client, by a "service missing" reply, which the call's own
// doExecute turns into its result or failure.
package com.huawei.hms.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;

import unnamed.AbstractTask;
import unnamed.TaskSource;

public class HuaweiApi<TOption extends Api.ApiOptions> {
    /**
     * HMS Core's "service missing" connection result.
     */
    public static final int SERVICE_MISSING = 1;

    private static final String APP_ID_META_KEY = "com.huawei.hms.client.appid";

    private final Context context;

    private final Api<TOption> api;

    private final int kitSdkVersion;

    public HuaweiApi(Activity activity, Api<TOption> api, TOption option, AbstractClientBuilder clientBuilder,
        int kitSdkVersion) {
        this((Context) activity, api, option, clientBuilder, kitSdkVersion);
    }

    public HuaweiApi(Context context, Api<TOption> api, TOption option, AbstractClientBuilder clientBuilder,
        int kitSdkVersion) {
        this.context = context;
        this.api = api;
        this.kitSdkVersion = kitSdkVersion;
    }

    public Context getContext() {
        return context;
    }

    public int getKitSdkVersion() {
        return kitSdkVersion;
    }

    public int getApiLevel() {
        return 1;
    }

    /**
     * The app id from the manifest meta-data "com.huawei.hms.client.appid" ("appid=..." or the bare
     * id), or an empty string.
     */
    public String getAppID() {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(APP_ID_META_KEY);
            if (value == null) {
                return "";
            }
            String appId = String.valueOf(value);
            return appId.startsWith("appid=") ? appId.substring("appid=".length()) : appId;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public <TClient extends AnyClient, TResult> AbstractTask<TResult> doWrite(TaskApiCall<TClient, TResult> call) {
        TaskSource<TResult> source = new TaskSource<>();
        ResponseErrorCode reply = new ResponseErrorCode(SERVICE_MISSING, SERVICE_MISSING,
            "HMS Core service " + (api == null ? "" : api.getApiName()) + " is not available for "
                + call.getUri());
        call.doExecute(null, reply, null, source);
        return source.getTask();
    }
}
