/*
 * Data holder for an identify string, a message id and a timeout, mapped by fastjson to JSON keys
 * of the same names through annotations on both the fields and the accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class JsonMessage {
    /**
     * 标识
     */
    @JSONField(name = "identify")
    public String identify;
    /**
     * 消息id
     */
    @JSONField(name = "msgId")
    public int msgId;
    /**
     * 超时时间
     */
    @JSONField(name = "timeout")
    public int timeout;

    public JsonMessage() {
    }

    /**
     * The int argument is ignored; the fields keep their defaults of null and zero.
     */
    public JsonMessage(int i) {
    }

    @JSONField(name = "identify")
    public String getIdentify() {
        return identify;
    }

    @JSONField(name = "msgId")
    public int getMsgId() {
        return msgId;
    }

    @JSONField(name = "timeout")
    public int getTimeout() {
        return timeout;
    }

    @JSONField(name = "identify")
    public void setIdentify(String identify) {
        this.identify = identify;
    }

    @JSONField(name = "msgId")
    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @JSONField(name = "timeout")
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
