/*
 * Extends the connect card data with the display item that ConnectViewModel builds from the card
 * content and service values, and adds that item to the string form after the parent's fields.
 */
package com.huawei.hilink.framework.dsl.template.connect.model;

import com.huawei.hilink.framework.dsl.material.view.ConnectCard;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;

public class ConnectModel extends ConnectCard {
    /**
     * 展示控件 mDisplayItemModel
     */
    public DisplayItemModel mDisplayItemModel;

    public DisplayItemModel getDisplayItemModel() {
        return mDisplayItemModel;
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        mDisplayItemModel = displayItemModel;
    }

    @Override
    public String toString() {
        return "ConnectModel{" + super.toString() + ", mDisplayItemModel='" + mDisplayItemModel + '\'';
    }
}
