/*
 * Produces the countdown card's view model. Both produceViewModel overloads build a new
 * CountdownViewModel: one from the context, card, device entity and relation array passed
 * separately, the other from a single bundled parameter object. Nothing is cached between calls.
 */
package com.huawei.hilink.framework.templateui.dsl.template.countdown;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.countdown.viewmodel.CountdownViewModel;

/**
 * 定时设置工厂类
 */
public class CountdownFactory implements TemplateFactory
{
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations)
    {
        return new CountdownViewModel(context, card, hiLinkDeviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param)
    {
        return new CountdownViewModel(param);
    }
}
