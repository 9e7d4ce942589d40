package com.huawei.hilink.framework.app.security;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * WebViewClient for the app's pages: a page whose certificate fails is never loaded.
 */
public class SecurityWebViewClient extends WebViewClient {
    public static final String TAG = "SecurityWebViewClient";

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.warn(true, TAG, "ssl error, load cancelled");
        if (handler != null) {
            handler.cancel();
        }
    }
}
