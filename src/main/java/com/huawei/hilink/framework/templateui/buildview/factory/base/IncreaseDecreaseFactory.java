/*
 * Builds the increase/decrease stepper control for templates whose UI type is exactly
 * "INCREASE_DECREASE". Each overload checks the type, wraps the template and device entities in an
 * IncreaseDecreaseModel, inflates view_increase_decrease, and adds the view to the parent. It then
 * builds an IncreaseDecreaseViewModel around that view and initializes it with the model and
 * callback. The TemplateInitParam overload first rejects null inputs and sets the visible tag and
 * root view before initialization.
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
import com.huawei.hilink.framework.templateui.buildview.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.increasedecreaseview.IncreaseDecreaseViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 加减工厂类<br>
 *
 */
public class IncreaseDecreaseFactory implements TempleViewFactory {
    /**
     * 初始化模板ViewModel
     *
     * @param context 上下文对象
     * @param parent parent
     * @param templateEntity 模板Bean
     * @param hilinkDeviceEntity 设备实体对象
     * @param callback 回调函数
     * @return viewModel
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity templateEntity,
        HiLinkDeviceEntity hilinkDeviceEntity, TemplateViewCallback callback) {
        // TextUtils.equals is null-safe and exact, so a null or lowercase uiType gives null and
        // leaves the parent untouched. templateEntity must not be null in this overload.
        if (!TextUtils.equals(templateEntity.getUiType(), "INCREASE_DECREASE")) {
            return null;
        }
        IncreaseDecreaseModel addandminusModel = new IncreaseDecreaseModel(templateEntity, hilinkDeviceEntity);
        // With attachToRoot false the new stepper view itself is returned, not the parent. The
        // explicit addView then attaches it exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.view_increase_decrease, parent, false);
        parent.addView(view);
        BaseViewModel addandminusViewModel = new IncreaseDecreaseViewModel(context, view);
        addandminusViewModel.initViewModel(addandminusModel, callback);
        return addandminusViewModel;
    }

    /**
     * 初始化模板ViewModel
     *
     * @param param 业务参数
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
        // A null context, parent, device entity or template returns null before any view is
        // inflated.
        if (context == null || parent == null || entity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "INCREASE_DECREASE")) {
            return null;
        }
        IncreaseDecreaseModel addandminusModel = new IncreaseDecreaseModel(templateEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_increase_decrease, parent, false);
        parent.addView(view);
        BaseViewModel addandminusViewModel = new IncreaseDecreaseViewModel(context, view);
        // The visible tag and root view are applied ahead of initViewModel so they already hold
        // during initialization.
        addandminusViewModel.setVisibleTag(param.getVisibleTag());
        addandminusViewModel.setRootView(param.getRootView());
        addandminusViewModel.initViewModel(addandminusModel, param.getCallback());
        // The returned view model is already initialized, and its view is already a child of the
        // parent.
        return addandminusViewModel;
    }
}
