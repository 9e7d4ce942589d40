/*
 * Connects ENUM_BUTTON templates to EnumButtonModel and PanelEnumButtonViewModel over the
 * view_enum_button layout. PanelCardFactory performs the checks, inflation and binding.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumButtonModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.enumbutton.PanelEnumButtonViewModel;

/**
 * Panel card of ui type ENUM_BUTTON.
 */
public class PanelEnumButtonFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // Compared exactly with the template's ui type, and a mismatch makes PanelCardFactory
        // return null without touching the parent.
        return "ENUM_BUTTON";
    }

    @Override
    public int getLayoutId() {
        // Inflated with the parent's layout params, then added to it once.
        return R.layout.view_enum_button;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Reached only after the view model was created, with the checked template and device.
        return new EnumButtonModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Wraps the view already added to the parent.
        return new PanelEnumButtonViewModel(context, view);
    }
}
