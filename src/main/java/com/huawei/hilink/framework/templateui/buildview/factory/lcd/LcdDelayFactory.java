/*
 * Builds the LCD delay control for a template whose UI type is exactly "DELAY". It checks inputs,
 * wraps template and device in a DelayModel, inflates a car or standard delay layout into the
 * container and initialises a LcdDelayViewModel with model and callback. The TemplateInitParam
 * overload unpacks the same inputs from the parameter object and also sets the visible tag and
 * root view before initialisation. The layout depends on BaseDeviceUtil.isCar() alone, and both
 * overloads return null without adding anything when validation fails.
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
import com.huawei.hilink.framework.templateui.buildview.model.DelayModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.delayview.LcdDelayViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * Lcd的延时
 *
 */
public class LcdDelayFactory implements TempleViewFactory {
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup viewGroup, BaseTemplateEntity templateEntity,
                                       HiLinkDeviceEntity entity, TemplateViewCallback callback) {
        // Any null among context, container, device or template stops the build before inflation,
        // leaving viewGroup unchanged.
        if (context == null || viewGroup == null || entity == null || templateEntity == null) {
            return null;
        }
        // TextUtils.equals treats a null UI type as a mismatch, so this returns null rather than
        // throwing.
        if (!TextUtils.equals(templateEntity.getUiType(), "DELAY")) {
            return null;
        }
        DelayModel model = new DelayModel(templateEntity, entity);
        // 不区分平板&手机
        int layoutId = BaseDeviceUtil.isCar() ? R.layout.view_car_delay : R.layout.view_lcd_delay;
        // With attachToRoot false the view takes viewGroup's layout params but is attached only by
        // the addView call below, once.
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        viewGroup.addView(view);

        BaseViewModel viewModel = new LcdDelayViewModel(context, view);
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
        // The same four values are required here, now read from the parameter object; a null
        // parameter object was already rejected above.
        if (context == null || viewGroup == null || entity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "DELAY")) {
            return null;
        }
        DelayModel model = new DelayModel(templateEntity, entity);
        // 不区分平板&手机
        int layoutId = BaseDeviceUtil.isCar() ? R.layout.view_car_delay : R.layout.view_lcd_delay;
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        viewGroup.addView(view);

        BaseViewModel viewModel = new LcdDelayViewModel(context, view);
        // Only the visible tag and root view are set here, with no big-card flag, and both are set
        // before initViewModel is called.
        viewModel.setVisibleTag(templateInitParam.getVisibleTag());
        viewModel.setRootView(templateInitParam.getRootView());
        viewModel.initViewModel(model, templateInitParam.getCallback());
        return viewModel;
    }
}
