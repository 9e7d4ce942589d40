/*
 * Mutable holder for the sender, receiver, method, request id and timestamp of an RPC message. All
 * five are strings with plain getters and setters, and none are checked.
 */
package unnamed;

/**
 * Message RPC Message
 */
public class RpcMessage {
    private String mFrom;

    private String mMethod;

    private String mRequestId;

    /**
     * The timestamp is kept as a string, and nothing here parses it or checks its format.
     */
    private String mTimestamp;

    private String mTo;

    public String getFrom() {
        return mFrom;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getTo() {
        return mTo;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }

    public void setTo(String to) {
        this.mTo = to;
    }
}
