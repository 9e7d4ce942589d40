/*
 * Both overloads build a ColourTemperatureViewModel, one from the card, device entity and
 * relations, the other from a bundled produce parameter. The factory keeps no state, so each call
 * yields a new view model.
 */
package com.huawei.hilink.framework.templateui.dsl.template.colourtemperature;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.colourtemperature.viewmodel.ColourTemperatureViewModel;

/**
 * 色温条工厂
 */
public class ColourTemperatureFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        return new ColourTemperatureViewModel(context, card, deviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        // The param is passed on as is, and the view model's constructor accepts null.
        return new ColourTemperatureViewModel(param);
    }
}
