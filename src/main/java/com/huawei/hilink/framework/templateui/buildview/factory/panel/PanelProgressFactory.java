/*
 * Supplies what a panel card for progress templates needs: the type string it answers for, the
 * layout to inflate, a ProgressModel built from the template and device entities, and a
 * PanelProgressViewModel bound to a view. The factory has no fields, so every call returns a new
 * object.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.ProgressModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.PanelProgressViewModel;

/**
 * Panel card of ui type PROGRESS.
 */
public class PanelProgressFactory extends PanelCardFactory {
    @Override
    public String getUiType() {
        // This is a plain literal with no shared constant, so changing it changes which ui type
        // this factory answers for.
        return "PROGRESS";
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_progress;
    }

    @Override
    public BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity) {
        // Each call builds a fresh model from the template definition and the current device
        // entity.
        return new ProgressModel(templateEntity, entity);
    }

    @Override
    public BaseViewModel createViewModel(Context context, View view) {
        // The context and view are passed straight to the new view model.
        return new PanelProgressViewModel(context, view);
    }
}
