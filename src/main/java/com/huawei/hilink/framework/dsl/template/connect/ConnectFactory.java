/*
 * Builds the view model for a connect card: each of the two produceViewModel overloads passes its
 * arguments unchanged to the matching ConnectViewModel constructor, so the factory keeps no state
 * and every call returns a new instance.
 */
package com.huawei.hilink.framework.dsl.template.connect;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.connect.viewmodel.ConnectViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class ConnectFactory implements TemplateFactory {

    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card model,
        HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        return new ConnectViewModel(context, view, model, deviceEntity, relations);
    }

    /**
     * This overload takes one parameter object instead of five separate values, and it also ends
     * in a fresh ConnectViewModel.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam produceParam) {
        return new ConnectViewModel(produceParam);
    }
}
