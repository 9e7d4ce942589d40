/*
 * Supplies the card-style multifunction template with its view model. Both factory methods build a
 * CardMultifunctionViewModel, one from separate card, device and relation arguments and one from a
 * bundled parameter object.
 */
package com.huawei.hilink.framework.templateui.dsl.template.multifunction;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.viewmodel.CardMultifunctionViewModel;

/**
 * buildView Multifunction Card Factory
 *
 */
public class MultifunctionCardFactory implements TemplateFactory {
    /**
     * Hands all four arguments unchanged to the matching CardMultifunctionViewModel constructor;
     * no checks are made here.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
            Relation[] relations) {
        return new CardMultifunctionViewModel(context, card, deviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new CardMultifunctionViewModel(param);
    }
}
