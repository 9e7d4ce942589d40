/*
 * Builds the view model for reversal cards. Each overload creates a new ReversalViewModel and
 * returns it as a ViewModelProduct: one takes the context, view, card, device and relations as
 * separate arguments, and the other takes them packed in a ViewModelProduceParam.
 */
package com.huawei.hilink.framework.dsl.template.reversal;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.reversal.viewmodel.ReversalViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class ReversalFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card,
                                             HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        return new ReversalViewModel(context, view, card, deviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam param) {
        return new ReversalViewModel(param);
    }
}
