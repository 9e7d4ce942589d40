/*
 * Builds a BaseOkHttpClient whose dispatcher runs on the shared thread-pool executor and caps
 * concurrent requests at MAX_REQUESTS. TLS socket factory, trust manager and hostname verifier
 * come from CertificateUtil and are applied only when present. A fresh client seeds the builder,
 * and the returned client is constructed from that builder.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import okhttp3.Dispatcher;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpFactory {
    public static final String TAG = "OkHttpHelper";
    public static final String DISPATCHER_THREAD_NAME = "DownloadUtil OkHttp Dispatcher";
    public static final int MAX_REQUESTS = 5;

    public static Dispatcher createDispatcher(final String threadName) {
        Dispatcher dispatcher = new Dispatcher(ThreadPoolUtil.getExecutor());
        // OkHttp queues calls beyond this limit until running ones finish, so at most five run at
        // once.
        dispatcher.setMaxRequests(MAX_REQUESTS);
        return dispatcher;
    }

    public static BaseOkHttpClient createOkHttpClient() {
        BaseOkHttpClient okHttpClient = new BaseOkHttpClient();
        BaseOkHttpClient.HttpClientBuilder okHttpClientBuilder = new BaseOkHttpClient.HttpClientBuilder(okHttpClient);

        okHttpClientBuilder.setDispatcher(createDispatcher(DISPATCHER_THREAD_NAME));
        SSLSocketFactory sslSocketFactory = CertificateUtil.getSslSocketFactory();
        X509TrustManager x509TrustManager = CertificateUtil.getX509TrustManager();
        // The factory and trust manager are set together; if either is null, neither is applied.
        if (sslSocketFactory != null && x509TrustManager != null) {
            okHttpClientBuilder.setSslSocketFactory(sslSocketFactory, x509TrustManager);
        }

        HostnameVerifier hostnameVerifier = CertificateUtil.getHostnameVerifier();
        if (hostnameVerifier != null) {
            okHttpClientBuilder.setHostnameVerifier(hostnameVerifier);
        }

        return new BaseOkHttpClient(okHttpClientBuilder);
    }
}
