/*
 * Card view that shows the fixed view_semi_timer layout: initView inflates it into this view and
 * keeps the root as contentView, while updateLayout ignores the card, so card data never changes
 * what is shown.
 */
package com.huawei.hilink.framework.dsl.template.timer.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

public class SemiTimerView extends CardView {

    public static final String TAG = "SemiTimerView";

    public SemiTimerView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_timer, this, true);
    }

    @Override
    public void updateLayout(Card card) {
    }
}
