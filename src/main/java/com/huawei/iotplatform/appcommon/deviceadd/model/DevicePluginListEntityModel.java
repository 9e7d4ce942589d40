/*
 * Wraps a list of DevicePluginEntityModel entries with no JSON key annotations. The list starts
 * null and is set only through setPluginList. toString hands the list with a closing '}' to
 * StringBuilderAppender.appendListAndChar and returns the text that call produces.
 */
package com.huawei.iotplatform.appcommon.deviceadd.model;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.util.List;

import unnamed.StringBuilderAppender;

public class DevicePluginListEntityModel extends BaseEntityModel {
    private static final long serialVersionUID = -7207971254050587462L;

    private List<DevicePluginEntityModel> mPluginList;

    public List<DevicePluginEntityModel> getPluginList() {
        return this.mPluginList;
    }

    public void setPluginList(List<DevicePluginEntityModel> pluginList) {
        this.mPluginList = pluginList;
    }

    @Override // com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DevicePluginListEntityModel{");
        sb.append("pluginList=");
        return StringBuilderAppender.appendListAndChar(sb, this.mPluginList, '}');
    }
}
