// Stand-in for the secure SDK's UriUtil (outside code): checks a URL's host and path against a
// whitelist of "host" or "host/path" entries.
package com.huawei.secure.android.common.webview;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public final class UriUtil {
    private UriUtil() {
    }

    /**
     * True when the URL's host equals an entry's host and its path starts with the entry's path,
     * if the entry has one. A URL that does not parse, or has no host, is never whitelisted.
     */
    public static boolean isUrlHostAndPathInWhitelist(String url, String[] whitelist) {
        if (url == null || whitelist == null) {
            return false;
        }
        URI uri;
        try {
            uri = new URI(url.trim());
        } catch (URISyntaxException e) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        for (String entry : whitelist) {
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            int slash = entry.indexOf('/');
            String entryHost = slash < 0 ? entry : entry.substring(0, slash);
            String entryPath = slash < 0 ? "" : entry.substring(slash);
            if (host.toLowerCase(Locale.ROOT).equals(entryHost.toLowerCase(Locale.ROOT))
                    && path.startsWith(entryPath)) {
                return true;
            }
        }
        return false;
    }
}
