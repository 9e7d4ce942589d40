// Stand-in for the HMS network kit's global RestClient holder (outside code): the client that
// derived clients are built from.
package com.huawei.hms.framework.network.restclient;

public final class RestClientGlobalInstance {
    private static final RestClientGlobalInstance INSTANCE = new RestClientGlobalInstance();

    private final RestClient restClient = new RestClient.Builder().build();

    private RestClientGlobalInstance() {
    }

    public static RestClientGlobalInstance getInstance() {
        return INSTANCE;
    }

    public RestClient getRestClient() {
        return restClient;
    }
}
