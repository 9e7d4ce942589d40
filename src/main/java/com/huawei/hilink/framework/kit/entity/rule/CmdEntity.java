/*
 * Holds the command inside a device action: the id of the service it addresses and a free-form
 * message body.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * Command of a device action: the service and the message body sent to it.
 */
public class CmdEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "serviceId")
    private String mServiceId;

    /**
     * Kept as a fastjson JSONObject rather than a typed class, so any keys in the body are carried
     * through without a schema and are read by key at use.
     */
    @JSONField(name = "messageBody")
    private JSONObject mMessageBody;

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    @JSONField(name = "messageBody")
    public JSONObject getMessageBody() {
        return mMessageBody;
    }

    @JSONField(name = "messageBody")
    public void setMessageBody(JSONObject messageBody) {
        mMessageBody = messageBody;
    }
}
