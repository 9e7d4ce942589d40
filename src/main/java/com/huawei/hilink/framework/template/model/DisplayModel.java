/*
 * Base model extended with a list of display items for a multi-button template; its toString
 * prints only the item list, not the inherited fields.
 */
package com.huawei.hilink.framework.template.model;

import java.util.List;

/**
 * 多按钮模板的模型类
 */
public class DisplayModel extends BaseModel {
    public List<DisplayItemModel> uiList;

    public List<DisplayItemModel> getUiList() {
        return uiList;
    }

    public void setUiList(List<DisplayItemModel> uiList) {
        this.uiList = uiList;
    }

    @Override
    public String toString() {
        return "DisplayModel{"
            + "mUiList='" + uiList + '\''
            + '}';
    }
}
