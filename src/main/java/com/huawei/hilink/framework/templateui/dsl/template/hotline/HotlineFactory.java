/*
 * Creates a new HotlineViewModel on every call and keeps no state between calls. The view model
 * can be built from separate context, card, device and relation arguments, or from a single
 * produce-parameter bundle.
 */
package com.huawei.hilink.framework.templateui.dsl.template.hotline;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.hotline.viewmodel.HotlineViewModel;

/**
 * 热线模板 生产者
 */
public class HotlineFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        return new HotlineViewModel(context, card, deviceEntity, relations);
    }

    /**
     * Lets callers pass the same inputs as one object, which is forwarded unchanged to the view
     * model's constructor.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        return new HotlineViewModel(param);
    }
}
