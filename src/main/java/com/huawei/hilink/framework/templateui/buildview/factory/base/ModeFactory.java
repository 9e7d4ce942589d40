/*
 * Builds the mode selector for templates whose UI type is exactly "ENUM_MODE". Both overloads
 * check the type, wrap the template and device entities in an EnumModeModel, inflate the view_enum
 * layout that EnumFactory also uses, append it to the parent, and initialize a new ModeViewModel
 * with the model and callback. The TemplateInitParam overload also null-checks its inputs and sets
 * the visible tag and root view before initialization.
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
import com.huawei.hilink.framework.templateui.buildview.model.EnumModeModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.modeview.ModeViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 模式工厂类<br>
 *
 */
public class ModeFactory implements TempleViewFactory {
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
        // Only "ENUM_MODE" matches exactly. A plain "ENUM" template returns null here and goes to
        // EnumFactory. templateEntity must be non-null in this overload.
        if (!TextUtils.equals(templateEntity.getUiType(), "ENUM_MODE")) {
            return null;
        }
        EnumModeModel curModel = new EnumModeModel(templateEntity, hilinkDeviceEntity);
        // The layout is the same as the plain enumeration control, so mode behaviour comes from
        // EnumModeModel and ModeViewModel alone. attachToRoot is false, so addView does the
        // attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.view_enum, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ModeViewModel(context, view);
        viewModel.initViewModel(curModel, callback);
        return viewModel;
    }

    /**
     * mode
     *
     * @param param TemplateInitParam
     * @return 返回类
     */
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        BaseTemplateEntity templateEntity = param.getTemplateEntity();
        ViewGroup parent = param.getViewGroup();
        Context context = param.getContext();
        HiLinkDeviceEntity hiLinkDeviceEntity = param.getEntity();
        // Any missing input returns null before inflation, leaving the parent's children as they
        // were.
        if (context == null || parent == null || hiLinkDeviceEntity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "ENUM_MODE")) {
            return null;
        }
        EnumModeModel curModel = new EnumModeModel(templateEntity, hiLinkDeviceEntity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_enum, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ModeViewModel(context, view);
        // The tag and root view are set before initViewModel so they are in place while the mode
        // view model initializes.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(curModel, param.getCallback());
        return viewModel;
    }
}
