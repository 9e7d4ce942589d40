/*
 * Card view whose content is the view_lcd_list_enum_dsl layout, inflated into this view and kept
 * as contentView when initView runs.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

public class LcdEnumListView extends CardView {
    public LcdEnumListView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_lcd_list_enum_dsl, this, true);
    }

    /**
     * Empty, so the inflated layout is shown unchanged whatever the model holds.
     */
    @Override
    public void updateLayout(BaseModel baseModel) {

    }
}
