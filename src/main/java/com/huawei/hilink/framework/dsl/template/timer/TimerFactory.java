/*
 * Supplies the timer template's view model. Both produce methods build a TimerViewModel: one takes
 * the separate context, view, card, device and relation arguments, and the other takes a single
 * bundled parameter object.
 */
package com.huawei.hilink.framework.dsl.template.timer;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class TimerFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card,
                                             HiLinkDeviceEntity deviceInfo, Relation[] relationArray) {
        // Each call returns a new instance, so no view model is cached or shared between cards.
        return new TimerViewModel(context, view, card, deviceInfo, relationArray);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam param) {
        return new TimerViewModel(param);
    }
}
