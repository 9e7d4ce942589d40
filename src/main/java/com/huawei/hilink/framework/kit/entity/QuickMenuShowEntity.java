/*
 * Describes one quick menu entry: its text, its icon, a set of service ids and an open status, all
 * bound to JSON keys by fastjson. Text and icon start as "", the id set starts as null and the
 * status starts as -1. These values remain whenever the matching JSON key is missing.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Set;

/**
 * 快捷菜单信息
 *
 */
public class QuickMenuShowEntity {
    /**
     * 快捷菜单显示文字
     */
    @JSONField(name = "text")
    public String text = "";

    /**
     * 快捷菜单图标icon
     */
    @JSONField(name = "icon")
    public String icon = "";

    /**
     * 服务id的集合
     */
    @JSONField(name = "serviceIdList")
    public Set<String> serviceIdList = null;

    /**
     * 开启状态
     */
    public int openStatus = -1;


    @JSONField(name = "icon")
    public String getIcon() {
        return icon;
    }


    @JSONField(name = "openStatus")
    public int getOpenStatus() {
        return openStatus;
    }

    /**
     * getServiceIdList
     *
     * @return Set<String> 服务id的集合
     */
    @JSONField(name = "serviceIdList")
    public Set<String> getServiceIdList() {
        return serviceIdList;
    }

    @JSONField(name = "text")
    public String getText() {
        return text;
    }


    /**
     * setIcon
     *
     * @param icon 图标
     */
    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * setOpenStatus
     *
     * @param openStatus 是开启状态
     */
    @JSONField(name = "openStatus")
    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    /**
     * setServiceIdList
     *
     * @param serviceIdList 服务id的集合
     */
    @JSONField(name = "serviceIdList")
    public void setServiceIdList(Set<String> serviceIdList) {
        this.serviceIdList = serviceIdList;
    }

    /**
     * setText
     *
     * @param text text
     */
    @JSONField(name = "text")
    public void setText(String text) {
        this.text = text;
    }
}
