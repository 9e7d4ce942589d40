/*
 * Inflates the single-command template's layout into this view with attachToRoot set, storing the
 * returned root in contentView. updateLayout has an empty body, so calling it with any model
 * changes nothing here.
 */
package com.huawei.hilink.framework.templateui.dsl.template.single.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

public class SingleView extends CardView {
    /**
     * 构造器
     *
     * @param context context
     */
    public SingleView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_lcd_signal_dsl, this, true);
    }

    @Override
    public void updateLayout(BaseModel baseModel) {
    }
}
