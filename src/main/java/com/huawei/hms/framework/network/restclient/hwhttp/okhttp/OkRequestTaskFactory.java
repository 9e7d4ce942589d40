/*
 * Builds one HTTP client per factory from the shared global client, layering on the settings of
 * the given HttpClient, and hands that same client to every task it creates. Host name lookups go
 * through a nested adapter that forwards each name to the HttpClient's RCDns.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.okhttp;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestTask;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.RCDns;

import h.d0;
import h.u;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OkRequestTaskFactory implements RequestTask.Factory {

    public d0 okHttpClient;

    public OkRequestTaskFactory(HttpClient httpClient) {
        // Timeouts and the ping interval are read from HttpClient and passed as milliseconds, and
        // the RCDns is wrapped in OkDns so the builder gets it through the adapter type.
        d0.b_2 builder = OkHttpClientGlobal.getInstance().getClient()
                .r()
                .a(httpClient.getHostnameVerifier())
                .b(httpClient.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .d(httpClient.getReadTimeout(), TimeUnit.MILLISECONDS)
                .e(httpClient.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .c(httpClient.getPingInterval(), TimeUnit.MILLISECONDS)
                .a(new OkDns(httpClient.getDns()))
                .a(httpClient.getProxy());
        // The custom TLS socket factory is applied only when it and the trust manager are both
        // set; if either is null, the builder keeps what it took from the shared client.
        if (httpClient.getSslSocketFactory() != null && httpClient.getTrustManager() != null) {
            builder.a(httpClient.getSslSocketFactory(), httpClient.getTrustManager());
        }
        okHttpClient = builder.a();
    }

    @Override
    public RequestTask newTask() {
        // Every task from this factory gets the same client instance, so they all share its
        // settings.
        return new OkRequestTask(okHttpClient);
    }

    public static class OkDns implements u {

        public RCDns rcDns;

        public OkDns(RCDns rcDns) {
            this.rcDns = rcDns;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof OkDns)) {
                return false;
            }
            // Equality and hashCode both delegate to the wrapped RCDns, so two adapters around
            // equal resolvers compare equal and hash alike.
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
