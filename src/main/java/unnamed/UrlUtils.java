package unnamed;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Whether a string is an http or https URL that a request may be sent to.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && URLUtil.isValidUrl(url);
    }
}
