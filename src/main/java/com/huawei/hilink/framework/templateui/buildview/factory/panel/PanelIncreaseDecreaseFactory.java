/*
 * Connects INCREASE_DECREASE templates to IncreaseDecreaseModel and IncreaseDecreaseViewModel over
 * the view_increase_decrease layout. The input checks, inflation and binding are inherited from
 * PanelCardFactory.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.increasedecreaseview.IncreaseDecreaseViewModel;

/**
 * Panel card of ui type INCREASE_DECREASE.
 */
public class PanelIncreaseDecreaseFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // Must match the template's ui type exactly, or PanelCardFactory returns null and the
        // parent is left unchanged.
        return "INCREASE_DECREASE";
    }

    @Override
    public int getLayoutId() {
        // Inflated with the parent's layout params and added once.
        return R.layout.view_increase_decrease;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Built only once the view model exists, from the template and device that passed the
        // checks.
        return new IncreaseDecreaseModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // Wraps the inflated view already added to the parent.
        return new IncreaseDecreaseViewModel(context, view);
    }
}
