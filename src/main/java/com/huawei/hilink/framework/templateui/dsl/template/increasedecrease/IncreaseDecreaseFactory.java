/*
 * Creates an IncreaseDecreaseViewModel for the increase/decrease card template, from either
 * explicit arguments or a parameter object. Each call returns a new view model, and nothing is
 * cached between calls.
 */
package com.huawei.hilink.framework.templateui.dsl.template.increasedecrease;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.viewmodel.IncreaseDecreaseViewModel;

/**
 * 增加减少卡Factory
 *
 */
public class IncreaseDecreaseFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity mDeviceProfile, Relation[] relations) {
        // The arguments are passed through unchanged, so any checks on them happen in the view
        // model.
        return new IncreaseDecreaseViewModel(context, card, mDeviceProfile, relations);
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        // The parameter object is passed on as it is, with no null check here.
        return new IncreaseDecreaseViewModel(param);
    }
}
