/*
 * Supplies what a panel card for reversal templates needs: its type string, layout, a
 * ReversalModel built from the template and device entities, and a PanelReversalViewModel for a
 * given view. The factory holds no state, so each call returns a new model or view model.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.ReversalModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.reversalview.PanelReversalViewModel;

/**
 * Panel card of ui type REVERSAL.
 */
public class PanelReversalFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // This is a literal string with no shared constant, and it must stay distinct from the
        // other panel factories' types such as "PROGRESS".
        return "REVERSAL";
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_reversal;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // The template entity and the device entity are both handed to the model, which reads its
        // data from them.
        return new ReversalModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        return new PanelReversalViewModel(context, view);
    }
}
