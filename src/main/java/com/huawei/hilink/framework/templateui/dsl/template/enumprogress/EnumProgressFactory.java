/*
 * Creates an EnumProgressViewModel for an enum progress card, either from the card, device and
 * relations or from a ViewModeProduceParam that bundles them. Each call returns a new instance.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumprogress;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.enumprogress.viewmode.EnumProgressViewModel;

/**
 * 枚举进度组件的工厂
 *
 */
public class EnumProgressFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity deviceInfo, Relation[] relations) {
        // The arguments go to the matching view model constructor unchecked.
        return new EnumProgressViewModel(context, card, deviceInfo, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        // Used when the caller already holds the inputs in a ViewModeProduceParam.
        return new EnumProgressViewModel(param);
    }
}
