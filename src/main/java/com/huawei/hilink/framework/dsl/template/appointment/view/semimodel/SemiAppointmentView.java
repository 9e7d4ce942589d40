/*
 * A card view whose content is the semi timer layout, inflated and attached to itself during
 * construction; updateLayout ignores the card, so the content does not change after creation.
 */
package com.huawei.hilink.framework.dsl.template.appointment.view.semimodel;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

public class SemiAppointmentView extends CardView {
    public SemiAppointmentView(Context context) {
        super(context);
    }

    @Override
    public void updateLayout(Card card) {

    }

    @Override
    public void initView() {
        // Uses context, which the base constructor assigns before calling initView.
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_semi_timer, this, true);
    }
}
