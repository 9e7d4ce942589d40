/*
 * Builds the control view for a template entity whose UI type is "MORE_ENUM". It checks its
 * inputs, wraps the template and device entities in a MoreEnumModel, and inflates one of two
 * layouts depending on BaseDeviceUtil.isCar(). It then attaches that layout to the parent and
 * hands the model and callback to a new MoreEnumViewModel. One overload takes these inputs as
 * arguments. The other reads them from a TemplateInitParam and also passes its visible tag and
 * root view to the view model. Both return null and leave the parent untouched when a check fails.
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
import com.huawei.hilink.framework.templateui.buildview.model.MoreEnumModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.moremodeview.MoreEnumViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

public class MoreEnumFactory implements TempleViewFactory {
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity childEntity, HiLinkDeviceEntity entity, TemplateViewCallback templateViewCallback) {
        if (context == null || parent == null || entity == null) {
            return null;
        }

        // TextUtils.equals treats two nulls as equal, so a null UI type fails this test and the
        // method returns null before anything is inflated.
        if (!TextUtils.equals(childEntity.getUiType(), "MORE_ENUM")) {
            return null;
        }
        MoreEnumModel model = new MoreEnumModel(childEntity, entity);
        // With attachToRoot false, inflate returns the new view rather than the parent, and the
        // parent's layout params still apply; the addView on the next line is what attaches it.
        View view = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar() ? R.layout.view_car_enum : R.layout.view_enum, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new MoreEnumViewModel(context, view);
        viewModel.initViewModel(model, templateViewCallback);
        return viewModel;
    }

    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        BaseTemplateEntity childEntity = param.getTemplateEntity();
        ViewGroup parent = param.getViewGroup();
        HiLinkDeviceEntity entity = param.getEntity();
        Context context = param.getContext();
        // All four values are required, and any null returns before the parent is changed.
        if (context == null || parent == null || entity == null || childEntity == null) {
            return null;
        }

        if (!TextUtils.equals(childEntity.getUiType(), "MORE_ENUM")) {
            return null;
        }
        MoreEnumModel model = new MoreEnumModel(childEntity, entity);
        View view = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar() ? R.layout.view_car_enum : R.layout.view_enum, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new MoreEnumViewModel(context, view);
        // Visible tag and root view are stored before initViewModel runs; the argument-based
        // overload leaves both unset.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(model, param.getCallback());
        return viewModel;
    }
}
