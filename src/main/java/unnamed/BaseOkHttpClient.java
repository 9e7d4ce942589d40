/*
 * Wraps an OkHttpClient.Builder so that client settings can be chained on HttpClientBuilder and a
 * BaseOkHttpClient can be built from them. Each chained setter passes its values to the wrapped
 * builder and returns the same HttpClientBuilder, and each set method only calls its chained
 * counterpart. The cache field is kept apart and is written into the wrapped builder only when
 * toOkHttpBuilder runs, so the field's value at build time is the cache that takes effect.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The HTTP client of the cloud, download and image requests: an OkHttp client built from an
 * HttpClientBuilder.
 */
public class BaseOkHttpClient extends OkHttpClient {
    public BaseOkHttpClient() {
        super();
    }

    public BaseOkHttpClient(HttpClientBuilder builder) {
        // toOkHttpBuilder copies the cache field into the builder before the superclass reads the
        // settings.
        super(builder.toOkHttpBuilder());
    }

    /**
     * Collects the settings of a client. The cache field is applied when the client is built.
     */
    public static class HttpClientBuilder {
        /**
         * A null value here reaches OkHttp's builder as null, which leaves the client with no
         * response cache.
         */
        public Cache cache;

        private final OkHttpClient.Builder builder;

        public HttpClientBuilder() {
            builder = new OkHttpClient.Builder();
        }

        /**
         * Starts from the settings of an existing client.
         */
        public HttpClientBuilder(BaseOkHttpClient client) {
            // newBuilder already carries the client's cache, but the cache is also copied into the
            // field below, because toOkHttpBuilder overwrites the builder's cache with the field's
            // value.
            builder = client.newBuilder();
            cache = client.cache();
        }

        public HttpClientBuilder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public HttpClientBuilder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public HttpClientBuilder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public HttpClientBuilder callTimeout(long timeout, TimeUnit unit) {
            builder.callTimeout(timeout, unit);
            return this;
        }

        public HttpClientBuilder dispatcher(Dispatcher dispatcher) {
            builder.dispatcher(dispatcher);
            return this;
        }

        public HttpClientBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public HttpClientBuilder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            builder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public void setDispatcher(Dispatcher dispatcher) {
            dispatcher(dispatcher);
        }

        public void setSslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            sslSocketFactory(sslSocketFactory, trustManager);
        }

        public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            hostnameVerifier(hostnameVerifier);
        }

        OkHttpClient.Builder toOkHttpBuilder() {
            // Returns the wrapped builder itself, not a copy, so setter calls made later on this
            // HttpClientBuilder still change it.
            return builder.cache(cache);
        }
    }
}
