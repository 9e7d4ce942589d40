/*
 * Supplies ReversalViewModel instances to the template framework through both TemplateFactory
 * entry points, and differs from ReversalCardFactory only in the view model class it builds.
 */
package com.huawei.hilink.framework.templateui.dsl.template.reversal;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.viewmodel.ReversalViewModel;

/**
 * Description: 取反工厂类
 *
 */
public class ReversalFactory implements TemplateFactory {
    /**
     * 创建viewModel
     *
     * @param context      上下文对象
     * @param card         对应的card字段对象
     * @param deviceEntity 设备对象
     * @param relations    对应关系列表
     * @return BaseViewModel
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        // Each call returns a new ReversalViewModel built from the separate context, card, device
        // and relations arguments, which are passed on unchanged.
        return new ReversalViewModel(context, card, deviceEntity, relations);
    }

    /**
     * 创建viewModel
     *
     * @param viewModeProduceParam bean
     * @return BaseViewModel
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam viewModeProduceParam) {
        // In this bundled-parameter variant, the whole ViewModeProduceParam goes to the
        // ReversalViewModel constructor as it is.
        return new ReversalViewModel(viewModeProduceParam);
    }
}
