/*
 * Builds the enum-mode control card for screen devices. Both initViewModel overloads check their
 * inputs and the template's UI type, wrap the template and device in an EnumModeModel, and inflate
 * a car or LCD layout. Each adds that layout to the given parent and then binds the model and
 * callback through an LcdModeViewModel. The TemplateInitParam overload also copies the visible
 * tag, root view and big-card flag onto the view model before binding. Any missing input or other
 * UI type yields null, and nothing is added to the parent.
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
import com.huawei.hilink.framework.templateui.buildview.model.EnumModeModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.modeview.LcdModeViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 荧幕设备模式
 *
 */
public class LcdModeTemplateFactory implements TempleViewFactory {
    /**
     * Builds the card from loose arguments. It sets no visible tag, root view or big-card flag on
     * the view model.
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup viewGroup, BaseTemplateEntity templateEntity,
                                       HiLinkDeviceEntity entity, TemplateViewCallback viewCallback) {
        // TextUtils.equals treats a null UI type as unequal, so a template with no UI type ends in
        // null like any other non-"ENUM_MODE" type.
        if (context != null && viewGroup != null && entity != null && templateEntity != null &&
                TextUtils.equals(templateEntity.getUiType(), "ENUM_MODE")) {
            EnumModeModel enumModeModel = new EnumModeModel(templateEntity, entity);
            // 按是否为车机设备区分不同布局UI
            View lcdModeView = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar()
                    ? R.layout.view_car_enum_mode : R.layout.view_lcd_enum_mode, viewGroup,  false);
            // The view is inflated with attachToRoot false, so the parent only supplies its layout
            // params, and it is attached here. The view model is created for a view that is
            // already in the hierarchy.
            viewGroup.addView(lcdModeView);
            BaseViewModel mLcdModelViewModel = new LcdModeViewModel(context, lcdModeView);
            // Binding is the last step, so the view model gets its model and callback only after
            // its view exists and is attached.
            mLcdModelViewModel.initViewModel(enumModeModel, viewCallback);
            return mLcdModelViewModel;
        }
        // Null tells the caller that this factory did not handle the input.
        return null;
    }

    /**
     * Same flow as the other overload, but the inputs come from one parameter object. A null
     * object returns null at once.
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
                TextUtils.equals(templateEntity.getUiType(), "ENUM_MODE")) {
            EnumModeModel enumModeModel = new EnumModeModel(templateEntity, entity);
            // 按是否为车机设备区分不同布局UI
            View lcdModeView = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar()
                    ? R.layout.view_car_enum_mode : R.layout.view_lcd_enum_mode, viewGroup,  false);
            viewGroup.addView(lcdModeView);
            BaseViewModel mLcdModelViewModel = new LcdModeViewModel(context, lcdModeView);
            // These three setters run before initViewModel, so the values are already in place
            // when the model is bound.
            mLcdModelViewModel.setVisibleTag(templateInitParam.getVisibleTag());
            mLcdModelViewModel.setRootView(templateInitParam.getRootView());
            mLcdModelViewModel.setBigCard(templateInitParam.isBigCard());
            mLcdModelViewModel.initViewModel(enumModeModel, templateInitParam.getCallback());
            return mLcdModelViewModel;
        }
        return null;
    }
}
