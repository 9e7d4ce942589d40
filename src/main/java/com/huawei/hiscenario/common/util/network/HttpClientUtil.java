/*
 * Builds an HttpClient.Builder that uses the secure SSL socket factory and X509 trust manager
 * created from the given Context. Any failure while creating them is logged by exception type and
 * swallowed. The caller then gets a plain builder, so a builder is always returned.
 */
package com.huawei.hiscenario.common.util.network;

import android.content.Context;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

public final class HttpClientUtil {
    private static final String TAG = "HttpClientUtil";

    private HttpClientUtil() {

    }

    /**
     * The factory is created first. If the trust manager constructor then throws, the factory
     * already exists but is discarded by the null check below. Each caught exception is only
     * logged by type name, never rethrown.
     */
    public static HttpClient.Builder getHttpsClientWithHmsSecureSsl(Context context) {
        SecureSSLSocketFactoryNew sslSocketFactory = null;
        SecureX509TrustManager x509TrustManager = null;
        try {
            sslSocketFactory = SecureSSLSocketFactoryNew.getInstance(context, new SecureRandom());
            x509TrustManager = new SecureX509TrustManager(context);
        } catch (CertificateException e) {
            FastLogger.error(TAG, "sslSocketFactory CertificateException");
        } catch (NoSuchAlgorithmException e) {
            FastLogger.error(TAG, "sslSocketFactory NoSuchAlgorithmException");
        } catch (KeyStoreException e) {
            FastLogger.error(TAG, "sslSocketFactory KeyStoreException");
        } catch (IOException e) {
            FastLogger.error(TAG, "sslSocketFactory IOException");
        } catch (IllegalAccessException e) {
            FastLogger.error(TAG, "sslSocketFactory IllegalAccessException");
        } catch (KeyManagementException e) {
            FastLogger.error(TAG, "sslSocketFactory KeyManagementException");
        } catch (IllegalArgumentException e) {
            FastLogger.error(TAG, "sslSocketFactory IllegalArgumentException");
        }
        // Both objects are required because sslSocketFactory takes them together. One without the
        // other falls to the else branch.
        if (sslSocketFactory != null && x509TrustManager != null) {
            return new HttpClient.Builder().sslSocketFactory(sslSocketFactory, x509TrustManager);
        } else {
            FastLogger.error(TAG, "sslSocketFactory is null or x509TrustManager is null");
            // This builder gets no sslSocketFactory call, so the caller cannot tell from the
            // return value alone that secure setup failed.
            return new HttpClient.Builder();
        }
    }
}
