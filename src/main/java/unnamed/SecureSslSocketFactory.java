/*
 * Supplies TLS sockets from an SSLContext that is built for TLSv1.2 with a SecureX509TrustManager.
 * Every createSocket overload delegates to that context's own factory, then wrapSocket limits the
 * socket to TLSv1.2 and to enabled cipher suites whose names contain no blacklist entry.
 * getInstance keeps one shared factory. If building the context fails, the error is logged,
 * sslContext stays null and each createSocket returns null.
 */
package unnamed;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SecureSslSocketFactory extends SSLSocketFactory {

    public static final String TAG = "qva";

    /**
     * Null when initSslContext failed; each createSocket then returns null instead of a socket, so
     * callers must check the result.
     */
    public SSLContext sslContext;

    public static volatile SecureSslSocketFactory sInstance;

    public static final String TLS_VERSION = "TLSv1.2";

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports no suites; the suites a socket actually uses are the delegate's enabled defaults
        // minus the blacklist, applied in wrapSocket.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket() throws IOException {
        if (sslContext == null) {
            return null;
        }
        // Each overload passes the delegate's socket through wrapSocket, so every socket gets the
        // same protocol and suite limits.
        return wrapSocket(sslContext.getSocketFactory().createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        if (sslContext == null) {
            return null;
        }
        return wrapSocket(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
        throws IOException {
        if (sslContext == null) {
            return null;
        }
        return wrapSocket(sslContext.getSocketFactory().createSocket(host, port, localHost,
            localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        if (sslContext == null) {
            return null;
        }
        return wrapSocket(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
        int localPort) throws IOException {
        if (sslContext == null) {
            return null;
        }
        return wrapSocket(sslContext.getSocketFactory().createSocket(address, port, localAddress,
            localPort));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException {
        if (sslContext == null) {
            return null;
        }
        // For a layered socket, autoClose decides whether closing the returned socket also closes
        // the given one.
        return wrapSocket(sslContext.getSocketFactory().createSocket(socket, host, port,
            autoClose));
    }

    /**
     * Double-checked locking relies on sInstance being volatile so other threads see a fully built
     * factory; only the first successful caller's context is ever used. A factory whose context
     * could not be created is returned but not cached, so a later call tries again.
     */
    public static SecureSslSocketFactory getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    SecureSslSocketFactory factory = new SecureSslSocketFactory(context);
                    if (factory.sslContext == null) {
                        return factory;
                    }
                    sInstance = factory;
                }
            }
        }
        return sInstance;
    }

    /**
     * Public, so callers can also build an unshared factory that bypasses the cached instance.
     */
    public SecureSslSocketFactory(Context context) {
        initSslContext(context);
    }

    /*
     * the blacklist of cipher suite
     */
    public static final String[] CIPHER_BLACKLIST = new String[]{"TEA", "SHA0", "MD2", "MD4",
        "RIPEMD", "NULL", "RC4", "DES", "DESX", "DES40", "RC2", "MD5", "ANON",
        "TLS_EMPTY_RENEGOTIATION_INFO_SCSV", "TLS_RSA", "CBC"};

    /**
     * filter the blacklist of cipher suite
     *
     * @param ssf SSLSocket object
     */
    public static void filterCipherSuites(SSLSocket ssf) {
        if (ssf == null) {
            return;
        }
        String[] cipherSuites = ssf.getEnabledCipherSuites();
        if (cipherSuites == null || cipherSuites.length == 0) {
            return;
        }

        List<String> strList = new ArrayList<String>();
        for (String item : cipherSuites) {
            // Matching is a case-insensitive substring search:
            // TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256 contains CBC and is dropped, while
            // TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256 contains no entry and is kept.
            String itemUp = item.toUpperCase(Locale.ENGLISH);
            int i = 0;
            for (; i < CIPHER_BLACKLIST.length; i++) {
                if (itemUp.contains(CIPHER_BLACKLIST[i].toUpperCase(Locale.ENGLISH))) {
                    break;
                }
            }
            // i reaches the blacklist length only when no entry matched.
            if (i >= CIPHER_BLACKLIST.length) {
                strList.add(item);
            }
        }
        // If every suite matched, an empty list is set.
        ssf.setEnabledCipherSuites(strList.toArray(new String[strList.size()]));
    }

    public static final String[] PROTOCOLS = new String[]{"TLSv1.2"};

    /**
     * disabled cipher suite and protocol
     *
     * @param socket Socket object
     * @return SSLSocket object
     */
    public final Socket wrapSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssf = (SSLSocket) socket;
            // Both limits are set before the socket is returned, ahead of any handshake; a socket
            // that is not an SSLSocket comes back unchanged.
            filterCipherSuites(ssf);
            ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
        }
        return socket;
    }

    /**
     * Static fields are set in textual order when the class loads, before getInstance can run, so
     * LOCK exists even though it is declared later.
     */
    public static final Object LOCK = new Object();

    public final void initSslContext(Context context) {
        try {
            SecureX509TrustManager manager = new SecureX509TrustManager(context);
            SSLContext tlsContext = SSLContext.getInstance(TLS_VERSION);
            // With no key managers, no client certificate is offered; a null SecureRandom lets the
            // context use its default source.
            tlsContext.init(null, new X509TrustManager[]{manager}, null);
            sslContext = tlsContext;
        } catch (IOException e) {
            Log.error(true, TAG, "io error");
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "NoSuchAlgorithm error");
        } catch (CertificateException e) {
            Log.error(true, TAG, "cert error");
        } catch (KeyStoreException e) {
            Log.error(true, TAG, "keystore error");
        } catch (KeyManagementException e) {
            Log.error(true, TAG, "keymanager error");
        }
    }
}
