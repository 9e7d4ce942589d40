/*
 * Maps a card's UI type to the view model that renders it: RECORD yields RecordExpandViewModel and
 * RECORD_SHORTCUT yields RecordShortcutViewModel. Both overloads make the same choice, one from
 * separate arguments and one from a ViewModeProduceParam. Each returns null for a null card, a
 * null UI type or any other type.
 */
package com.huawei.hilink.framework.templateui.dsl.template.record;

import android.content.Context;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.record.viewmodel.RecordExpandViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.record.viewmodel.RecordShortcutViewModel;

/**
 * 记录类卡片的ViewModel工厂
 */
public class RecordFactory implements TemplateFactory {
    @Override
    public ViewModelProduct produceViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
         Relation[] relationArray) {
        // The UI type must be checked for null, because a switch on a null String throws
        // NullPointerException.
        if (card == null || card.getUiType() == null) {
            return null;
        }
        String uiType = card.getUiType();
        switch (uiType) {
            case "RECORD":
                return new RecordExpandViewModel(context, card, deviceEntity, relationArray);
            case "RECORD_SHORTCUT":
                return new RecordShortcutViewModel(context, card, deviceEntity, relationArray);
            default:
                break;
        }
        return null;
    }
    @Override
    public ViewModelProduct produceViewModel(ViewModeProduceParam param) {
        // A null param yields null, so the card is never read from it.
        if (param == null) {
            return null;
        }
        Card card = param.getCard();
        if (card == null || card.getUiType() == null) {
            return null;
        }
        String uiType = card.getUiType();
        switch (uiType) {
            case "RECORD":
                return new RecordExpandViewModel(param);
            case "RECORD_SHORTCUT":
                return new RecordShortcutViewModel(param);
            default:
                break;
        }
        return null;
    }
}
