/*
 * Produces a new CardSingleViewModel on each call for the template framework, using either the
 * context, card, device entity and relations, or a single ViewModeProduceParam. The factory holds
 * no state, so one instance can serve any number of cards.
 */
package com.huawei.hilink.framework.templateui.dsl.template.single;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.single.viewmodel.CardSingleViewModel;

public class SingleCardFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relations) {
        return new CardSingleViewModel(context, card, entity, relations);
    }

    /**
     * The param is passed through as is; any null handling is left to the view model's
     * constructor.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new CardSingleViewModel(param);
    }
}
