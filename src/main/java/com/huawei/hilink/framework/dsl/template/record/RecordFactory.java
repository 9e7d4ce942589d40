/*
 * Creates the view model for the record template. Both factory overloads pass their inputs
 * straight to a RecordViewModel constructor, so the only difference is whether the arguments
 * arrive separately or bundled in a ViewModelProduceParam.
 */
package com.huawei.hilink.framework.dsl.template.record;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.record.viewmodel.RecordViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 模板工厂类 记录模板 工厂类
 */
public class RecordFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context activity, View view, Card cardInfo,
        HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        return new RecordViewModel(activity, view, cardInfo, deviceEntity, relations);
    }

    /**
     * Builds the same product as the five-argument overload, for callers that have already packed
     * everything into one parameter object.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam param) {
        return new RecordViewModel(param);
    }
}
