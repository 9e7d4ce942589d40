/*
 * Creates the view model for the increase/decrease template. Each overload returns a new
 * IncreaseDecreaseViewModel per call, built either from the context, view, card, device entity and
 * relations passed separately or from one ViewModelProduceParam. The factory holds no fields, so
 * separate calls never share a view model or any state.
 */
package com.huawei.hilink.framework.dsl.template.increasedecrease;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.increasedecrease.viewmodel.IncreaseDecreaseViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 加减素材的工厂类，用于生产一个素材的实例化视图元素
 *
 */
public class IncreaseDecreaseFactory implements TemplateFactory
{

    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card baseModel,
        HiLinkDeviceEntity deviceInfo, Relation[] relations)
    {
        // The card arrives under the name baseModel and is handed on unchanged, along with the
        // device entity and relations.
        return new IncreaseDecreaseViewModel(context, view, baseModel, deviceInfo, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam viewModelProduceParam)
    {
        return new IncreaseDecreaseViewModel(viewModelProduceParam);
    }
}
