/*
 * Models a list of notification switches, each pairing a type id with an integer switch state and
 * a notification type, serialized by fastjson under the key switchs. The list starts as an empty
 * ArrayList, so a fresh instance, or a payload without the key, yields an empty list rather than
 * null.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 各项开关信息实体
 *
 */
public class NotifySettingsEntity {
    /**
     * 开关列表
     */
    @JSONField(name = "switchs")
    public List<SwitchInfo> switchs = new ArrayList<>();

    /**
     * Returns the live list, so adding or removing items changes this entity. setSwitchList can
     * replace the list with null, after which callers must check for it.
     */
    @JSONField(name = "switchs")
    public List<SwitchInfo> getSwitchList() {
        return switchs;
    }

    @JSONField(name = "switchs")
    public void setSwitchList(List<SwitchInfo> switchs) {
        this.switchs = switchs;
    }

    /**
     * 开关项
     */
    public static class SwitchInfo {
        /**
         * 类型标识
         */
        @JSONField(name = "id")
        public String id;

        /**
         * 通知开关
         */
        @JSONField(name = "notifySwitch")
        public int notifySwitch;

        /**
         * 通知类型
         */
        @JSONField(name = "notifyType")
        public String notifyType;

        @JSONField(name = "id")
        public String getId() {
            return id;
        }

        /**
         * notifySwitch is a primitive int, so it stays 0 when the key is absent.
         */
        @JSONField(name = "notifySwitch")
        public int getNotifySwitch() {
            return notifySwitch;
        }

        @JSONField(name = "notifyType")
        public String getNotifyType() {
            return notifyType;
        }

        @JSONField(name = "id")
        public void setId(String id) {
            this.id = id;
        }

        @JSONField(name = "notifySwitch")
        public void setNotifySwitch(int notifySwitch) {
            this.notifySwitch = notifySwitch;
        }

        @JSONField(name = "notifyType")
        public void setNotifyType(String notifyType) {
            this.notifyType = notifyType;
        }

    }
}
