/*
 * Holds the package name, device id and push switch used to set up a push channel; each getter,
 * setter and field carries a fastjson JSONField annotation naming the same JSON key, and toString
 * builds a labelled one-line summary from the three values.
 */
package com.huawei.hilink.framework.iotplatform.push.entity;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.NumberSuffixAppender;
import unnamed.ToStringUtil;

/**
 * 设置推送通道的实体
 *
 */
public class PushEntity {
    public static final String TAG = "PushEntity";

    /**
     * 应用包名
     */
    @JSONField(name = "pkgName")
    public String pkgName;

    /**
     * 当前手机唯一id
     */
    @JSONField(name = "deviceID")
    public String deviceId;

    /**
     * 推送开关
     */
    @JSONField(name = "noPush")
    public int noPush;

    /**
     * 获取设备id
     *
     * @return 设备id
     */
    @JSONField(name = "deviceID")
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取推送开关
     *
     * @return 推送开关
     */
    @JSONField(name = "noPush")
    public int getNoPush() {
        return noPush;
    }

    /**
     * 获取应用包名
     *
     * @return 应用包名
     */
    @JSONField(name = "pkgName")
    public String getPkgName() {
        return pkgName;
    }

    /**
     * 设置设备id
     *
     * @param udid 当前手机唯一id
     */
    @JSONField(name = "deviceID")
    public void setDeviceId(String udid) {
        this.deviceId = udid;
    }

    /**
     * 设置推送开关
     *
     * @param transmitOnly 推送开关
     */
    @JSONField(name = "noPush")
    public void setNoPush(int transmitOnly) {
        this.noPush = transmitOnly;
    }

    /**
     * 设置应用包名
     *
     * @param pkgName 应用包名
     */
    @JSONField(name = "pkgName")
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        // TAG is the prefix of the summary text.
        StringBuilder sb = new StringBuilder(TAG);
        sb.append("{mPkgName=");
        // Each literal holds the label of the following field, so these calls must stay in field
        // order; the last literal closes the brace.
        ToStringUtil.appendWithSuffix(pkgName, sb, "', mDeviceId='");
        ToStringUtil.appendWithSuffix(deviceId, sb, "', mNoPush='");
        return NumberSuffixAppender.appendPair(sb, noPush, "'}");
    }
}
