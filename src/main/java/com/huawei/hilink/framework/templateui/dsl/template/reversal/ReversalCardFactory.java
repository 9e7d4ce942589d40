/*
 * Creates the list-card reversal view model for the template framework: both TemplateFactory entry
 * points build a CardReversalViewModel, one from a separate context, card, device and relations,
 * and one from a bundled ViewModeProduceParam.
 */
package com.huawei.hilink.framework.templateui.dsl.template.reversal;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.viewmodel.CardReversalViewModel;

/**
 * Description: 取反工厂类
 *
 */
public class ReversalCardFactory implements TemplateFactory {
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
        // Each call builds a new view model and passes the arguments unchanged to the
        // BaseViewModel constructor.
        return new CardReversalViewModel(context, card, deviceEntity, relations);
    }

    /**
     * 创建viewModel
     *
     * @param viewModeProduceParam bean
     * @return BaseViewModel
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam viewModeProduceParam) {
        // Returns the same kind of product as the four-argument variant, but the inputs arrive
        // bundled in one parameter object, which the constructor annotates as nullable.
        return new CardReversalViewModel(viewModeProduceParam);
    }
}
