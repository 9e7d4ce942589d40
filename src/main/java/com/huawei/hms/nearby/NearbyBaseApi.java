/*
 * Base for the nearby APIs. On construction it reads the app's identity once through StatusUtil:
 * min API level, api key, region, package name, uid and version name. fillRequest stamps these
 * values onto any BaseRequest before it is sent.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.nearby.message.BaseRequest;

public class NearbyBaseApi<TOption extends Api.ApiOptions> extends HuaweiApi<TOption> {

    protected int apiLevel;
    protected String apiKey;
    protected String pkgName;
    protected String region;
    protected int uid;
    protected String cpAppVersion;

    /**
     * A single builder shared by every instance and passed to HuaweiApi.
     */
    private static final NearbyClientBuilder clientCallback = new NearbyClientBuilder();

    public NearbyBaseApi(Activity activity, Api api, TOption option) {
        // 601201320 is passed here and again as the request SDK version in fillRequest, so the two
        // must change together.
        super(activity, api, option, clientCallback, 601201320);
        initFromContext(activity);
    }

    public NearbyBaseApi(Context context, Api api, TOption option) {
        super(context, api, option, clientCallback, 601201320);
        initFromContext(context);
    }

    private void initFromContext(Context context) {
        apiLevel = StatusUtil.getMinApiLevel(context);
        apiKey = StatusUtil.getApiKey2(context);
        region = StatusUtil.getRegion();
        pkgName = StatusUtil.getPackageName(context);
        uid = StatusUtil.getAppUid(context);
        cpAppVersion = StatusUtil.getVersionName(context);
    }

    public <T extends BaseRequest> T fillRequest(T request) {
        request.setApiKey(apiKey);
        request.setRegion(region);
        request.setUid(uid);
        // The app id is read from the HuaweiApi base each time a request is filled, unlike the
        // fields cached at construction.
        request.setAppId(getAppID());
        request.setPkgName(pkgName);
        request.setCpAppVersion(cpAppVersion);
        request.setSdkVersion(601201320);
        request.setSdkType("sdk");
        return request;
    }

    @Override
    public int getApiLevel() {
        return apiLevel;
    }
}
