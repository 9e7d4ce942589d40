/*
 * Builds the plain enumeration control for templates whose UI type is exactly "ENUM". Both
 * overloads check the type, build an EnumModel from the template and device entities, inflate
 * view_enum, add it to the parent, and initialize a new EnumViewModel with the model and callback.
 * The TemplateInitParam overload also rejects null inputs and applies the visible tag and root
 * view first.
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
import com.huawei.hilink.framework.templateui.buildview.model.EnumModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.enumview.EnumViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 枚举工厂类<br>
 *
 */
public class EnumFactory implements TempleViewFactory {
    /**
     * 初始化枚举ViewModel
     *
     * @return viewModel
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent,
        BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity, TemplateViewCallback callback) {
        // Only the exact string "ENUM" passes. Types like "ENUM_MODE" or "ENUM_FUNCTION" return
        // null even though they start with it, as does a null uiType.
        if (!TextUtils.equals(templateEntity.getUiType(), "ENUM")) {
            return null;
        }
        EnumModel curModel = new EnumModel(templateEntity, hilinkDeviceEntity);
        // Inflating without attaching returns the new view. addView then puts it at the end of the
        // parent's children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_enum, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new EnumViewModel(context, view);
        viewModel.initViewModel(curModel, callback);
        return viewModel;
    }

    /**
     * 初始化枚举ViewModel
     *
     * @param param TemplateInitParam
     * @return viewModel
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
        // Any null among the four inputs yields null, and nothing is inflated or added.
        if (context == null || parent == null || entity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "ENUM")) {
            return null;
        }
        EnumModel curModel = new EnumModel(templateEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_enum, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new EnumViewModel(context, view);
        // Setting these before initViewModel means they are already in place while the view model
        // initializes.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(curModel, param.getCallback());
        return viewModel;
    }
}
