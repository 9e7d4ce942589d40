/*
 * Holds the reply to an executed control command as a header entity plus a raw body string.
 * fastjson annotations on the fields map them to the JSON keys "header" and "body".
 */
package com.huawei.hilink.framework.kit.entity.event;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 执行结果回复消息体
 */
public class ControlResponse implements Serializable {
    /**
     * Changing this value stops instances written earlier through Java serialization from being
     * read back.
     */
    private static final long serialVersionUID = 3656352781023135069L;
    /**
     * 消息体body
     */
    @JSONField(name = "body")
    private String mBody;

    /**
     * 消息体header
     */
    @JSONField(name = "header")
    private MqttResHeaderEntity mHeader;

    public String getBody() {
        return mBody;
    }

    public MqttResHeaderEntity getHeader() {
        return mHeader;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setHeader(MqttResHeaderEntity mHeader) {
        this.mHeader = mHeader;
    }

    @Override
    public String toString() {
        // Only the header goes into the text form; the body string is never written, however large
        // it is.
        return new StringBuffer("MqttMsg{").append("header=").append(mHeader).append('}').toString();
    }
}
