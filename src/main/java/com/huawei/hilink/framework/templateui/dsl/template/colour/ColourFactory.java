/*
 * Factory for colour-template view models. Both overloads build a new ColourViewModel: one from
 * the card, device entity and relation array passed separately, the other from a single
 * ViewModeProduceParam bundle. The factory keeps no state between calls.
 */
package com.huawei.hilink.framework.templateui.dsl.template.colour;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.colour.viewmodel.ColourViewModel;

/**
 * ClassName：ColourFactory
 * Description：生产ColourViewMode
 */

public class ColourFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card,
                                             HiLinkDeviceEntity entity, Relation[] device) {
        return new ColourViewModel(context, card, entity, device);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new ColourViewModel(param);
    }
}
