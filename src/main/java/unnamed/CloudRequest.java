package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * Request envelope of the cloud's open API: a header naming the action and namespace, and a
 * payload. NfcCloudApi builds it and posts it as the JSON body; the response's namespace is
 * checked against the header's.
 */
public class CloudRequest {
    @JSONField(name = "header")
    public RequestHeader header;

    @JSONField(name = "payload")
    public Map<String, Object> payload;

    public CloudRequest(int flag) {
    }

    @JSONField(name = "header")
    public RequestHeader getHeader() {
        return header;
    }

    @JSONField(name = "payload")
    public Map<String, Object> getPayload() {
        return payload;
    }

    /**
     * Static, so JSON code can create it without an outer instance.
     */
    public static class RequestHeader {
        @JSONField(name = "action")
        public String action;

        @JSONField(name = "namespace")
        public String namespace;

        @JSONField(name = "userId")
        public String userId;

        @JSONField(name = "timestamp")
        public long timestamp;

        @JSONField(name = "messageId")
        public String messageId;

        @JSONField(name = "action")
        public String getAction() {
            return action;
        }

        @JSONField(name = "namespace")
        public String getNamespace() {
            return namespace;
        }

        @JSONField(name = "userId")
        public String getUserId() {
            return userId;
        }

        @JSONField(name = "timestamp")
        public long getTimestamp() {
            return timestamp;
        }

        @JSONField(name = "messageId")
        public String getMessageId() {
            return messageId;
        }
    }
}
