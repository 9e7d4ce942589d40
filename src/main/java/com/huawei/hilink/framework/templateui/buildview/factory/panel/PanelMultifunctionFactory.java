/*
 * Connects MULTIFUNCTION templates to MultifunctionModel and MultifunctionViewModel over the
 * view_multifunction layout. PanelCardFactory handles the input checks, inflation and binding.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.MultifunctionModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.multifunctionview.MultifunctionViewModel;

/**
 * Panel card of ui type MULTIFUNCTION.
 */
public class PanelMultifunctionFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // Must equal the template's ui type exactly, and any mismatch gives null with no view
        // added.
        return "MULTIFUNCTION";
    }

    @Override
    public int getLayoutId() {
        // Inflated with the parent's layout params, then added to the parent once.
        return R.layout.view_multifunction;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Reached only after the view model was created, with the checked template and device.
        return new MultifunctionModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Wraps the inflated view, which is already attached to the parent.
        return new MultifunctionViewModel(context, view);
    }
}
