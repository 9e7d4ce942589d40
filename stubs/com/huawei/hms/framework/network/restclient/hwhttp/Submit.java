// Stand-in for the HMS network kit's hwhttp Submit (outside code): one HTTP call, run once.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;

public interface Submit {
    Response execute() throws IOException;

    void cancel();

    /**
     * Runs the call on a background thread; the outcome goes to callback.
     */
    void enqueue(Callback callback);
}
