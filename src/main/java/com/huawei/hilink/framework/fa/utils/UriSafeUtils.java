/*
 * Reads query parameters from an Android Uri and turns null input or the
 * UnsupportedOperationException that Uri raises for non-hierarchical URIs into an empty string or
 * an empty list instead of an exception.
 */
package com.huawei.hilink.framework.fa.utils;

import android.net.Uri;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * UriSafeUtils
 */
public class UriSafeUtils {
    public static final String LOG_TAG = UriSafeUtils.class.getSimpleName();

    /**
     * 获取url参数
     *
     * @param uri       目标url地址
     * @param parameter 参数
     * @return 参数值
     */
    public static String checkUriValidityParameter(Uri uri, String parameter) {
        if (uri == null || parameter == null) {
            return "";
        }
        try {
            // For a parameter that is absent, Uri returns null, and that null is passed through
            // rather than replaced by "".
            return uri.getQueryParameter(parameter);
        } catch (UnsupportedOperationException e) {
            Log.error(true, LOG_TAG, "checkUriValidityParameterNames exception");
        }
        return "";
    }

    /**
     * checkUriValidityParameterNames
     *
     * @param uri         uri
     * @param parameter   parameter
     * @return List<String>
     */
    public static List<String> checkUriValidityParameterNames(Uri uri, String parameter) {
        // The same empty list is returned for a null uri and after the exception, so callers can
        // iterate the result without a null check in those cases.
        List<String> listParam = new ArrayList<>(0);
        if (uri == null) {
            return listParam;
        }
        try {
            return uri.getQueryParameters(parameter);
        } catch (UnsupportedOperationException e) {
            Log.error(true, LOG_TAG, "checkUriValidityParameterNames exception");
        }
        return listParam;
    }
}
