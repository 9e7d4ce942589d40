/*
 * Inflates the standard colour seek bar layout into itself and keeps it as the content view.
 * updateLayout leaves it unchanged, so the owning view model finds and updates the bar, labels and
 * thumb colour.
 */
package com.huawei.hilink.framework.templateui.dsl.template.colour.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * 颜色拖动条
 *
 */
public class ColourView extends CardView {
    public ColourView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_lcd_color_progress_dsl,this, true);
    }

    @Override
    public void updateLayout(BaseModel model) {
    }

}
