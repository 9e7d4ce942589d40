/*
 * Builds the timer panel's view model for the template framework: both produceViewModel overloads
 * wrap their input in a new TimerViewModel, one from a separate context, card, device entity and
 * relations, the other from a single parameter object.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel.TimerViewModel;

/**
 * 定时类面板View模型工厂类
 */
public class TimerFactory implements TemplateFactory {

    @Override
    public ViewModelProduct produceViewModel(Context context, Card card,
                                             HiLinkDeviceEntity deviceInfo, Relation[] relations) {
        // If any one argument is null the factory returns null instead of a product, so callers
        // must handle a null view model.
        if (context != null && card != null && deviceInfo != null && relations != null) {
            return new TimerViewModel(context, card, deviceInfo, relations);
        }
        return null;
    }

    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam params) {
        // Only the parameter object itself is checked here; its fields are passed on to
        // TimerViewModel unchecked.
        if (params != null) {
            return new TimerViewModel(params);
        }
        return null;
    }
}
