/*
 * Holds one tracking step, a time string and a message, bound to JSON by fastjson; lists of these
 * sit in ExpressInfoEntity.expressTrace. Both values are strings, so step order comes from list
 * order, not from parsed times.
 */
package com.huawei.hilink.framework.kit.entity.express;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 快递物流信息
 */
public class ExpressTraceEntity {
    /**
     * 快递物流信息中填写时间信息
     */
    @JSONField(name = "expressTime")
    public String expressTime;

    /**
     * 快递物流信息内容
     */
    @JSONField(name = "expressMessage")
    public String expressMessage;

    @JSONField(name = "expressTime")
    public void setExpressTime(String expressTime) {
        this.expressTime = expressTime;
    }

    @JSONField(name = "expressTime")
    public String getExpressTime() {
        return expressTime;
    }

    @JSONField(name = "expressMessage")
    public void setExpressMessage(String expressMessage) {
        this.expressMessage = expressMessage;
    }

    @JSONField(name = "expressMessage")
    public String getExpressMessage() {
        return expressMessage;
    }
}
