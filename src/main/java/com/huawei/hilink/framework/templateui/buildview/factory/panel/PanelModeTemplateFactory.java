/*
 * Connects ENUM_MODE templates to EnumModeModel and PanelModeViewModel. The checks, inflation and
 * binding come from PanelCardFactory.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModeModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.modeview.PanelModeViewModel;

/**
 * Panel card of ui type ENUM_MODE.
 */
public class PanelModeTemplateFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // Compared exactly with the template's ui type, so plain ENUM templates are left to
        // PanelEnumFactory.
        return "ENUM_MODE";
    }

    @Override
    public int getLayoutId() {
        // Reuses the ENUM card's layout; only the model and the view model set this card apart.
        return R.layout.view_enum;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Created only after the view model exists, then bound with the callback.
        return new EnumModeModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Wraps the view already in the parent.
        return new PanelModeViewModel(context, view);
    }
}
