/*
 * Supplies the multifunction template with its view model. Both factory methods build a
 * MultifunctionViewModel, one from separate card, device and relation arguments and one from a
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
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.viewmodel.MultifunctionViewModel;

/**
 * buildView Multifunction Factory
 *
 */
public class MultifunctionFactory implements TemplateFactory {
    /**
     * Passes all four arguments unchanged to the MultifunctionViewModel constructor, with no
     * checks of its own.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
            Relation[] relations) {
        return new MultifunctionViewModel(context, card, deviceEntity, relations);
    }

    /**
     * The bundled parameter object goes through as is; nothing is read or checked here.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new MultifunctionViewModel(param);
    }
}
