package unnamed;

import com.huawei.location.lite.common.report.ReportBuilder;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP 客户端配置
 */
public class HttpClientConfig {
    /**
     * All three timeouts start at 10000. Only the connect timeout is clamped later.
     */
    public static final int DEFAULT_TIMEOUT = 10000;
    public int connectTimeout = DEFAULT_TIMEOUT;
    public int readTimeout = DEFAULT_TIMEOUT;
    public int writeTimeout = DEFAULT_TIMEOUT;
    /**
     * Interceptors keep insertion order. Duplicates and null entries are added as given.
     */
    public List<HttpInterceptor> requestInterceptors = new ArrayList<>(4);
    public List<HttpInterceptor> responseInterceptors = new ArrayList<>(4);

    /**
     * This defaults to 0, and setRetryTimes applies no range check.
     */
    public int retryTimes;
    public boolean followRedirects = true;
    public boolean cacheEnabled = true;
    public boolean keepAlive = true;
    public boolean useCompression = true;

    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    public HostnameVerifier hostnameVerifier;
    public Proxy proxy;
    public ReportBuilder reportBuilder;

    /**
     * 添加请求拦截器
     *
     * @param interceptor 拦截器
     * @return 当前配置对象
     */
    public HttpClientConfig addRequestInterceptor(HttpInterceptor interceptor) {
        this.requestInterceptors.add(interceptor);
        return this;
    }

    /**
     * 添加响应拦截器
     *
     * @param interceptor 拦截器
     * @return 当前配置对象
     */
    public HttpClientConfig addResponseInterceptor(HttpInterceptor interceptor) {
        this.responseInterceptors.add(interceptor);
        return this;
    }

    /**
     * 连接服务器超时时间，最小为500
     *
     * @param connectTimeout 超时时间
     * @return 当前配置对象
     */
    public HttpClientConfig setConnectTimeout(int connectTimeout) {
        // Values below 500 are raised to 500, so 0 or -1 becomes 500. Read and write timeouts have
        // no floor and accept any value.
        this.connectTimeout = connectTimeout < 500 ? 500 : connectTimeout;
        return this;
    }

    /**
     * 设置主机域名验证器
     *
     * @param hostnameVerifier 主机域名验证器
     * @return 当前配置对象
     */
    public HttpClientConfig setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        return this;
    }

    /**
     * 重试次数
     *
     * @param retryTimes 重试次数
     * @return 当前配置对象
     */
    public HttpClientConfig setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    /**
     * 设置代理
     *
     * @param proxy 代理
     * @return 当前配置对象
     */
    public HttpClientConfig setProxy(Proxy proxy) {
        this.proxy = proxy;
        return this;
    }

    /**
     * 从打开的连接中读取数据的超时时间
     *
     * @param readTimeout 超时时间
     * @return 当前配置对象
     */
    public HttpClientConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * 设置是否使用压缩
     *
     * @param useCompression 是否使用压缩
     * @return 当前配置对象
     */
    public HttpClientConfig setUseCompression(boolean useCompression) {
        this.useCompression = useCompression;
        return this;
    }

    /**
     * 设置是否重定向
     *
     * @param followRedirects 是否重定向
     * @return 当前配置对象
     */
    public HttpClientConfig setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    /**
     * 设置是否启用缓存
     *
     * @param cacheEnabled 是否启用缓存
     * @return 当前配置对象
     */
    public HttpClientConfig setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * 设置是否保持连接
     *
     * @param keepAlive 是否保持连接
     * @return 当前配置对象
     */
    public HttpClientConfig setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * 设置上报接口
     *
     * @param reportBuilder 上报接口
     */
    public void setReportBuilder(ReportBuilder reportBuilder) {
        // Unlike the other setters, this returns nothing and cannot be chained.
        this.reportBuilder = reportBuilder;
    }

    /**
     * 设置SSL套接字工厂和信任管理器
     *
     * @param sslSocketFactory SSL套接字工厂
     * @param trustManager 信任管理器
     * @return 当前配置对象
     */
    public HttpClientConfig setSslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        // The factory and the trust manager are always replaced together, so passing null for one
        // clears it even if the other is set.
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
        return this;
    }

    /**
     * 写入远程服务器超时时间
     *
     * @param writeTimeout 超时时间
     * @return 当前配置对象
     */
    public HttpClientConfig setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }
}
