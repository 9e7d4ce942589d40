/*
 * Shared base for panel card factories: a subclass supplies a ui type, a layout id, a model
 * builder and a view-model builder. Both initViewModel overloads go through createCard, which
 * checks the inputs, inflates the layout into the parent and creates the view model. The model is
 * built and bound with the callback only after a view model comes back, so createModel is never
 * called for a rejected template.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.TempleViewFactory;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * Builds a panel card: the model of one ui type, that type's layout and its panel view model.
 * Returns null, leaving the parent unchanged, for missing inputs or another ui type.
 */
public abstract class PanelCardFactory implements TempleViewFactory {
    public abstract String getUiType();

    public abstract int getLayoutId();

    public abstract BaseModel createModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity entity);

    public abstract BaseViewModel createViewModel(Context context, View view);

    /**
     * Older entry point: it builds the same card but does not set the visible tag or the root view
     * that the parameter-object overload sets.
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity templateEntity,
        HiLinkDeviceEntity entity, TemplateViewCallback callback) {
        BaseViewModel viewModel = createCard(context, parent, templateEntity, entity);
        if (viewModel != null) {
            viewModel.initViewModel(createModel(templateEntity, entity), callback);
        }
        return viewModel;
    }

    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        // A null parameter object is treated like any failed check: null is returned and nothing
        // is inflated.
        if (param == null) {
            return null;
        }
        BaseViewModel viewModel = createCard(param.getContext(), param.getViewGroup(), param.getTemplateEntity(),
            param.getEntity());
        if (viewModel != null) {
            // Visible tag and root view are set before initViewModel, so they are already in place
            // when the model is bound.
            viewModel.setVisibleTag(param.getVisibleTag());
            viewModel.setRootView(param.getRootView());
            viewModel.initViewModel(createModel(param.getTemplateEntity(), param.getEntity()), param.getCallback());
        }
        return viewModel;
    }

    private BaseViewModel createCard(Context context, ViewGroup parent, BaseTemplateEntity templateEntity,
        HiLinkDeviceEntity entity) {
        // The ui type comparison is exact and case-sensitive. For example, a template with ui type
        // "enum" is rejected by a factory that returns "ENUM".
        if (context == null || parent == null || entity == null || templateEntity == null
            || !TextUtils.equals(templateEntity.getUiType(), getUiType())) {
            return null;
        }
        // Inflating with attachToRoot false applies the parent's layout params without attaching
        // the view, so the explicit addView attaches it exactly once.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        parent.addView(view);
        return createViewModel(context, view);
    }
}
