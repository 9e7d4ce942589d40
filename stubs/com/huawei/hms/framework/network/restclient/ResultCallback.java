// Stand-in for the HMS network kit's ResultCallback (outside code): the outcome of an enqueued
// call.
package com.huawei.hms.framework.network.restclient;

public interface ResultCallback<T> {
    void onResponse(Response<T> response);

    void onFailure(Throwable throwable);
}
