/*
 * Builds the device record view from a RecordModel of the template and device entities. The layout
 * is chosen by BaseDeviceUtil.isCar(), added to the parent and bound through a RecordViewModel.
 * The argument-based overload builds a record view for whatever entity it is given, with no UI
 * type check. The TemplateInitParam overload requires "RECORD" and non-null inputs. It also sets
 * the visible tag and root view before initialising.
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
import com.huawei.hilink.framework.templateui.buildview.model.RecordModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.recordview.RecordViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

public class RecordFactory implements TempleViewFactory {
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity childEntity, HiLinkDeviceEntity entity, TemplateViewCallback templateViewCallback) {
        RecordModel model = new RecordModel(childEntity, entity);
        // The car layout is chosen whenever BaseDeviceUtil.isCar() is true, otherwise the standard
        // record layout; the view is inflated unattached and added on the next line.
        View view = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar() ? R.layout.view_car_device_reocrd : R.layout.view_device_reocrd, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new RecordViewModel(context, "", view);
        viewModel.initViewModel(model, templateViewCallback);
        return viewModel;
    }
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        Context context = param.getContext();
        ViewGroup parent = param.getViewGroup();
        BaseTemplateEntity childEntity = param.getTemplateEntity();
        HiLinkDeviceEntity entity = param.getEntity();
        // Each of the four values must be present; a null returns before any view is created.
        if (context == null || parent == null || entity == null || childEntity == null ) {
            return null;
        }
        // Here a non-"RECORD" or null UI type returns null, unlike the argument-based overload
        // above.
        if (!TextUtils.equals(childEntity.getUiType(), "RECORD")) {
            return null;
        }
        RecordModel model = new RecordModel(childEntity, entity);
        View view = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar() ? R.layout.view_car_device_reocrd : R.layout.view_device_reocrd, parent, false);
        parent.addView(view);
        // As in the other overload, the second constructor argument is an empty string.
        BaseViewModel viewModel = new RecordViewModel(context, "", view);
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(model, param.getCallback());
        return viewModel;
    }
}
