/*
 * Builds the view model for the LCD-style display card. Both entry points create a new
 * LcdDisplayViewModel, either from the context, card, device entity and relations given one by one
 * or from one bundled parameter object. The factory holds no state, so calls are independent of
 * each other.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.viewmodel.LcdDisplayViewModel;

/**
 * the factory for lcd template card
 *
 */
public class DisplayFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card product, HiLinkDeviceEntity hiLinkDeviceEntity,
        Relation[] relations) {
        return new LcdDisplayViewModel(context, product, hiLinkDeviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        // Mirrors the four-argument overload, with the inputs already bundled.
        return new LcdDisplayViewModel(param);
    }
}
