/*
 * Produces the view model for the display template: each of the two TemplateFactory overloads
 * builds a new DisplayViewModel from its inputs, either the separate rendering arguments or one
 * ViewModelProduceParam bundle.
 */
package com.huawei.hilink.framework.dsl.template.display;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.display.viewmodel.DisplayViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class DisplayFactory implements TemplateFactory {
    /**
     * Passes every argument through unchanged and makes a fresh DisplayViewModel on each call, so
     * no view model instance is shared between cards.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, View renderContainer, Card card,
            HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] deviceRelations) {
        return new DisplayViewModel(context, renderContainer, card, hiLinkDeviceEntity, deviceRelations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam param) {
        return new DisplayViewModel(param);
    }
}
