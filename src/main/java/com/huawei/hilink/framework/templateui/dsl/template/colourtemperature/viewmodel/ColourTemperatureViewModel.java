/*
 * Reuses the progress view model for colour temperature and overrides only bindListeners. The
 * inherited container, text and seek bar fields then point at the colour progress layout's views,
 * and the card name goes into the left text.
 */
package com.huawei.hilink.framework.templateui.dsl.template.colourtemperature.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.progress.viewmodel.ProgressViewModel;

/**
 * 色温条: the progress bar's behaviour on the colour bar view that COLOUR_TEMPERATURE shares with COLOUR.
 */
public class ColourTemperatureViewModel extends ProgressViewModel {
    public ColourTemperatureViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, card, entity, relations);
    }

    public ColourTemperatureViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void bindListeners() {
        // Without a view, the inherited fields keep whatever they held before.
        if (view == null) {
            return;
        }
        // These fields are inherited from ProgressViewModel. findViewById returns null for any id
        // the view lacks.
        container = view.findViewById(R.id.template_color_progress_container);
        displayLeft = view.findViewById(R.id.template_color_progress_display_left);
        displayRight = view.findViewById(R.id.template_color_progress_display_right);
        seekBar = view.findViewById(R.id.template_color_progress_bar);
        // The card name, when there is one, becomes the left label and is passed with that label
        // to setPageHotWord.
        String name = super.model == null ? null : super.model.getName();
        if (displayLeft != null && !TextUtils.isEmpty(name)) {
            displayLeft.setText(name);
            setPageHotWord(name, displayLeft);
        }
    }
}
