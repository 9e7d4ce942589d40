/*
 * Keeps extra status for a content entry: a battery level, a noise-cancelling state, a connection
 * state and a type string, all read and written as JSON through the annotated accessors.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.IntSuffixAppender;

public class ContentExtendInfo implements Serializable {
    private static final long serialVersionUID = 3108662149654825684L;

    /**
     * 电量
     */
    @JSONField(name = "battery")
    private int mBattery;

    /**
     * 降噪状态
     */
    private int mAnc;

    /**
     * 连接状态
     */
    @JSONField(name = "connection")
    private int mConnection;

    /**
     * 类型
     */
    @JSONField(name = "type")
    private String mType;

    /**
     * The field itself has no JSONField annotation, so its JSON key ANC, in capitals, comes only
     * from this getter and the matching setter. Renaming or dropping either annotation changes how
     * the value is read or written.
     */
    @JSONField(name = "ANC")
    public int getAnc() {
        return mAnc;
    }

    @JSONField(name = "battery")
    public int getBattery() {
        return mBattery;
    }

    @JSONField(name = "connection")
    public int getConnection() {
        return mConnection;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "ANC")
    public void setAnc(int anc) {
        this.mAnc = anc;
    }

    @JSONField(name = "battery")
    public void setBattery(int battery) {
        this.mBattery = battery;
    }

    @JSONField(name = "connection")
    public void setConnection(int connection) {
        this.mConnection = connection;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        // Appends battery, type and the label for connection; mAnc is not part of the string.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ContentExtendInfo{")
                .append(", battery=").append(mBattery)
                .append("type='").append(mType).append('\'')
                .append(", connection=");
        // The builder, mConnection and the closing brace are passed to
        // IntSuffixAppender.appendIntAndChar, and its result is returned.
        return IntSuffixAppender.appendIntAndChar(stringBuilder, mConnection, '}');
    }
}
