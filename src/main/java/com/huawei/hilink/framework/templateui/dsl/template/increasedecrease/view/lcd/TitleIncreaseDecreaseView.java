/*
 * Header view of the increase/decrease template. initView inflates the title layout into this
 * view, and updateLayout is empty, so the header stays as inflated.
 */
package com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * 增加减少模板头部View
 *
 */
public class TitleIncreaseDecreaseView extends CardView {
    public TitleIncreaseDecreaseView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the title layout is attached here and inflate returns
        // this view.
        contentView = layoutInflater.inflate(R.layout.view_lcd_increase_decrease_title, this, true);
    }

    @Override
    public void updateLayout(BaseModel model) {
    }
}
