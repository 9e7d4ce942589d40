// Stand-in for the secure SDK's UrlUtil (outside code): checks of URL text.
package com.huawei.secure.android.common.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public final class UrlUtil {
    private UrlUtil() {
    }

    public static boolean isHttpUrl(String url) {
        return hasScheme(url, "http");
    }

    public static boolean isHttpsUrl(String url) {
        return hasScheme(url, "https");
    }

    /**
     * True for a URL that parses and names a scheme and, for http and https, a host.
     */
    public static boolean isValidUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            String lower = scheme.toLowerCase(Locale.ROOT);
            if (lower.equals("http") || lower.equals("https")) {
                return uri.getHost() != null;
            }
            return true;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    private static boolean hasScheme(String url, String scheme) {
        if (url == null) {
            return false;
        }
        try {
            String actual = new URI(url.trim()).getScheme();
            return actual != null && actual.toLowerCase(Locale.ROOT).equals(scheme);
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
