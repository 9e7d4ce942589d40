/*
 * Builds the "REVERSAL" template view. It wraps the template and device entities in a
 * ReversalModel, inflates the reversal layout into the parent, and initialises a ReversalViewModel
 * with the model and callback. One overload takes these values directly and checks only the UI
 * type. The other unpacks a TemplateInitParam and rejects a null param or any null value it reads.
 * It also forwards the param's visible tag and root view to the view model.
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
import com.huawei.hilink.framework.templateui.buildview.model.ReversalModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.reversalview.ReversalViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

public class ReversalFactory implements TempleViewFactory {
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity childEntity, HiLinkDeviceEntity entity, TemplateViewCallback templateViewCallback) {
        // A UI type other than "REVERSAL", null included, yields null and leaves the parent
        // unchanged.
        if (!TextUtils.equals(childEntity.getUiType(), "REVERSAL")) {
            return null;
        }
        ReversalModel model = new ReversalModel(childEntity, entity);
        // Inflated with attachToRoot false so the returned object is the new view, which addView
        // then places in the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.view_reversal, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ReversalViewModel(context, view);
        viewModel.initViewModel(model, templateViewCallback);
        return viewModel;
    }
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        ViewGroup parent = param.getViewGroup();
        Context context = param.getContext();
        BaseTemplateEntity childEntity = param.getTemplateEntity();
        HiLinkDeviceEntity entity = param.getEntity();
        // Nothing is inflated or added when any of these is null; the method just returns null.
        if (context == null || parent == null || entity == null || childEntity == null) {
            return null;
        }
        if (!TextUtils.equals(childEntity.getUiType(), "REVERSAL")) {
            return null;
        }
        ReversalModel model = new ReversalModel(childEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_reversal, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ReversalViewModel(context, view);
        // Set before initViewModel, so the view model already holds the visible tag and root view
        // when it is initialised.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(model, param.getCallback());
        return viewModel;
    }
}
