/*
 * LCD-style view for the multifunction template. initView inflates the LCD multifunction layout
 * into this view, and updateLayout does nothing, so all child updates happen elsewhere.
 */
package com.huawei.hilink.framework.templateui.dsl.template.multifunction.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

public class LcdMultifunctionView extends CardView {
    public LcdMultifunctionView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Because attachToRoot is true in the inflate call below, the layout is attached at once
        // and contentView holds this view itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        // 初始化View
        contentView = inflater.inflate(R.layout.view_lcd_multifunction_dsl, this, true);
    }

    @Override
    public void updateLayout(BaseModel baseModel) {}
}
