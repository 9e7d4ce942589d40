/*
 * Extends the display card with the list of items to show, adding only that list and its accessors
 * to what DisplayCard holds.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

import com.huawei.hilink.framework.dsl.material.view.DisplayCard;

import java.util.List;

public class DisplayModel extends DisplayCard {
    /**
     * Null until set; the list is stored, not copied, so later edits by the caller show here.
     */
    public List<DisplayItemModel> uiList;

    public List<DisplayItemModel> getUiList() {
        return uiList;
    }

    /**
     * 设置显示项列表
     *
     * @param uiList uiList
     */
    public void setUiList(List<DisplayItemModel> uiList) {
        this.uiList = uiList;
    }

    @Override
    public String toString() {
        return "DisplayModel{" +
                super.toString() +
                ", mUiList='" + uiList + '\'' +
                '}';
    }
}
