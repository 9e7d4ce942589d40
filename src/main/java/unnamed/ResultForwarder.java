/*
 * Adapts a string result callback by passing code, message and data, along with the stored service
 * and sink, to HotSpotService.dispatchReply.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public class ResultForwarder implements BaseCallback<String> {
    public final HotSpotService host;

    public final CommCallback sink;

    public ResultForwarder(HotSpotService host, CommCallback sink) {
        this.host = host;
        this.sink = sink;
    }

    @Override
    public void onResult(int code, String message, String data) {
        HotSpotService.dispatchReply(host, sink, code, message, data);
    }
}
