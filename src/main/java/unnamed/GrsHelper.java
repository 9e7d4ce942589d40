/*
 * Resolves service URLs through a GrsClient held in a static field. getUrlWithDefaults fixes the
 * app name and calls getUrlWithDeviceInfo, which builds a GrsBaseInfo from Build fields and its
 * arguments and calls getUrl. getUrl rejects the main thread and null arguments, fills an empty
 * app name, passes each field through TextHelper.sanitize into a new object, and getOrCreateUrl
 * queries the client synchronously.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

/**
 * GrsHelper
 *
 */
public class GrsHelper {
    /**
     * Created by the first getOrCreateUrl call from that call's context and info; later calls
     * reuse it, so info passed afterwards does not reach the client.
     */
    public static GrsClient grsClient;

    public GrsHelper() {}

    /**
     * sanitizeInfo
     *
     * @param info info
     * @return grsBaseInfo
     */
    public static GrsBaseInfo sanitizeInfo(GrsBaseInfo info) {
        // Builds a new object from nine fields of the input, each passed through
        // TextHelper.sanitize; fields not listed here are not copied.
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAndroidVersion(TextHelper.sanitize(info.getAndroidVersion()));
        grsBaseInfo.setAppName(TextHelper.sanitize(info.getAppName()));
        grsBaseInfo.setDeviceModel(TextHelper.sanitize(info.getDeviceModel()));
        grsBaseInfo.setIssueCountry(TextHelper.sanitize(info.getIssueCountry()));
        grsBaseInfo.setRegCountry(TextHelper.sanitize(info.getRegCountry()));
        grsBaseInfo.setRomVersion(TextHelper.sanitize(info.getRomVersion()));
        grsBaseInfo.setSerCountry(TextHelper.sanitize(info.getSerCountry()));
        grsBaseInfo.setUid(TextHelper.sanitize(info.getUid()));
        grsBaseInfo.setVersionName(TextHelper.sanitize(info.getVersionName()));
        return grsBaseInfo;
    }

    public static String getOrCreateUrl(Context context, GrsBaseInfo info, String service,
                                        String type) {
        if (grsClient == null) {
            grsClient = new GrsClient(context, info);
        }
        String resp = grsClient.synGetGrsUrl(service, type);
        // A null or empty response becomes "", so callers never receive null.
        return TextUtils.isEmpty(resp) ? "" : resp;
    }

    /**
     * getUrl
     *
     * @param context context
     * @param info info
     * @param service service
     * @param type type
     * @return url
     */
    public String getUrl(Context context, GrsBaseInfo info, String service, String type) {
        // The lookup is synchronous, so a main-thread call throws before any argument is checked.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must not be called on the UI thread");
        }
        if (info == null || service == null || type == null) {
            throw new IllegalArgumentException("params, service, key must not be null");
        }
        // Writes "hms" into the caller's own info object, not just into the sanitized copy.
        if (TextUtils.isEmpty(info.getAppName())) {
            info.setAppName("hms");
        }
        return getOrCreateUrl(context, sanitizeInfo(info), service, type);
    }

    /**
     * getUrlWithDeviceInfo
     *
     * @param context context
     * @param appName appName
     * @param serCountry serCountry
     * @param service service
     * @param type type
     * @param romVersion romVersion
     * @param versionName versionName
     * @return url
     */
    public String getUrlWithDeviceInfo(Context context, String appName, String serCountry,
                                       String service, String type, String romVersion,
                                       String versionName) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must not be called on the UI thread");
        }
        if (service == null || type == null) {
            throw new IllegalArgumentException("service, key must not be null");
        }
        GrsBaseInfo info = new GrsBaseInfo();
        info.setAndroidVersion(Build.VERSION.RELEASE);
        info.setDeviceModel(Build.MODEL);
        info.setRomVersion(romVersion);
        info.setAppName(appName);
        // A null or empty serCountry falls back to "CN".
        info.setSerCountry(TextUtils.isEmpty(serCountry) ? "CN" : serCountry);
        info.setVersionName(versionName);
        return getUrl(context, info, service, type);
    }

    /**
     * getUrlWithDefaults
     *
     * @param context context
     * @param serCountry serCountry
     * @param service service
     * @param type type
     * @param romVersion romVersion
     * @param versionName versionName
     * @return url
     */
    public String getUrlWithDefaults(Context context, String serCountry, String service,
                                     String type, String romVersion, String versionName) {
        // Always passes "hms" as the app name.
        return getUrlWithDeviceInfo(context, "hms", serCountry, service, type, romVersion,
                versionName);
    }

    public GrsHelper(int i) {}
}
