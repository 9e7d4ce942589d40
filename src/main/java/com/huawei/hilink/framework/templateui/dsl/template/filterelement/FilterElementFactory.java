/*
 * Creates the filter-element view model for the template framework, returning a new
 * FilterElementViewModel on every call. One entry point takes the context, card, device and
 * dependencies separately, and the other takes a single produce-parameter bundle.
 */
package com.huawei.hilink.framework.templateui.dsl.template.filterelement;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.filterelement.viewmodel.FilterElementViewModel;

/**
 * 滤芯元素模板 生产者
 */
public class FilterElementFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] dependencies) {
        return new FilterElementViewModel(context, card, deviceEntity, dependencies);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new FilterElementViewModel(param);
    }
}
