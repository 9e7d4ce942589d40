/*
 * Connects ENUM templates to EnumModel and PanelEnumViewModel over the view_enum layout. The
 * checks, inflation and binding come from PanelCardFactory.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.enumview.PanelEnumViewModel;

/**
 * Panel card of ui type ENUM.
 */
public class PanelEnumFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // Must equal the template's ui type exactly, or no card is added.
        return "ENUM";
    }

    @Override
    public int getLayoutId() {
        // PanelModeTemplateFactory inflates this same layout for ENUM_MODE, so a change here
        // affects both.
        return R.layout.view_enum;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Built only after the view model exists, from the checked inputs.
        return new EnumModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Wraps the inflated view already in the parent.
        return new PanelEnumViewModel(context, view);
    }
}
