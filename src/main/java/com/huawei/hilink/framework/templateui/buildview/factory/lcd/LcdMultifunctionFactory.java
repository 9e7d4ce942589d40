/*
 * Builds the multi-function card for screen devices. Both initViewModel overloads require a
 * non-null context, parent, device and template, and the template's UI type must be
 * "MULTIFUNCTION". The template and device go into a MultifunctionModel, and the car or LCD
 * multifunction layout is inflated and appended to the parent. An LcdMultifunctionViewModel then
 * binds the model to the callback. The TemplateInitParam overload also sets the visible tag and
 * root view before binding. If any check fails, null is returned and nothing is inflated.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.lcd;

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
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.multifunctionview.LcdMultifunctionViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 荧幕设备多路功能卡片
 *
 */
public class LcdMultifunctionFactory implements TempleViewFactory {
    /**
     * Loose-argument form. The view model is bound without a visible tag or root view.
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup viewGroup, BaseTemplateEntity templateEntity,
                                       HiLinkDeviceEntity entity, TemplateViewCallback viewCallback) {
        // A null UI type never matches, because TextUtils.equals handles null without throwing.
        if (context != null && viewGroup != null && entity != null && templateEntity != null &&
                TextUtils.equals(templateEntity.getUiType(), "MULTIFUNCTION")) {
            MultifunctionModel multifunctionModel = new MultifunctionModel(templateEntity, entity);
            // 按是否为车机设备区分不同布局UI
            View multifunctionView = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar()
                    ? R.layout.view_car_multifunction : R.layout.view_lcd_multifunction, viewGroup, false);
            // The view is inflated without attaching so that the parent's layout params apply,
            // then it is added explicitly. Leaving this out would leave the card off screen.
            viewGroup.addView(multifunctionView);
            BaseViewModel multifunctionViewModel = new LcdMultifunctionViewModel(context, multifunctionView);
            // Binding comes after the view is attached, so the view model works on a view that is
            // already in place.
            multifunctionViewModel.initViewModel(multifunctionModel, viewCallback);
            return multifunctionViewModel;
        }
        // Null signals an unsupported or incomplete input to the caller.
        return null;
    }

    /**
     * Same construction path, with the inputs taken from the parameter object. A null object
     * short-circuits to null.
     */
    @Override
    public BaseViewModel initViewModel(TemplateInitParam templateInitParam) {
        if (templateInitParam == null) {
            return null;
        }
        Context context = templateInitParam.getContext();
        ViewGroup viewGroup = templateInitParam.getViewGroup();
        BaseTemplateEntity templateEntity = templateInitParam.getTemplateEntity();
        HiLinkDeviceEntity entity = templateInitParam.getEntity();
        if (context != null && viewGroup != null && entity != null && templateEntity != null &&
                TextUtils.equals(templateEntity.getUiType(), "MULTIFUNCTION")) {
            MultifunctionModel multifunctionModel = new MultifunctionModel(templateEntity, entity);
            // 按是否为车机设备区分不同布局UI
            View multifunctionView = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar()
                    ? R.layout.view_car_multifunction : R.layout.view_lcd_multifunction, viewGroup, false);
            viewGroup.addView(multifunctionView);
            BaseViewModel multifunctionViewModel = new LcdMultifunctionViewModel(context, multifunctionView);
            // Visible tag and root view are applied before binding. No big-card flag is forwarded
            // by this factory.
            multifunctionViewModel.setVisibleTag(templateInitParam.getVisibleTag());
            multifunctionViewModel.setRootView(templateInitParam.getRootView());
            multifunctionViewModel.initViewModel(multifunctionModel, templateInitParam.getCallback());
            return multifunctionViewModel;
        }
        return null;
    }
}
