package com.huawei.hilink.framework.dsl.template.startstop.model;

import com.huawei.hilink.framework.dsl.material.view.StartStopCard;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;

import java.util.List;

/**
 * Start-stop card model: the card plus the display item of each command for the current status.
 */
public class StartStopModel extends StartStopCard {
    public List<DisplayItemModel> uiList;

    public List<DisplayItemModel> getUiList() {
        return uiList;
    }

    public void setUiList(List<DisplayItemModel> uiList) {
        this.uiList = uiList;
    }

    @Override
    public String toString() {
        return "StartStopModel{" + super.toString() + ", mUiList='" + uiList + '\'' + '}';
    }
}
