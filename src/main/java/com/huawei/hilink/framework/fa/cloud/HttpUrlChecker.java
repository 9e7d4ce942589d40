/*
 * Accepts a URI string only if, after NFKC normalization and path normalization, it converts to a
 * URL with a non-empty host; null, empty or unparsable input yields false.
 */
package com.huawei.hilink.framework.fa.cloud;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URI;
import java.text.Normalizer;

public class HttpUrlChecker {
    /**
     * Check uri
     *
     * @param uri Need to check uri
     * @return true/false
     */
    public static boolean checkUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        boolean isEmpty;
        try {
            isEmpty = TextUtils.isEmpty(URI.create(Normalizer.normalize(uri, Normalizer.Form.NFKC)).normalize().toURL()
                    .getHost());
        } catch (MalformedURLException | IllegalArgumentException e) {
            return false;
        }
        return !isEmpty;
    }
}
