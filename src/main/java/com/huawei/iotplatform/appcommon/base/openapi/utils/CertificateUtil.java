/*
 * Supplies TLS building blocks: a lazily created, process-wide X509TrustManager backed by
 * AegisTrustManager, an SSLSocketFactory from the secure SSL library built on that trust manager,
 * and a private-network hostname verifier. The trust manager and the factory both need the app
 * Context held by BaseDeviceEnvironment, which setContext stores, and they return null while none
 * is available. The caught construction exceptions are logged with fixed messages and become null
 * results instead of propagating.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.AegisTrustManager;
import unnamed.ByteUtil;
import unnamed.BaseDeviceEnvironment;

public class CertificateUtil {
    public static final String TAG = "CertificateUtil";

    public static final String TLS_PROTOCOL = "TLSv1.2";

    /**
     * Monitor for the double-checked initialization in getX509TrustManager, so concurrent first
     * calls build only one AegisTrustManager.
     */
    public static final Object LOCK = new Object();

    /**
     * Shared trust manager created on first use; volatile so a thread that reads it non-null
     * outside the lock also sees the fully constructed object.
     */
    public static volatile X509TrustManager trustManager;

    public static void init() {
    }

    /**
     * Returns null when no app context is set or when AegisTrustManager construction throws one of
     * the caught exceptions, each logged without exception details.
     */
    public static X509TrustManager createTrustManager() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return null;
        }
        AegisTrustManager manager = null;
        try {
            manager = new AegisTrustManager(context);
        } catch (IOException e) {
            Log.error(true, TAG, "init aegisTrustManager IO exception");
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "no such algorithm");
        } catch (CertificateException e) {
            Log.error(true, TAG, "certificate init fail");
        } catch (KeyStoreException e) {
            Log.error(true, TAG, "key store fail");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "IllegalArgumentException");
        }
        return manager;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return new PrivateNetworkHostnameVerifier();
    }

    /**
     * Builds a new factory on every call around the shared trust manager and a fresh SecureRandom;
     * returns null without a context or when construction throws a caught exception.
     */
    public static SSLSocketFactory getSslSocketFactory() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return null;
        }
        SecureSSLSocketFactoryNew sslSocketFactoryNew = null;
        try {
            sslSocketFactoryNew = new SecureSSLSocketFactoryNew(getX509TrustManager(),
                    ByteUtil.createSecureRandom());
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "no such algorithm");
        } catch (KeyManagementException e) {
            Log.error(true, TAG, "key management exception");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "IllegalArgumentException");
        }
        return sslSocketFactoryNew;
    }

    /**
     * If createTrustManager returns null the field stays null, so later calls try again instead of
     * caching the failure.
     */
    public static X509TrustManager getX509TrustManager() {
        if (trustManager == null) {
            synchronized (LOCK) {
                if (trustManager == null) {
                    trustManager = createTrustManager();
                }
            }
        }

        return trustManager;
    }

    /**
     * A null context is ignored, keeping whatever BaseDeviceEnvironment already holds.
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        BaseDeviceEnvironment.setAppContext(context);
    }
}
