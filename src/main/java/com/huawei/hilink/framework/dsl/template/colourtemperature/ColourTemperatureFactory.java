/*
 * Maps a colour-temperature card to its view model. Both overloads build a
 * ColourTemperatureViewModel and return it as a ViewModelProduct: one takes the context, view,
 * card, device and relations separately, the other takes them bundled in a ViewModelProduceParam.
 */
package com.huawei.hilink.framework.dsl.template.colourtemperature;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.colourtemperature.viewmodel.ColourTemperatureViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Card_发光体_色温 类,定制相应 Model 对应的 ViewModel
 */
public class ColourTemperatureFactory implements TemplateFactory {
    /**
     * Every argument goes straight to the view model constructor without checks.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card,
        HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        return new ColourTemperatureViewModel(context, view, card, deviceEntity, relations);
    }


    /**
     * Same result as the other overload, with the inputs packed in one parameter object.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam param) {
        return new ColourTemperatureViewModel(param);
    }
}
