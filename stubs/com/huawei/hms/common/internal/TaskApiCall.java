// Stand-in for the HMS Core SDK's remote call (outside SDK): a service URI, a JSON request and an
// optional parcelable, completed by doExecute with the service's reply.
package com.huawei.hms.common.internal;

import android.os.Parcelable;

import unnamed.TaskSource;

public abstract class TaskApiCall<ClientT extends AnyClient, ResultT> {
    private final String uri;

    private final String requestJson;

    private Parcelable parcelable;

    public TaskApiCall(String uri, String requestJson) {
        this.uri = uri;
        this.requestJson = requestJson;
    }

    public String getUri() {
        return uri;
    }

    public void setParcelable(Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    public abstract void doExecute(ClientT client, ResponseErrorCode responseErrorCode, String body,
        TaskSource<ResultT> taskCompletionSource);
}
