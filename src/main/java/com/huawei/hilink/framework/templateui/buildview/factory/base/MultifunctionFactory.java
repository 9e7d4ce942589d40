/*
 * Builds the "MULTIFUNCTION" template view. It wraps the template and device entities in a
 * MultifunctionModel, inflates the single multifunction layout into the parent, and initialises a
 * MultifunctionViewModel with the model and callback. The argument-based overload checks only the
 * UI type. The TemplateInitParam overload first requires the param and its context, parent, device
 * entity and template entity to be non-null. It also copies the param's visible tag and root view
 * into the view model.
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
import com.huawei.hilink.framework.templateui.buildview.model.MultifunctionModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.multifunctionview.MultifunctionViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

public class MultifunctionFactory implements TempleViewFactory {
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity childEntity, HiLinkDeviceEntity entity, TemplateViewCallback templateViewCallback) {

        // A null UI type differs from "MULTIFUNCTION" under TextUtils.equals, so it also gives
        // null.
        if (!TextUtils.equals(childEntity.getUiType(), "MULTIFUNCTION")) {
            return null;
        }
        MultifunctionModel model = new MultifunctionModel(childEntity, entity);
        // One layout serves every device here, with no car variant as in the enum and record
        // factories.
        View view = LayoutInflater.from(context).inflate(R.layout.view_multifunction, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new MultifunctionViewModel(context, view);
        viewModel.initViewModel(model, templateViewCallback);
        return viewModel;
    }
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        BaseTemplateEntity childEntity = param.getTemplateEntity();

        Context context = param.getContext();
        ViewGroup parent = param.getViewGroup();
        HiLinkDeviceEntity entity = param.getEntity();
        // Any null among these returns null before inflation, so no view is added to the parent.
        if (context == null || parent == null || entity == null || childEntity == null ) {
            return null;
        }
        if (!TextUtils.equals(childEntity.getUiType(), "MULTIFUNCTION")) {
            return null;
        }
        MultifunctionModel model = new MultifunctionModel(childEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_multifunction, parent, false);
        // The view is in the parent before the view model is created and initialised against it.
        parent.addView(view);
        BaseViewModel viewModel = new MultifunctionViewModel(context, view);
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(model, param.getCallback());
        return viewModel;
    }
}
