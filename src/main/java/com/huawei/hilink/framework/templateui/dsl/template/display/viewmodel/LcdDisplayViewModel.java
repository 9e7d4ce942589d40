package com.huawei.hilink.framework.templateui.dsl.template.display.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;

/**
 * DISPLAY template on lcd clients: the display items of CardDisplayViewModel, laid out in the lcd
 * display view (LcdDisplayView) rather than in a card.
 */
public class LcdDisplayViewModel extends CardDisplayViewModel {
    public LcdDisplayViewModel(Context context, Card card, HiLinkDeviceEntity deviceInfo, Relation[] relations) {
        super(context, card, deviceInfo, relations);
    }

    public LcdDisplayViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public View createCardView() {
        return CardBuilder.create(context, card.getUiType());
    }
}
