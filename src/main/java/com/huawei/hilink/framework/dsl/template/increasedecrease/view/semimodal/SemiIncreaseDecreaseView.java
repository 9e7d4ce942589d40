/*
 * initView inflates view_semi_increase_decrease into this view, attaching it as a child, and keeps
 * the result as contentView. updateLayout ignores the card it is given, so a layout update changes
 * nothing on screen.
 */
package com.huawei.hilink.framework.dsl.template.increasedecrease.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

public class SemiIncreaseDecreaseView extends CardView {
    public SemiIncreaseDecreaseView(Context context) {
        super(context);
    }

    @Override
    public void updateLayout(Card card) {

    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_increase_decrease, this, true);

    }
}
