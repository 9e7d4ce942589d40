/*
 * Creates SingleViewModel instances for the single-card template, passing either the separate
 * context, view, card, device and relations or a bundled ViewModelProduceParam straight to the
 * matching constructor. The factory keeps no state, so each call returns a new view model.
 */
package com.huawei.hilink.framework.dsl.template.single;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.single.viewmodel.SingleViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class SingleFactory implements TemplateFactory {

    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card,
        HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        return new SingleViewModel(context, view, card, hiLinkDeviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam produceParam) {
        return new SingleViewModel(produceParam);
    }
}
