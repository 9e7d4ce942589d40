/*
 * Extracts the scheme of a URI string, returning an empty string for empty, scheme-less or
 * unparsable input.
 */
package unnamed;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class UriSchemeParser {

    public static String extractScheme(String uriString) {
        String scheme;
        if (TextUtils.isEmpty(uriString)) {
            return "";
        }
        try {
            // Spaces and carets are percent-encoded first because java.net.URI rejects them, so
            // input containing them still parses.
            URI uri = new URI(uriString.trim().replaceAll(" ", "%20").replaceAll("\\^", "%5E"));
            scheme = uri.getScheme();
            return scheme != null ? scheme : "";
        } catch (URISyntaxException e) {
            InfoLogUtil.log("UriUtils", "URISyntaxException", true);
            return "";
        }
    }
}
