/*
 * Semi-modal view for the start-stop press card: initView inflates view_semi_start_stop_press into
 * this view, and updateLayout does nothing for any card.
 */
package com.huawei.hilink.framework.dsl.template.startstoppress.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

/**
 * Start-stop touch view
 */
public class SemiStartStopPressView extends CardView {
    public static final String VIEW_TAG = "SemiStartStopPressView";

    public SemiStartStopPressView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // With attachToRoot true, inflate adds the layout as children of this view and returns
        // this view itself, so contentView refers to this.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_start_stop_press, this, true);
    }

    @Override
    public void updateLayout(Card card) {
    }
}
