/*
 * Card view for the contact template. It inflates the LCD hotline layout into itself, and
 * updateLayout is empty, so the model never redraws it directly.
 */
package com.huawei.hilink.framework.templateui.dsl.template.hotline.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * 联系卡模板View
 *
 */
public class HotlineView extends CardView {
    public HotlineView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate adds the layout as a child and returns this view
        // as contentView.
        contentView = layoutInflater.inflate(R.layout.view_lcd_hotline_dsl, this, true);
    }

    @Override
    public void updateLayout(BaseModel model) {
        // 联系卡无需衔接
    }
}
