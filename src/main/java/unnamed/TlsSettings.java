/*
 * Interface supplying the socket factory, X.509 trust manager and hostname verifier for TLS
 * connections.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public interface TlsSettings {
    SSLSocketFactory getSocketFactory();

    X509TrustManager getTrustManager();

    HostnameVerifier getHostnameVerifier();
}
