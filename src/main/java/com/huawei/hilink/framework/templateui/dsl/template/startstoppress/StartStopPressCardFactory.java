/*
 * Factory for the card variant of the start/stop press template: both overloads build a
 * CardStartStopPressViewModel, one from an explicit context, card, device and relations, the other
 * from a bundled ViewModeProduceParam.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstoppress;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.viewmodel.CardStartStopPressViewModel;

/**
 * card开始结束按压模板工厂类
 */
public class StartStopPressCardFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card,
        HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        // Each call returns a new view model; nothing is cached or shared between calls.
        return new CardStartStopPressViewModel(context, card, deviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        // The whole parameter object is handed to the view model constructor unchanged.
        return new CardStartStopPressViewModel(param);
    }
}
