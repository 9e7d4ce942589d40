/*
 * Builds the LCD colour-temperature control for a template whose UI type is exactly
 * "COLOR_TEMPERATURE". It validates inputs, wraps template and device in a ColorTemperatureModel,
 * inflates a progress layout into the container and initialises a LcdColorTemperatureViewModel
 * with model and callback. It inflates the same layout resources as the colour-saturation factory;
 * only the model and view model classes differ. The TemplateInitParam overload also switches to
 * the big-card layout and forwards visible tag, root view and big-card flag. Both overloads return
 * null without touching the container when a required value is missing or the type differs.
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
import com.huawei.hilink.framework.templateui.buildview.model.ColorTemperatureModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.LcdColorTemperatureViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * Lcd的彩灯色温
 *
 */
public class LcdColorTemperatureFactory implements TempleViewFactory {
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup viewGroup, BaseTemplateEntity templateEntity,
                                       HiLinkDeviceEntity entity, TemplateViewCallback callback) {
        // All four values are required; rejecting here keeps the container unchanged on failure.
        if (context == null || viewGroup == null || entity == null || templateEntity == null) {
            return null;
        }
        // The match is exact and null-tolerant: a null or differently spelled UI type, such as
        // "COLOUR", returns null. That lets a caller try several factories in turn on the same
        // template.
        if (!TextUtils.equals(templateEntity.getUiType(), "COLOR_TEMPERATURE")) {
            return null;
        }
        ColorTemperatureModel model = new ColorTemperatureModel(templateEntity, entity);
        // attachToRoot is false so the layout params come from viewGroup while the single attach
        // happens in addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_lcd_color_progress, viewGroup, false);
        viewGroup.addView(view);

        BaseViewModel viewModel = new LcdColorTemperatureViewModel(context, view);
        viewModel.initViewModel(model, callback);
        return viewModel;
    }

    @Override
    public BaseViewModel initViewModel(TemplateInitParam templateInitParam) {
        if (templateInitParam == null) {
            return null;
        }
        Context context = templateInitParam.getContext();
        ViewGroup viewGroup = templateInitParam.getViewGroup();
        BaseTemplateEntity templateEntity = templateInitParam.getTemplateEntity();
        HiLinkDeviceEntity entity = templateInitParam.getEntity();
        if (context == null || viewGroup == null || entity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "COLOR_TEMPERATURE")) {
            return null;
        }
        ColorTemperatureModel model = new ColorTemperatureModel(templateEntity, entity);
        View view;
        // The big-card flag chooses between view_lcd_color_progress_bigcard and
        // view_lcd_color_progress. No car layout is considered.
        if (templateInitParam.isBigCard()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_lcd_color_progress_bigcard,
                viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_lcd_color_progress, viewGroup, false);
        }
        viewGroup.addView(view);

        BaseViewModel viewModel = new LcdColorTemperatureViewModel(context, view);
        // The setters come before initViewModel so the view model already holds them when it is
        // initialised.
        viewModel.setVisibleTag(templateInitParam.getVisibleTag());
        viewModel.setRootView(templateInitParam.getRootView());
        viewModel.setBigCard(templateInitParam.isBigCard());
        viewModel.initViewModel(model, templateInitParam.getCallback());
        return viewModel;
    }
}
