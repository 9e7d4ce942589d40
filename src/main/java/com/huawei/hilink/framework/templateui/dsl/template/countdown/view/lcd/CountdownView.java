/*
 * Countdown card view. initView inflates view_lcd_countdowndelay_dsl into this view. Clicks and
 * updateLayout do nothing, so the content comes entirely from that layout.
 */
package com.huawei.hilink.framework.templateui.dsl.template.countdown.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * 定时布局
 */
public class CountdownView extends CardView implements View.OnClickListener {
    public static final String LOG_TAG = "CountdownView";

    public CountdownView(Context context) {
        super(context);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because attachToRoot is true, inflate returns this view itself, so contentView refers to
        // the card.
        contentView = inflater.inflate(R.layout.view_lcd_countdowndelay_dsl, this, true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void updateLayout(BaseModel baseModel) {

    }
}
