package com.huawei.hilink.framework.templateui.buildview.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * Creates the view model for one template ui type.
 */
public interface TempleViewFactory {
    /**
     * initViewModel
     *
     * @param context                    context
     * @param parent                     父view
     * @param entity                     entity
     * @param hiLinkDeviceEntity         hiLinkDeviceEntity
     * @param templateViewCallback      templateViewCallback
     * @return BaseViewModel
     */
    BaseViewModel initViewModel(Context context, ViewGroup parent, BaseTemplateEntity entity,
                                HiLinkDeviceEntity hiLinkDeviceEntity, TemplateViewCallback templateViewCallback);

    /**
     * initViewModel
     *
     * @param templateInitParam 模板初始化入参
     * @return BaseViewModel
     */
    BaseViewModel initViewModel(TemplateInitParam templateInitParam);
}
