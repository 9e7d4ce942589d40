/*
 * Extends the multifunction card data with the current multi-step status. It holds a path that
 * locates the status in the device services and the integer read from that path. The view model
 * uses this integer to choose which commands to show and send.
 */
package com.huawei.hilink.framework.dsl.template.multifunction.model;

import com.huawei.hilink.framework.dsl.material.view.MultifunctionCard;

/**
 * Description: 卡片数据 MultifunctionModel
 */
public class MultifunctionModel extends MultifunctionCard {
    /**
     * Path used to read the status value from the device services
     */
    public String statusPath;

    /**
     * Current status value
     */
    public int statusValue;

    public String getStatusPath() {
        return statusPath;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusPath(String statusPath) {
        this.statusPath = statusPath;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    /**
     * Appends the parent card text and then both status fields. For example, path "a/b" with value
     * 2 ends in ", mStatusPath='a/b', mStatusValue='2'}".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MultifunctionModel{");
        sb.append(super.toString());
        sb.append(", mStatusPath='");
        sb.append(statusPath);
        sb.append("', mStatusValue='");
        sb.append(statusValue);
        sb.append("'}");
        return sb.toString();
    }
}
