/*
 * Builds an HttpClient.Builder whose TLS uses a SecureSSLSocketFactoryNew, seeded from
 * EncryptUtil.genSecureRandom, and a SecureX509TrustManager created from the given Context. Each
 * call creates new instances and nothing is cached. Setup exceptions are logged by type and not
 * rethrown.
 */
package unnamed;

import android.content.Context;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class HttpClientUtil {
    public static HttpClient.Builder createHttpClientBuilder(Context context) {
        SecureSSLSocketFactoryNew sslSocketFactory = null;
        SecureX509TrustManager x509TrustManager = null;
        try {
            sslSocketFactory =
                    SecureSSLSocketFactoryNew.getInstance(context, EncryptUtil.genSecureRandom());
            x509TrustManager = new SecureX509TrustManager(context);
        } catch (CertificateException exception) {
            FastLogger.error("HttpClientUtil", "sslSocketFactory CertificateException");
        } catch (NoSuchAlgorithmException exception) {
            FastLogger.error("HttpClientUtil", "sslSocketFactory NoSuchAlgorithmException");
        } catch (KeyStoreException exception) {
            FastLogger.error("HttpClientUtil", "sslSocketFactory KeyStoreException");
        } catch (IOException exception) {
            FastLogger.error("HttpClientUtil", "sslSocketFactory IOException");
        } catch (IllegalAccessException exception) {
            FastLogger.error("HttpClientUtil", "sslSocketFactory IllegalAccessException");
        } catch (KeyManagementException exception) {
            FastLogger.error("HttpClientUtil", "sslSocketFactory KeyManagementException");
        } catch (IllegalArgumentException exception) {
            FastLogger.error("HttpClientUtil", "sslSocketFactory IllegalArgumentException");
        }
        // The factory and the trust manager are applied only as a pair. If either one failed, a
        // builder with no custom socket factory is returned instead of null, so callers always get
        // a builder but cannot assume the custom TLS setup is in place.
        if (sslSocketFactory == null || x509TrustManager == null) {
            FastLogger.error("HttpClientUtil", "sslSocketFactory is null or x509TrustManager is null");
            return new HttpClient.Builder();
        } else {
            return new HttpClient.Builder().sslSocketFactory(sslSocketFactory, x509TrustManager);
        }
    }
}
