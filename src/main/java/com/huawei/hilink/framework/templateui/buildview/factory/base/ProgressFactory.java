/*
 * Builds the "PROGRESS" template view. It pairs a ProgressModel, built from the template and
 * device entities, with the inflated progress layout through a ProgressViewModel. The view is
 * added to the supplied parent before the view model is initialised with the model and callback.
 * The TemplateInitParam overload additionally null-checks the param and each value it reads from
 * it. It also sets the view model's visible tag and root view first.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.TempleViewFactory;
import com.huawei.hilink.framework.templateui.buildview.model.ProgressModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.ProgressViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

public class ProgressFactory implements TempleViewFactory {
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity childEntity, HiLinkDeviceEntity entity, TemplateViewCallback templateViewCallback) {
        // Only the exact string "PROGRESS" passes; any other UI type, or null, returns null with
        // nothing inflated.
        if (!TextUtils.equals(childEntity.getUiType(), "PROGRESS")) {
            return null;
        }
        ProgressModel model = new ProgressModel(childEntity, entity);
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without attaching it; addView below does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ProgressViewModel(context, view);
        viewModel.initViewModel(model, templateViewCallback);
        return viewModel;
    }
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        Context context = param.getContext();
        ViewGroup parent = param.getViewGroup();
        BaseTemplateEntity childEntity = param.getTemplateEntity();
        HiLinkDeviceEntity entity = param.getEntity();
        // A missing context, parent or entity ends the call with null, and nothing has been
        // inflated at that point.
        if (context == null || parent == null || entity == null || childEntity == null) {
            return null;
        }
        if (!TextUtils.equals(childEntity.getUiType(), "PROGRESS")) {
            return null;
        }
        ProgressModel model = new ProgressModel(childEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_progress, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ProgressViewModel(context, view);
        // These two setters run before initViewModel, so both values are set once initialisation
        // starts.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(model, param.getCallback());
        return viewModel;
    }
}
