/*
 * Builds the view model for a display-type card. Both entry points return a new
 * CardDisplayViewModel: one takes the context, card, device entity and relations separately, the
 * other takes a single bundled parameter object. The factory keeps no state, so each call yields a
 * fresh model.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.viewmodel.CardDisplayViewModel;

/**
 * the card factory of display template card
 *
 */
public class DisplayCardFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card product, HiLinkDeviceEntity hiLinkDeviceEntity,
         final Relation[] relations) {
        return new CardDisplayViewModel(context, product, hiLinkDeviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        // The bundled form passes the whole parameter object to the view model as it is.
        return new CardDisplayViewModel(param);
    }
}
