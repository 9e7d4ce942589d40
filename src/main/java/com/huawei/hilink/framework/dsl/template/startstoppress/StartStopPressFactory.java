/*
 * Template factory for the start-stop press card: both produceViewModel overloads build a new
 * StartStopPressViewModel, one from the context, view, card, device entity and relations, the
 * other from a single ViewModelProduceParam that carries those inputs.
 */
package com.huawei.hilink.framework.dsl.template.startstoppress;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.startstoppress.viewmodel.StartStopPressViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Start-stop touch factory
 */
public class StartStopPressFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card, HiLinkDeviceEntity it,
        Relation[] relations) {
        // A fresh view model is returned on every call; nothing is cached or shared between cards.
        return new StartStopPressViewModel(context, view, card, it, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam viewModelProduceParam) {
        return new StartStopPressViewModel(viewModelProduceParam);
    }
}
