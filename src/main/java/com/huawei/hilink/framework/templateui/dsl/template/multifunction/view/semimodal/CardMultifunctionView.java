/*
 * Card-style view for the multifunction template. initView inflates the multifunction card layout
 * into this view, and updateLayout does nothing, so all child updates happen elsewhere.
 */
package com.huawei.hilink.framework.templateui.dsl.template.multifunction.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

public class CardMultifunctionView extends CardView {
    public CardMultifunctionView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because attachToRoot is true, the layout becomes a child at once, and the returned root
        // is this view itself.
        contentView = inflater.inflate(R.layout.view_card_multifunction_dsl, this, true);
    }

    @Override
    public void updateLayout(BaseModel baseModel) {
    }
}
