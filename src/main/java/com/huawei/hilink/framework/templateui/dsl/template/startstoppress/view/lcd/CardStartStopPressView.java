/*
 * Card-sized view for the start/stop press template. It inflates its own layout once and does not
 * change its layout when the model changes.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstoppress.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * card开始结束按压View
 */

public class CardStartStopPressView extends CardView {
    public CardStartStopPressView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // With attachToRoot true, the layout becomes a child of this view and inflate returns this
        // view as contentView.
        contentView =
            LayoutInflater.from(context).inflate(R.layout.view_card_start_stop_press_dsl, this, true);
    }

    /**
     * Left empty because the layout does not depend on the model.
     */
    @Override
    public void updateLayout(BaseModel baseModel) {}
}
