/*
 * Declares how a view model product is produced for a card and device, either from separate
 * context, card, device and relation arguments or from one ViewModeProduceParam bundle that also
 * carries a view, groups and other settings.
 */
package com.huawei.hilink.framework.templateui.dsl.template.base;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;

public interface TemplateFactory {
    ViewModelProduct produceViewModel(Context context, Card elementRoot, HiLinkDeviceEntity hiLinkDeviceEntity,
            Relation[] relations);

    ViewModelProduct produceViewModel(ViewModeProduceParam param);
}
