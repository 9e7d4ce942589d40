/*
 * Builds the view model for an enum list device card. Both overloads return a new
 * EnumListViewModel: one takes the context, view, card, device entity and relations separately,
 * the other takes them as a single ViewModelProduceParam bundle.
 */
package com.huawei.hilink.framework.dsl.template.enumlist;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.enumlist.viewmodel.EnumListViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 描述：Enum枚举列表设备卡片 工厂类
 */
public class EnumListFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card,
                                             HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        return new EnumListViewModel(context, view, card, deviceEntity, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam produceParam) {
        // Same result as the overload above, but the whole bundle is handed to the view model
        // instead.
        return new EnumListViewModel(produceParam);
    }
}
