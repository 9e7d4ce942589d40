/*
 * Builds one OkHttpClient from a shared global base client, overriding timeouts, hostname
 * verification, ping interval, DNS, proxy and optionally TLS with the values of the given
 * HttpClient. Every task from newTask wraps that same client. OkDns adapts RCDns to OkHttp's Dns
 * interface, delegating lookups and basing equality on the wrapped RCDns.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.okhttp;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestTask;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.RCDns;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class OkRequestTaskFactory implements RequestTask.Factory {

    public OkHttpClient okHttpClient;

    public OkRequestTaskFactory(HttpClient httpClient) {
        // newBuilder keeps the global client's connection pool and dispatcher, so every derived
        // client shares them and changes only the settings below; all durations are read as
        // milliseconds.
        OkHttpClient.Builder builder = OkHttpClientGlobal.getInstance().getClient()
                .newBuilder()
                .hostnameVerifier(httpClient.getHostnameVerifier())
                .connectTimeout(httpClient.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(httpClient.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(httpClient.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .pingInterval(httpClient.getPingInterval(), TimeUnit.MILLISECONDS)
                .dns(new OkDns(httpClient.getDns()))
                .proxy(httpClient.getProxy());
        // Custom TLS is applied only when both the socket factory and trust manager are set;
        // otherwise the base client's TLS setup stays in force.
        if (httpClient.getSslSocketFactory() != null && httpClient.getTrustManager() != null) {
            builder.sslSocketFactory(httpClient.getSslSocketFactory(), httpClient.getTrustManager());
        }
        // Built once here, so later changes to the HttpClient do not reach tasks from this
        // factory.
        okHttpClient = builder.build();
    }

    @Override
    public RequestTask newTask() {
        return new OkRequestTask(okHttpClient);
    }

    public static class OkDns implements Dns {

        public RCDns rcDns;

        public OkDns(RCDns rcDns) {
            this.rcDns = rcDns;
        }

        /**
         * OkHttp compares Address objects, which include the Dns, when reusing pooled connections,
         * so two OkDns wrapping equal RCDns instances must compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof OkDns)) {
                return false;
            }
            return this.rcDns.equals(((OkDns) obj).rcDns);
        }

        @Override
        public int hashCode() {
            return rcDns.hashCode();
        }

        @Override
        public List<InetAddress> lookup(String s) {
            return rcDns.lookup(s);
        }
    }
}
