/*
 * Inflates the card layout of the single-command template into this view, attached as its child,
 * and keeps the returned root in contentView. updateLayout is empty, so a model passed to it
 * leaves the inflated content unchanged.
 */
package com.huawei.hilink.framework.templateui.dsl.template.single.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

public class CardSingleView extends CardView {
    /**
     * CardSingleView
     *
     * @param context context
     */
    public CardSingleView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_card_reversal_dsl, this, true);
    }

    @Override
    public void updateLayout(BaseModel baseModel) {

    }
}
