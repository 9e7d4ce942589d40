/*
 * Card-sized LCD view that inflates the enum card layout into itself as content. updateLayout is
 * empty, so any later filling of the inflated layout happens elsewhere.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstop.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * DSL card view
 *
 */
public class CardStartStopView extends CardView {
    public CardStartStopView(Context context) {
        super(context);
    }

    /**
     * Passing true for attach makes the inflated layout a child of this view, and contentView
     * receives this view as its root.
     */
    @Override
    public void initView() {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_card_enum_dsl, this, true);
    }

    @Override
    public void updateLayout(BaseModel baseModel) {
    }
}
