/*
 * Supplies CardEnumListViewModel objects through both TemplateFactory entry points. It keeps no
 * fields, so any number of calls can share one instance, and each call builds a fresh view model.
 * It does no checking; arguments go straight to the CardEnumListViewModel constructor.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel.CardEnumListViewModel;

/**
 * 生成 CardEnumListViewModel 的模板工厂
 */
public class EnumListCardFactory implements TemplateFactory {

    /**
     * Loose-argument form: context, card, device and relations are forwarded unchanged and in the
     * same order.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity hiLinkDeviceEntity,
                                             Relation[] relations) {
        return new CardEnumListViewModel(context, card, hiLinkDeviceEntity, relations);
    }

    /**
     * Bundled form, for callers holding a ViewModeProduceParam.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new CardEnumListViewModel(param);
    }
}
