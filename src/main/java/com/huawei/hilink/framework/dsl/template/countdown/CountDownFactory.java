/*
 * Builds the countdown card's view model: both produceViewModel overloads pass their arguments
 * unchanged to the matching CountDownViewModel constructor, so the factory holds no state and each
 * call returns a new instance.
 */
package com.huawei.hilink.framework.dsl.template.countdown;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.countdown.viewmodel.CountDownViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class CountDownFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card model,
        HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        return new CountDownViewModel(context, view, model, deviceEntity, relations);
    }

    /**
     * Gives the same kind of result as the five-argument overload, built from a single parameter
     * object.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam produceParam) {
        return new CountDownViewModel(produceParam);
    }
}
