/*
 * Two factory methods each return a CardStartStopViewModel, the view model that shows up to two
 * start/stop buttons. One builds it from a context, card, device and relations. The other builds
 * it from a single produce-parameter object.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstop;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.viewmodel.CardStartStopViewModel;

/**
 *  启停工厂类
 *
 */
public class StartStopCardFactory implements TemplateFactory {
    /**
     * Passes all four arguments straight to the matching view model constructor.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relation) {
        return new CardStartStopViewModel(context, card, entity, relation);
    }

    /**
     * Variant used when the caller already bundles the arguments into one parameter object.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new CardStartStopViewModel(param);
    }
}
