/*
 * Card view that only inflates the dsl_view_display_card layout into itself; updateLayout makes no
 * changes.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * Template卡片展示界面
 *
 */
public class CardDisplayView extends CardView {
    public static final String logTag = "CardDisplayView";

    public CardDisplayView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // With attachToRoot true, inflate returns this view, so contentView is the card itself
        // rather than the inflated child.
        contentView = LayoutInflater.from(context).inflate(R.layout.dsl_view_display_card, this, true);
    }

    @Override
    public void updateLayout(BaseModel model) {

    }
}
