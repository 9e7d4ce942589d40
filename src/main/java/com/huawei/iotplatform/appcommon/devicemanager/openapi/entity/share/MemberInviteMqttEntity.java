/*
 * Carries a member-invite message as fastjson maps it: a nickname, a share code and a list of
 * devices, each device a nested id and name pair. Every field and its getter and setter repeat the
 * same JSON name, so fastjson reads and writes the same keys whichever member it binds to.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心mq上报实体类
 *
 */
public class MemberInviteMqttEntity implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7783260028077724916L;

    /**
     * Null when the message has no "devices" key; the getter returns this same list, not a copy.
     */
    @JSONField(name = "devices")
    private List<Devices> mDevices;

    @JSONField(name = "nickName")
    private String mNickName;

    @JSONField(name = "shareCode")
    private String mShareCode;

    @JSONField(name = "devices")
    public List<Devices> getDevices() {
        return mDevices;
    }

    @JSONField(name = "nickName")
    public String getNickName() {
        return mNickName;
    }

    @JSONField(name = "shareCode")
    public String getShareCode() {
        return mShareCode;
    }

    @JSONField(name = "devices")
    public void setDevices(List<Devices> devices) {
        mDevices = devices;
    }

    @JSONField(name = "nickName")
    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    @JSONField(name = "shareCode")
    public void setShareCode(String shareCode) {
        mShareCode = shareCode;
    }

    /**
     * One entry of the "devices" array, holding only a device id and name under their own JSON
     * keys; it is static, so it can be built without an outer instance.
     */
    public static class Devices implements Serializable {

        private static final long serialVersionUID = -4149884180948169480L;

        @JSONField(name = "devId")
        private String mDevId;

        @JSONField(name = "devName")
        private String mDevName;

        @JSONField(name = "devId")
        public String getDevId() {
            return mDevId;
        }

        @JSONField(name = "devName")
        public String getDevName() {
            return mDevName;
        }

        @JSONField(name = "devId")
        public void setDevId(String devId) {
            mDevId = devId;
        }

        @JSONField(name = "devName")
        public void setDevName(String devName) {
            mDevName = devName;
        }

    }
}
