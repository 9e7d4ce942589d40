package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A batch control request sent to the home hub as JSON: its request id, the method and the
 * command it carries (a HubSameCommand or an ActionRequest).
 */
public class HubBatchRequest {
    @JSONField(name = "requestId")
    private String requestId;

    @JSONField(name = "method")
    private int method;

    @JSONField(name = "data")
    private Object data;

    @JSONField(name = "requestId")
    public String getRequestId() {
        return requestId;
    }

    @JSONField(name = "requestId")
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @JSONField(name = "method")
    public int getMethod() {
        return method;
    }

    @JSONField(name = "method")
    public void setMethod(int method) {
        this.method = method;
    }

    @JSONField(name = "data")
    public Object getData() {
        return data;
    }

    @JSONField(name = "data")
    public void setData(Object data) {
        this.data = data;
    }
}
