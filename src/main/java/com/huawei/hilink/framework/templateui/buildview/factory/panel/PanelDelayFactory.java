/*
 * Connects DELAY templates to DelayModel and PanelDelayViewModel over the view_delay layout. The
 * checks, inflation and binding come from PanelCardFactory.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.DelayModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.delayview.PanelDelayViewModel;

/**
 * Panel card of ui type DELAY.
 */
public class PanelDelayFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // A template whose ui type differs from this exact string gets no card and no added view.
        return "DELAY";
    }

    @Override
    public int getLayoutId() {
        // Inflated into the parent with its layout params, then added once.
        return R.layout.view_delay;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Only reached after the view model is created, so a rejected template never builds a
        // model.
        return new DelayModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Wraps the view already placed in the parent.
        return new PanelDelayViewModel(context, view);
    }
}
