package com.huawei.hilink.framework.dsl.template.base.view.semimodal;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

/**
 * 半模态行组件: one horizontal row that the card's view model fills with its items. The row is built
 * in code, so the card needs no layout resource.
 */
public abstract class SemiRowView extends CardView {
    public LinearLayout displayContainer;

    public SemiRowView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        displayContainer = new LinearLayout(context);
        displayContainer.setOrientation(LinearLayout.HORIZONTAL);
        displayContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(displayContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = this;
    }

    @Override
    public void updateLayout(Card card) {
    }
}
