/*
 * Holds the connection, security and interceptor settings copied from an HttpClientConfig and
 * fixes the order in which a request runs, while subclasses supply the actual work. The
 * constructor reads each config field once, so reassigning a config field afterwards does not
 * affect an existing client. execute calls prepareRequest only when the config's keepAlive flag
 * was set, then always calls doRequest.
 */
package unnamed;

import android.content.Context;

import com.huawei.location.lite.common.report.ReportBuilder;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public abstract class BaseHttpClient implements BaseOkHttpClient {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 30 * 1000 gives 30000 milliseconds, that is 30 seconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 30 * 1000;
    public static final String TAG = "HttpClientReal";
    public int connectTimeout;
    public boolean cacheEnabled;
    public Context context;
    public HostnameVerifier hostnameVerifier;
    public boolean followRedirects;
    public List<Interceptor2> interceptors;
    public int maxRetries;
    public List<Interceptor2> networkInterceptors;
    public boolean prepareOnStart;
    public Proxy proxy;
    public int readTimeout;
    public ReportBuilder reportBuilder;
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    public boolean useCompression;
    public int writeTimeout;

    public BaseHttpClient(HttpClientConfig config, Context context) {
        this.context = context;
        this.connectTimeout = config.connectTimeout;
        this.readTimeout = config.readTimeout;
        this.writeTimeout = config.writeTimeout;
        this.maxRetries = config.retryTimes;
        this.sslSocketFactory = config.sslSocketFactory;
        this.trustManager = config.trustManager;
        this.hostnameVerifier = config.hostnameVerifier;
        this.proxy = config.proxy;
        // prepareOnStart takes its value from the config's keepAlive flag, and execute uses it to
        // decide whether prepareRequest runs.
        this.prepareOnStart = config.keepAlive;
        this.useCompression = config.useCompression;
        this.cacheEnabled = config.cacheEnabled;
        this.followRedirects = config.followRedirects;
        this.reportBuilder = config.reportBuilder;
        this.interceptors = config.requestInterceptors;
        // A null request interceptor list is replaced by an empty list with initial capacity 8, so
        // subclasses can add or iterate without a null check; the response list gets no such
        // default and may stay null.
        if (this.interceptors == null) {
            this.interceptors = new ArrayList<>(8);
        }
        this.networkInterceptors = config.responseInterceptors;
    }

    @Override
    public void execute() {
        // With prepareOnStart false, only doRequest runs, so subclasses must not rely on
        // prepareRequest having run.
        if (this.prepareOnStart) {
            prepareRequest();
        }
        doRequest();
    }

    public abstract void doRequest();

    public abstract void prepareRequest();

    public ReportBuilder getReportBuilder() {
        return this.reportBuilder;
    }
}
