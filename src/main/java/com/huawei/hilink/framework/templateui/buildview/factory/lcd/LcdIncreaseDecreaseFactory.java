/*
 * Builds the LCD increase/decrease control for a template whose UI type is exactly
 * "INCREASE_DECREASE". Both initViewModel overloads call isValidForIncreaseDecrease for their
 * checks, then inflate a car or standard layout into the container. They then initialise a
 * LcdIncreaseDecreaseViewModel with an IncreaseDecreaseModel built inline from template and
 * device, together with the callback. The TemplateInitParam overload unpacks its inputs from the
 * parameter object and sets the visible tag and root view before initialisation. Any failed check
 * returns null before anything is added to the container.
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
import com.huawei.hilink.framework.templateui.buildview.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.increasedecreaseview.LcdIncreaseDecreaseViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * Lcd的增减
 *
 */
public class LcdIncreaseDecreaseFactory implements TempleViewFactory {
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup viewGroup, BaseTemplateEntity templateEntity,
                                       HiLinkDeviceEntity entity, TemplateViewCallback callback) {
        // The shared check rejects missing inputs and any other UI type, so nothing is inflated or
        // added when it fails.
        if (!isValidForIncreaseDecrease(context, viewGroup, entity, templateEntity)) {
            return null;
        }
        // 不区分平板&手机
        int layoutId = BaseDeviceUtil.isCar() ? R.layout.view_car_increase_decrease
            : R.layout.view_lcd_increase_decrease;
        // attachToRoot false applies viewGroup's layout params without attaching; the addView
        // below is the single attach.
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        viewGroup.addView(view);

        BaseViewModel viewModel = new LcdIncreaseDecreaseViewModel(context, view);
        // Unlike the sibling factories, the model is created only here, after the view is
        // attached, since validation does not need it.
        viewModel.initViewModel(new IncreaseDecreaseModel(templateEntity, entity), callback);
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
        // The same shared check applies to values taken from the parameter object, so a missing
        // context, container, device or template returns null here too.
        if (!isValidForIncreaseDecrease(context, viewGroup, entity, templateEntity)) {
            return null;
        }
        // 不区分平板&手机
        int layoutId = BaseDeviceUtil.isCar() ? R.layout.view_car_increase_decrease
            : R.layout.view_lcd_increase_decrease;
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        viewGroup.addView(view);

        BaseViewModel viewModel = new LcdIncreaseDecreaseViewModel(context, view);
        // The visible tag and root view are stored before initViewModel; no big-card flag is
        // passed and card size does not affect the layout.
        viewModel.setVisibleTag(templateInitParam.getVisibleTag());
        viewModel.setRootView(templateInitParam.getRootView());
        viewModel.initViewModel(new IncreaseDecreaseModel(templateEntity, entity), templateInitParam.getCallback());
        return viewModel;
    }

    /**
     * Returns true only when all four inputs are non-null and the template's UI type equals
     * "INCREASE_DECREASE" exactly. For example, a null UI type returns false through
     * TextUtils.equals instead of throwing, and "increase_decrease" returns false because the
     * match is case-sensitive. It has no side effects and is final, so subclasses cannot change
     * the rule that both build methods rely on.
     */
    public final boolean isValidForIncreaseDecrease(Context context, ViewGroup viewGroup,
                                                    HiLinkDeviceEntity entity, BaseTemplateEntity templateEntity) {
        if (context == null || viewGroup == null || entity == null || templateEntity == null) {
            return false;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "INCREASE_DECREASE")) {
            return false;
        }
        return true;
    }
}
