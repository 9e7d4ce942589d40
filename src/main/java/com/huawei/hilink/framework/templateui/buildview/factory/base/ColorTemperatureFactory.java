/*
 * Builds the colour temperature control for templates whose UI type is exactly
 * "COLOR_TEMPERATURE". Each call checks the type, wraps the template and device entities in a
 * ColorTemperatureModel, inflates the shared view_color_progress layout into the parent, and binds
 * it through a new ColorTemperaturViewModel. The TemplateInitParam overload also rejects null
 * inputs and forwards the visible tag and root view before initialization.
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
import com.huawei.hilink.framework.templateui.buildview.model.ColorTemperatureModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.ColorTemperaturViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 模板（渐变颜色）色温工厂类初始化类<br>
 *
 */
public class ColorTemperatureFactory implements TempleViewFactory {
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
        // The comparison is exact and handles null. A template typed "COLOUR" returns null here,
        // because ColorProgressFactory accepts that type instead. No argument is null-checked in
        // this overload, so templateEntity must be non-null.
        if (!TextUtils.equals(templateEntity.getUiType(), "COLOR_TEMPERATURE")) {
            return null;
        }
        ColorTemperatureModel curModel = new ColorTemperatureModel(templateEntity, hilinkDeviceEntity);
        // The gradient progress layout is reused, so only the model and view model classes set
        // temperature apart from plain colour progress.
        View view = LayoutInflater.from(context).inflate(R.layout.view_color_progress, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ColorTemperaturViewModel(context, view);
        viewModel.initViewModel(curModel, callback);
        return viewModel;
    }

    /**
     * 初始化模板ViewModel
     *
     * @param param TemplateInitParam
     * @return 逻辑类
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
        // Any missing context, parent, device entity or template gives null before inflation, so
        // nothing is added to the parent.
        if (context == null || parent == null || entity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "COLOR_TEMPERATURE")) {
            return null;
        }
        ColorTemperatureModel curModel = new ColorTemperatureModel(templateEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_color_progress, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ColorTemperaturViewModel(context, view);
        // The visible tag and root view are applied before initViewModel so initialization already
        // sees them.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(curModel, param.getCallback());
        return viewModel;
    }
}
