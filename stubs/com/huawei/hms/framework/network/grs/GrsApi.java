// Stand-in for the HMS route service (GRS) client. No route server is reachable from this host,
// so every URL query fails.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.huawei.hms.framework.network.grs.local.model.CountryCodeBean;

import java.util.Locale;

public class GrsApi {
    /**
     * Error code of a query that no route server answers.
     */
    public static final int ERROR_NO_SERVER = -1;

    private static GrsBaseInfo baseInfo;

    public static synchronized int grsSdkInit(Context context, GrsBaseInfo grsBaseInfo) {
        baseInfo = grsBaseInfo;
        return 0;
    }

    public static void ayncGetGrsUrls(String serviceName, IQueryUrlsCallBack callBack) {
        if (callBack != null) {
            callBack.onCallBackFail(ERROR_NO_SERVER);
        }
    }

    /**
     * With no route server, the country is the device locale's.
     */
    public static CountryCodeBean getCountryCode(Context context, boolean isCache) {
        return new CountryCodeBean(Locale.getDefault().getCountry(), "LOCALE_INFO");
    }
}
