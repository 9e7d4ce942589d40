/*
 * Two factory methods each return a StartStopViewModel, the list form of the start/stop template.
 * One builds it from a context, card, device and relations. The other builds it from one parameter
 * object.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstop;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.viewmodel.StartStopViewModel;

/**
 * 启停工厂类
 *
 */
public class StartStopFactory implements TemplateFactory {
    /**
     * Passes all four arguments straight to the matching view model constructor.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relation) {
        return new StartStopViewModel(context, card, entity, relation);
    }

    /**
     * Variant for callers that bundle the arguments into one parameter object.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new StartStopViewModel(param);
    }
}
