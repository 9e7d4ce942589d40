/*
 * Builds the delay control for templates whose UI type is exactly "DELAY". Both overloads check
 * the type, build a DelayModel from the template and device entities, inflate view_delay, add it
 * to the parent, and initialize a new DelayViewModel with the model and callback. The
 * TemplateInitParam overload also null-checks every input it reads and sets the visible tag and
 * root view on the view model first.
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
import com.huawei.hilink.framework.templateui.buildview.model.DelayModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.delayview.DelayViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 描述: 延时工厂类<br>
 *
 */
public class DelayFactory implements TempleViewFactory {
    /**
     * 初始化延时ViewModel
     *
     * @param context 上下文
     * @param parent parent
     * @param templateEntity 模板本体
     * @param hilinkDeviceEntity deviceEntity
     * @param callback 回调
     * @return 逻辑处理类
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup parent,
        BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity, TemplateViewCallback callback) {
        // TextUtils.equals is null-safe, so a null or differently cased uiType returns null and
        // leaves the parent untouched. templateEntity itself must not be null here.
        if (!TextUtils.equals(templateEntity.getUiType(), "DELAY")) {
            return null;
        }
        DelayModel curModel = new DelayModel(templateEntity, hilinkDeviceEntity);
        // Inflating with attachToRoot false returns the new view itself. The explicit addView then
        // places it as the parent's last child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_delay, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new DelayViewModel(context, view);
        viewModel.initViewModel(curModel, callback);
        return viewModel;
    }

    /**
     * 初始化类
     *
     * @param param param
     * @return 返回类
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
        // Each of the four values must be present, otherwise null is returned and no view is
        // created.
        if (context == null || parent == null || entity == null || templateEntity == null) {
            return null;
        }
        if (!TextUtils.equals(templateEntity.getUiType(), "DELAY")) {
            return null;
        }
        DelayModel curModel = new DelayModel(templateEntity, entity);
        View view = LayoutInflater.from(context).inflate(R.layout.view_delay, parent, false);
        parent.addView(view);
        BaseViewModel viewModel = new DelayViewModel(context, view);
        // These calls come before initViewModel so the tag and root view are in place during
        // initialization.
        viewModel.setVisibleTag(param.getVisibleTag());
        viewModel.setRootView(param.getRootView());
        viewModel.initViewModel(curModel, param.getCallback());
        return viewModel;
    }
}
