package com.huawei.appgallery.markethomecountrysdk.api;

import android.content.Context;

import unnamed.HomeCountryProvider;
import unnamed.Task;

public class HomeCountryApi {
    /**
     * Passes the context, the string and the flag straight to
     * HomeCountryProvider.requestHomeCountry and returns the Task that call produces.
     */
    public static Task<String> getHomeCountry(Context context, String str, boolean z) {
        return HomeCountryProvider.requestHomeCountry(context, str, z);
    }
}
