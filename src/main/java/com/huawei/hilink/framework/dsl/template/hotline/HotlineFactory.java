/*
 * Creates the view model for the hotline template. Both overloads return a fresh HotlineViewModel
 * on each call, either from the five inputs given one by one or from a single
 * ViewModelProduceParam. The factory keeps no state between calls.
 */
package com.huawei.hilink.framework.dsl.template.hotline;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.hotline.viewmodel.HotlineViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * hotline素材工厂类
 *
 */
public class HotlineFactory implements TemplateFactory
{

    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card baseModel,
        HiLinkDeviceEntity deviceInfo, Relation[] relations)
    {
        // The card given as baseModel becomes the view model's base card. This class does not
        // check its type; HotlineViewModel.bindEvents does.
        return new HotlineViewModel(context, view, baseModel, deviceInfo, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam viewModelProduceParam)
    {
        return new HotlineViewModel(viewModelProduceParam);
    }
}
