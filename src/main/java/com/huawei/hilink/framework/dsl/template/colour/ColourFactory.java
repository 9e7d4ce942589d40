/*
 * Supplies ColourViewModel instances for colour cards, built either from separate arguments or
 * from a single parameter object.
 */
package com.huawei.hilink.framework.dsl.template.colour;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.colour.viewmodel.ColourViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 彩灯工厂
 */
public class ColourFactory implements TemplateFactory {
    /**
     * Each call creates a new view model; nothing is cached or shared between cards.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceInfoEntity,
        Relation[] trustByDevice) {
        return new ColourViewModel(context, view, card, deviceInfoEntity, trustByDevice);
    }

    /**
     * Same product as the five-argument overload, built from the bundled parameter object instead.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam param) {
        return new ColourViewModel(param);
    }
}
