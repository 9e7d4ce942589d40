/*
 * Supplies MultifunctionViewModel instances through the TemplateFactory interface. Each method
 * passes its arguments straight to the matching constructor: either the context, view, card,
 * device and relations given separately, or one ViewModelProduceParam. The factory keeps no state,
 * so every call returns a new view model.
 */
package com.huawei.hilink.framework.dsl.template.multifunction;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.multifunction.viewmodel.MultifunctionViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Description: 创建工厂 MultifunctionFactory
 */
public class MultifunctionFactory implements TemplateFactory {

    /**
     * Arguments are not checked here, so any null values reach the constructor exactly as given.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card, HiLinkDeviceEntity hiLinkDeviceEntity,
                                             Relation[] relations) {
        return new MultifunctionViewModel(context, view, card, hiLinkDeviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam param) {
        return new MultifunctionViewModel(param);
    }
}
