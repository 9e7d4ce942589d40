/*
 * LCD card view for the increase/decrease template. initView inflates its layout into this view,
 * and updateLayout is empty, so the model does not redraw it.
 */
package com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * LCD增加减少模板View
 *
 */
public class LcdIncreaseDecreaseView extends CardView {
    public LcdIncreaseDecreaseView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout becomes a child and contentView is this view.
        contentView = layoutInflater.inflate(R.layout.view_lcd_increase_decrease_dsl, this, true);
    }

    @Override
    public void updateLayout(BaseModel model) {
    }
}
