/*
 * Builds the enumerated function control for templates whose UI type is exactly "ENUM_FUNCTION".
 * Both overloads check the type, wrap the template and device entities in an EnumFunctionModel,
 * inflate view_enum_function, append it to the parent, and initialize a new EnumFunctionViewModel
 * with the model and callback. The TemplateInitParam overload also null-checks its inputs and
 * forwards the visible tag and root view before initialization.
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
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.enumfunction.EnumFunctionViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 枚举功能工厂类<br>
 *
 */
public class EnumFunctionFactory implements TempleViewFactory {
    /**
     * 初始化枚举功能ViewModel
     *
     * @return viewModel
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity templateEntity,
        HiLinkDeviceEntity hilinkDeviceEntity, TemplateViewCallback callback) {
        // The case-sensitive, null-safe comparison returns null for every other type, including
        // "ENUM". templateEntity must be non-null here.
        if (!TextUtils.equals(templateEntity.getUiType(), "ENUM_FUNCTION")) {
            return null;
        }
        EnumFunctionModel curModel = new EnumFunctionModel(templateEntity, hilinkDeviceEntity);
        // attachToRoot is false, so the inflated function view is returned with layout params
        // sized for the parent. The addView below attaches it once.
        View view = LayoutInflater.from(context).inflate(R.layout.view_enum_function, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new EnumFunctionViewModel(context, view);
        viewModel.initViewModel(curModel, callback);
        return viewModel;
    }

    /**
     * Reads context, parent, template and device entity from the parameter object, returns null if
     * any is missing or the type differs, and otherwise builds the same view as the other overload
     * with the visible tag and root view added.
     */
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        Context context = param.getContext();
        ViewGroup parent = param.getViewGroup();
        BaseTemplateEntity templateEntity = param.getTemplateEntity();
        HiLinkDeviceEntity entity = param.getEntity();
        // Every value is checked before inflation, so a null leaves the parent unchanged.
        if (context == null || parent == null || entity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "ENUM_FUNCTION")) {
            return null;
        }
        EnumFunctionModel curModel = new EnumFunctionModel(templateEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_enum_function, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new EnumFunctionViewModel(context, view);
        // The tag and root view go in before initViewModel so initialization already has them.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(curModel, param.getCallback());
        return viewModel;
    }
}
