package unnamed;

/**
 * The home hub's answer to a batch control request: the request id and the error code as text.
 */
public class HubBatchControlResponseEntity {
    public String requestId;

    public String errcode;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }
}
