/*
 * Builds the enumerated button control for templates whose UI type is exactly "ENUM_BUTTON". Each
 * overload checks the type, wraps the template and device entities in an EnumButtonModel, inflates
 * view_enum_button into the parent, and initializes a new EnumButtonViewModel with the model and
 * callback. The TemplateInitParam overload also null-checks its inputs and forwards the visible
 * tag and root view before initialization.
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
import com.huawei.hilink.framework.templateui.buildview.model.EnumButtonModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.enumbutton.EnumButtonViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 枚举按钮工厂类<br>
 *
 */
public class EnumButtonFactory implements TempleViewFactory {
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
        // The match is exact and null-safe. "ENUM" or "ENUM_MODE" templates return null here, and
        // this factory only builds views for "ENUM_BUTTON". templateEntity must be non-null in
        // this overload.
        if (!TextUtils.equals(templateEntity.getUiType(), "ENUM_BUTTON")) {
            return null;
        }
        EnumButtonModel curModel = new EnumButtonModel(templateEntity, hilinkDeviceEntity);
        // attachToRoot is false, so the returned view is the new button layout. It receives
        // parent-based layout params and is attached by the addView that follows.
        View view = LayoutInflater.from(context).inflate(R.layout.view_enum_button, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new EnumButtonViewModel(context, view);
        viewModel.initViewModel(curModel, callback);
        return viewModel;
    }

    /**
     * 初始化enumButton
     *
     * @param param 参数
     * @return 返回类
     */
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        if (param == null) {
            return null;
        }
        Context context = param.getContext();
        HiLinkDeviceEntity hiLinkDeviceEntity = param.getEntity();
        ViewGroup parent = param.getViewGroup();
        BaseTemplateEntity templateEntity = param.getTemplateEntity();
        // A null in any of the four inputs returns null before inflation, so no partial view is
        // left in the parent.
        if (context == null || parent == null || hiLinkDeviceEntity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "ENUM_BUTTON")) {
            return null;
        }
        EnumButtonModel curModel = new EnumButtonModel(templateEntity, hiLinkDeviceEntity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_enum_button, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new EnumButtonViewModel(context, view);
        // The tag and root view are assigned before initViewModel so initialization can already
        // rely on them.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(curModel, param.getCallback());
        return viewModel;
    }
}
