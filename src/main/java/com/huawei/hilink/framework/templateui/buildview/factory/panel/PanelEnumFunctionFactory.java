/*
 * Connects ENUM_FUNCTION templates to EnumFunctionModel and PanelEnumFunctionViewModel over the
 * view_enum_function layout. PanelCardFactory handles the checks, inflation and binding.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.enumfunction.PanelEnumFunctionViewModel;

/**
 * Panel card of ui type ENUM_FUNCTION.
 */
public class PanelEnumFunctionFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // Matched exactly and case-sensitively against the template's ui type, and any other type
        // yields null with no view added.
        return "ENUM_FUNCTION";
    }

    @Override
    public int getLayoutId() {
        // Inflated with the parent's layout params, then added to the parent once.
        return R.layout.view_enum_function;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Called only after the view model is created, then bound with the callback.
        return new EnumFunctionModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Wraps the view that has already been placed in the parent.
        return new PanelEnumFunctionViewModel(context, view);
    }
}
