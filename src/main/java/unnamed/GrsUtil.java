/*
 * Wraps the GRS library to read the device country code and to look up a service URL, optionally
 * for a given serving country. Both methods start from an empty string and return it unchanged
 * when the context is null or the GRS classes cannot be loaded at runtime, so callers should treat
 * an empty result as a failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.local.model.CountryCodeBean;

/**
 * GRS(Global Routing System)公共工具类。
 *
 */
public class GrsUtil {
    public static final String TAG = "GrsUtil";

    /**
     * 获取国家码。
     */
    public static String getCountryCode(Context context, boolean isCache) {
        // The empty string is the fallback result for the null-context, null-bean and
        // missing-class paths.
        String countryCode = "";
        if (context == null) {
            AiDataLog.o(TAG, "context is null when getCountryCode was invoked");
            return countryCode;
        }
        try {
            // The isCache flag is passed straight to the library, which decides how it is used.
            CountryCodeBean bean = GrsApi.getCountryCode(context, isCache);
            if (bean == null) {
                AiDataLog.o(TAG, "countryCodeBean is null");
                return countryCode;
            }
            countryCode = bean.getCountryCode();
            AiDataLog.v(TAG, "countrySource is:" + bean.getCountrySource() + ", countryCode is:" + countryCode);
        } catch (NoClassDefFoundError noClassDefFoundError) {
            AiDataLog.o(TAG, "NoClassDefFoundError when getCountryCode was invoked");
        }
        return countryCode;
    }

    /**
     * 按服务国家查询GRS地址。
     */
    public static String queryGrsUrlBySerCountry(Context context, String grsCountryCode, String svcName,
                                                  String comeFrom) {
        AiDataLog.v(TAG, "grsQueryBySerCountry");
        String url = "";
        if (context == null) {
            AiDataLog.o(TAG, "context is null when grsQueryBySerCountry was invoked");
            return url;
        }
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            // Only a non-empty code is applied as the serving country; null or "" leaves
            // GrsBaseInfo at its defaults.
            if (!TextUtils.isEmpty(grsCountryCode)) {
                grsBaseInfo.setSerCountry(grsCountryCode);
            }
            GrsClient grsClient = new GrsClient(context, grsBaseInfo);
            // The URL returned for svcName and comeFrom replaces the empty default.
            url = grsClient.synGetGrsUrl(svcName, comeFrom);
        } catch (NoClassDefFoundError e) {
            AiDataLog.o(TAG, "NoClassDefFoundError");
        }
        return url;
    }
}
