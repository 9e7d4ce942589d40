/*
 * Connects COLOR_TEMPERATURE templates to ColorTemperatureModel and
 * PanelColorTemperatureViewModel. PanelCardFactory does the input checks, inflation and binding.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.ColorTemperatureModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.PanelColorTemperatureViewModel;

/**
 * Panel card of ui type COLOR_TEMPERATURE.
 */
public class PanelColorTemperatureFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // Compared case-sensitively with the template's ui type, and any other value makes
        // PanelCardFactory return null.
        return "COLOR_TEMPERATURE";
    }

    @Override
    public int getLayoutId() {
        // Shared with the COLOUR card, so a change to this layout affects both card types.
        return R.layout.view_color_progress;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Built only once the view model has been created, from the template and device that
        // passed the checks.
        return new ColorTemperatureModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Gets the inflated view after it has been added to the parent.
        return new PanelColorTemperatureViewModel(context, view);
    }
}
