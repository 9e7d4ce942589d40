/*
 * Card view for the timer template. It only inflates its layout into itself as contentView.
 * updateLayout ignores the model.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

public class TimerCardView extends CardView {

    public static final String TAG = "TimerCardView";

    public TimerCardView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated and contentView is left unset.
        if (context == null) {
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.view_timer_card, this, true);
    }

    @Override
    public void updateLayout(BaseModel model) {
    }
}
