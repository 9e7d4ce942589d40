/*
 * Holds one express-delivery card payload that fastjson maps to and from JSON: a list of bound
 * parcel records, a separate received-parcel record, and two flags for binding and login state.
 * Each public field is paired with a getter and setter that carry the same @JSONField name, so the
 * field and its accessors resolve to a single JSON key.
 */
package com.huawei.hilink.framework.kit.entity.express;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 快递信息实体类
 */
public class ExpressCardEntity {
    /**
     * 已绑定的快递信息
     */
    @JSONField(name = "expressData")
    public List<ExpressInfoEntity> expressData;

    /**
     * 是否已绑定快递
     */
    @JSONField(name = "bind")
    public boolean bind;

    /**
     * 是否已登录
     */
    @JSONField(name = "login")
    public boolean login;

    /**
     * 已收到的快递信息
     */
    @JSONField(name = "receivedInfo")
    public ExpressInfoEntity receivedInfo;

    @JSONField(name = "expressData")
    public void setExpressData(List<ExpressInfoEntity> expressData) {
        this.expressData = expressData;
    }

    @JSONField(name = "expressData")
    public List<ExpressInfoEntity> getExpressData() {
        return expressData;
    }

    /**
     * Without the annotation, fastjson would derive the key "isBind" from this getter's name; the
     * name attribute keeps the key as "bind", matching the field.
     */
    @JSONField(name = "bind")
    public boolean getIsBind() {
        return bind;
    }

    @JSONField(name = "bind")
    public void setIsBind(boolean bind) {
        this.bind = bind;
    }

    /**
     * As with bind, the annotation keeps the key "login" rather than the "isLogin" that the getter
     * name would give.
     */
    @JSONField(name = "login")
    public boolean getIsLogin() {
        return login;
    }

    @JSONField(name = "login")
    public void setIsLogin(boolean isLogin) {
        this.login = isLogin;
    }

    @JSONField(name = "receivedInfo")
    public ExpressInfoEntity getReceivedInfo() {
        return receivedInfo;
    }

    @JSONField(name = "receivedInfo")
    public void setReceivedInfo(ExpressInfoEntity receivedInfo) {
        this.receivedInfo = receivedInfo;
    }
}
