// Stand-in for the HMS network kit's typed Submit (outside code): one call of a service method,
// run at once or in the background.
package com.huawei.hms.framework.network.restclient;

import java.io.IOException;

public interface Submit<T> {
    Response<T> execute() throws IOException;

    void enqueue(ResultCallback<T> callback);

    void cancel();
}
