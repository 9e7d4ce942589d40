/*
 * Builds the gradient colour progress control for templates whose UI type is exactly "COLOUR".
 * Both entry points follow the same path. They check the type, wrap the template and device
 * entities in a ColorProgressModel, inflate view_color_progress, append it to the parent, then
 * give the view and model to a new ColorProgressViewModel and return it. The TemplateInitParam
 * overload also null-checks its inputs and passes the visible tag and root view on before
 * initialization.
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
import com.huawei.hilink.framework.templateui.buildview.model.ColorProgressModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.ColorProgressViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 渐变颜色滚动条工厂类<br>
 *
 */
public class ColorProgressFactory implements TempleViewFactory {
    /**
     * 初始化模板ViewModel
     *
     * @param context 上下文对象
     * @param parent parent
     * @param templateEntity 模板Bean
     * @param hilinkDeviceEntity 设备实体对象
     * @param callback 回调函数
     * @return 逻辑处理类
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity templateEntity,
        HiLinkDeviceEntity hilinkDeviceEntity, TemplateViewCallback callback) {
        // TextUtils.equals handles null and is case-sensitive. A null uiType or a value such as
        // "colour" returns null here, and the parent is not touched. In this overload
        // templateEntity, context and parent are expected to be non-null.
        if (!TextUtils.equals(templateEntity.getUiType(), "COLOUR")) {
            return null;
        }
        ColorProgressModel curModel = new ColorProgressModel(templateEntity, hilinkDeviceEntity);
        // attachToRoot is false, so the inflated root is returned instead of the parent, and it
        // still gets layout params sized for the parent. The addView call below then attaches it
        // exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.view_color_progress, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ColorProgressViewModel(context, view);
        viewModel.initViewModel(curModel, callback);
        return viewModel;
    }

    /**
     * 对外初始化方法
     *
     * @param param TemplateInitParam
     * @return 返回模板ViewModel
     */
    @Override
    public BaseViewModel initViewModel(TemplateInitParam param) {
        // A null param, or any null field checked below, gives null before anything is inflated,
        // so the parent keeps its children unchanged.
        if (param == null) {
            return null;
        }
        Context context = param.getContext();
        ViewGroup parent = param.getViewGroup();
        BaseTemplateEntity templateEntity = param.getTemplateEntity();
        HiLinkDeviceEntity entity = param.getEntity();
        if (context == null || parent == null || entity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "COLOUR")) {
            return null;
        }
        ColorProgressModel curModel = new ColorProgressModel(templateEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_color_progress, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new ColorProgressViewModel(context, view);
        // The tag and root view are set before initViewModel so both are already in place while
        // the view model initializes.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(curModel, param.getCallback());
        return viewModel;
    }
}
