package com.huawei.hilink.framework.templateui.dsl.template.colourtemperature.model;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.progress.model.ProgressModel;

/**
 * 色温条模型: a COLOUR_TEMPERATURE card is parsed as a ProgressCard, and its range, ratio and value are
 * read as for a progress bar.
 */
public class ColourTemperatureModel extends ProgressModel {
    public ColourTemperatureModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(card, deviceEntity, relations);
    }
}
