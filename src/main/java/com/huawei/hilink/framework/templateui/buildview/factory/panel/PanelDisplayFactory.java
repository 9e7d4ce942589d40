/*
 * Connects DISPLAY templates to DisplayModel and PanelDisplayViewModel over the view_display
 * layout. The input checks, inflation and binding are inherited from PanelCardFactory.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.displayview.PanelDisplayViewModel;

/**
 * Panel card of ui type DISPLAY.
 */
public class PanelDisplayFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // Must match the template's ui type exactly and case-sensitively, or no card is built.
        return "DISPLAY";
    }

    @Override
    public int getLayoutId() {
        // Inflated with the parent's layout params and added to the parent once.
        return R.layout.view_display;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Built after the view model exists and then bound to it with the callback.
        return new DisplayModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Wraps the inflated view, which is already in the parent.
        return new PanelDisplayViewModel(context, view);
    }
}
