/*
 * Adds to SingleCard a list of DisplayItemModel entries, stored as the reference given to the
 * setter, and appends that list after the parent's text in toString.
 */
package com.huawei.hilink.framework.dsl.template.single.model;

import com.huawei.hilink.framework.dsl.material.view.SingleCard;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;

import java.util.List;

import unnamed.ListFormatUtil;

public class SingleModel extends SingleCard {
    private List<DisplayItemModel> uiList;

    public List<DisplayItemModel> getUiList() {
        return uiList;
    }

    public void setUiList(List<DisplayItemModel> uiList) {
        this.uiList = uiList;
    }

    @Override
    public String toString() {
        return ListFormatUtil.format(
            new StringBuilder("SingleModel{").append(super.toString()).append(", mUiList='"), uiList, "'}");
    }
}
