package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The service path ("sid/characteristic") of a quick menu switch and the values sent to turn it on
 * and off. The values keep whatever JSON type fastjson parsed (number, string or object).
 */
public class SwitchInfo implements Serializable {
    private static final long serialVersionUID = 2808376635120719165L;

    /**
     * 服务路径
     */
    @JSONField(name = "path")
    private String mPath;

    /**
     * 打开指令
     */
    @JSONField(name = "on")
    private Object mOn;

    /**
     * 关闭指令
     */
    @JSONField(name = "off")
    private Object mOff;

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.mPath = path;
    }

    @JSONField(name = "on")
    public Object getOn() {
        return mOn;
    }

    @JSONField(name = "on")
    public void setOn(Object on) {
        this.mOn = on;
    }

    @JSONField(name = "off")
    public Object getOff() {
        return mOff;
    }

    @JSONField(name = "off")
    public void setOff(Object off) {
        this.mOff = off;
    }

    @Override
    public String toString() {
        return "SwitchInfo{path='" + mPath + "', on=" + mOn + ", off=" + mOff + '}';
    }
}
