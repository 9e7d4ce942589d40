// Stand-in for the HMS route service's (GRS) URL query callback.
package com.huawei.hms.framework.network.grs;

import java.util.Map;

public interface IQueryUrlsCallBack {
    void onCallBackSuccess(Map<String, String> urlMap);

    void onCallBackFail(int errorCode);
}
