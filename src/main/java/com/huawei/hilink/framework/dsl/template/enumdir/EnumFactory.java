package com.huawei.hilink.framework.dsl.template.enumdir;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.enumdir.viewmodel.EnumViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Template factory for enum cards. Both overloads build a new EnumViewModel from the same
 * inputs, so callers get a fresh instance each time.
 */
public class EnumFactory implements TemplateFactory {

    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card,
        HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        return new EnumViewModel(context, view, card, hiLinkDeviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam produceParam) {
        return new EnumViewModel(produceParam);
    }
}
