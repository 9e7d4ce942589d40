// Stand-in for the secure SDK's SecureSSLSocketFactoryNew (outside code): a TLS socket factory
// whose sockets trust what the given trust manager trusts.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SecureSSLSocketFactoryNew extends SSLSocketFactory {
    private static final String TLS_PROTOCOL = "TLSv1.2";

    private static volatile SecureSSLSocketFactoryNew sInstance;

    private final SSLSocketFactory delegate;

    public SecureSSLSocketFactoryNew(X509TrustManager trustManager, SecureRandom random)
            throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance(TLS_PROTOCOL);
        context.init(null, trustManager == null ? null : new TrustManager[] {trustManager}, random);
        delegate = context.getSocketFactory();
    }

    /**
     * One factory for the process, trusting the system's certificates.
     */
    public static SecureSSLSocketFactoryNew getInstance(Context context, SecureRandom random)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            IllegalAccessException, KeyManagementException {
        if (sInstance == null) {
            synchronized (SecureSSLSocketFactoryNew.class) {
                if (sInstance == null) {
                    // The context is ignored and a null trust manager is passed, so JSSE falls
                    // back to the platform's default trust store; the secure SDK's own getInstance
                    // instead reads its bundled certificate store through the context.
                    sInstance = new SecureSSLSocketFactoryNew(null, random);
                }
            }
        }
        return sInstance;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
