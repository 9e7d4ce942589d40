/*
 * Card title view for the LCD remote controller: initView inflates the title layout directly into
 * this card and keeps it as contentView, and updateLayout leaves it unchanged whatever the model
 * holds.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

public class TitleRemoteControllerView extends CardView {

    public TitleRemoteControllerView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_lcd_controller_title, this, true);
    }

    @Override
    public void updateLayout(BaseModel baseModel) {

    }
}
