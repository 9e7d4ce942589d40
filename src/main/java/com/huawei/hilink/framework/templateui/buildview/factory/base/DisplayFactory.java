/*
 * Builds the display control for templates whose UI type is exactly "DISPLAY". Both overloads
 * check the type, then wrap the template and device entities in a DisplayModel and inflate
 * view_display. The view is appended to the parent before a new DisplayViewModel is built around
 * it and initialized with the model and callback. The TemplateInitParam overload returns null on
 * any missing input and forwards the visible tag and root view before initializing.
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
import com.huawei.hilink.framework.templateui.buildview.model.DisplayModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.displayview.DisplayViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 显示工厂类<br>
 *
 */
public class DisplayFactory implements TempleViewFactory {
    /**
     * 初始化模板ViewModel
     *
     * @param context 上下文对象
     * @param parent parent
     * @param templateEntity 模板Bean
     * @param hilinkDeviceEntity 设备实体对象
     * @param callback 回调函数
     * @return 逻辑类
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity templateEntity,
        HiLinkDeviceEntity hilinkDeviceEntity, TemplateViewCallback callback) {
        // A mismatched or null uiType gives null without inflating anything. The match is
        // case-sensitive, so "display" is rejected. This overload relies on templateEntity being
        // non-null.
        if (!TextUtils.equals(templateEntity.getUiType(), "DISPLAY")) {
            return null;
        }
        DisplayModel curModel = new DisplayModel(templateEntity, hilinkDeviceEntity);
        // With attachToRoot false the inflater returns the new view instead of the parent. addView
        // then attaches it exactly once, as the parent's last child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_display, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new DisplayViewModel(context, view);
        viewModel.initViewModel(curModel, callback);
        return viewModel;
    }

    /**
     * 初始化Display方法
     *
     * @param param TemplateInitParam
     * @return 返回viewModel
     */
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        Context context = param.getContext();
        ViewGroup parent = param.getViewGroup();
        HiLinkDeviceEntity hiLinkDeviceEntity = param.getEntity();
        BaseTemplateEntity templateEntity = param.getTemplateEntity();
        // The view is only built when context, parent, device entity and template are all
        // non-null. Otherwise null comes back with the parent unchanged.
        if (context == null || parent == null || hiLinkDeviceEntity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "DISPLAY")) {
            return null;
        }
        DisplayModel curModel = new DisplayModel(templateEntity, hiLinkDeviceEntity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_display, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new DisplayViewModel(context, view);
        // The visible tag and root view are set ahead of initViewModel so they already hold during
        // initialization.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(curModel, param.getCallback());
        return viewModel;
    }
}
