// Stand-in for the HMS network kit's hwhttp Callback (outside code): the answer to a Submit run
// with enqueue.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;

public interface Callback {
    void onResponse(Submit submit, Response response) throws IOException;

    void onFailure(Submit submit, Throwable throwable);
}
