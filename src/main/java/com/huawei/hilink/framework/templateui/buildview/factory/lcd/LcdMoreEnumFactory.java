/*
 * Builds the multi-enum card for screen devices. Each initViewModel overload accepts only a
 * "MORE_ENUM" template with a non-null context, parent and device. It wraps them in a
 * MoreEnumModel, inflates the car or LCD enum layout, appends it to the parent and binds it
 * through an LcdMoreEnumViewModel. The TemplateInitParam overload also passes the visible tag and
 * root view before binding. Otherwise the result is null and the parent is left unchanged.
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
import com.huawei.hilink.framework.templateui.buildview.model.MoreEnumModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.moremodeview.LcdMoreEnumViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 荧幕设备多个枚举
 *
 */
public class LcdMoreEnumFactory implements TempleViewFactory {
    /**
     * Builds the card from loose arguments, without a visible tag or root view.
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup viewGroup, BaseTemplateEntity templateEntity,
                                       HiLinkDeviceEntity entity, TemplateViewCallback viewCallback) {
        // A null UI type fails TextUtils.equals, so it gives null rather than an exception.
        if (context != null && viewGroup != null && entity != null && templateEntity != null &&
                TextUtils.equals(templateEntity.getUiType(), "MORE_ENUM")) {
            MoreEnumModel moreEnumModel = new MoreEnumModel(templateEntity, entity);
            // The car check alone picks the layout: view_car_enum for car devices, view_lcd_enum
            // for all others.
            View merView = LayoutInflater.from(context)
                    .inflate(BaseDeviceUtil.isCar() ? R.layout.view_car_enum : R.layout.view_lcd_enum,
                            viewGroup, false);
            // The view is not attached during inflation, so it is added here before the view model
            // wraps it.
            viewGroup.addView(merView);
            BaseViewModel lcdMoreEnumViewModel = new LcdMoreEnumViewModel(context, merView);
            lcdMoreEnumViewModel.initViewModel(moreEnumModel, viewCallback);
            return lcdMoreEnumViewModel;
        }
        // Null means no view was created and no child was added.
        return null;
    }

    /**
     * Reads every input from the parameter object and returns null if the object itself is null.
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
                TextUtils.equals(templateEntity.getUiType(), "MORE_ENUM")) {
            MoreEnumModel moreEnumModel = new MoreEnumModel(templateEntity, entity);
            View merView = LayoutInflater.from(context)
                    .inflate(BaseDeviceUtil.isCar() ? R.layout.view_car_enum : R.layout.view_lcd_enum,
                            viewGroup, false);
            viewGroup.addView(merView);
            BaseViewModel lcdMoreEnumViewModel = new LcdMoreEnumViewModel(context, merView);
            // Only the visible tag and root view are passed on here, with no big-card flag. They
            // are set before initViewModel so that binding sees them.
            lcdMoreEnumViewModel.setVisibleTag(templateInitParam.getVisibleTag());
            lcdMoreEnumViewModel.setRootView(templateInitParam.getRootView());
            lcdMoreEnumViewModel.initViewModel(moreEnumModel, templateInitParam.getCallback());
            return lcdMoreEnumViewModel;
        }
        return null;
    }
}
