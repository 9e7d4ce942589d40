/*
 * Card view that inflates the progress layout into itself and, on each layout update, sets its
 * content to 40% opacity without reading the model.
 */
package com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * DSL版本 百分比特征进度条展示类
 */
public class ProgressView extends CardView {

    public ProgressView(Context context) {
        super(context);
    }


    @Override
    public void initView() {
        // Because the layout is attached to this view, inflate returns this view itself, so
        // contentView is the card and the alpha dims the whole card.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_lcd_progress_dsl, this, true);
    }

    /**
     * 子类重写
     */
    @Override
    public void updateLayout(BaseModel model) {
        contentView.setAlpha(0.40f);
    }
}
