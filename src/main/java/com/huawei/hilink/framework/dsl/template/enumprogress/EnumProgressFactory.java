package com.huawei.hilink.framework.dsl.template.enumprogress;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.enumprogress.viewmodel.EnumProgressViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Template factory for enum progress cards. Both overloads build a new EnumProgressViewModel from the same
 * inputs, so callers get a fresh instance each time.
 */
public class EnumProgressFactory implements TemplateFactory {

    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card,
        HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        return new EnumProgressViewModel(context, view, card, hiLinkDeviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam produceParam) {
        return new EnumProgressViewModel(produceParam);
    }
}
