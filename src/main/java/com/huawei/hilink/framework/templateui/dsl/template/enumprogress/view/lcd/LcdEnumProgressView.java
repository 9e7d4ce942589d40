/*
 * Builds the card's views in code: a vertical column holding the title, a full-width seek bar and
 * a horizontal row for the value labels. The column is placed at full width in the card and stored
 * as contentView. The public fields are what EnumProgressViewModel takes in bindListeners.
 * updateLayout is empty, so a model never changes this layout.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumprogress.view.lcd;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * ENUM_PROGRESS card on lcd clients: a title, a bar with one step per enum value and the value labels
 * below it. The view model fills them in.
 */
public class LcdEnumProgressView extends CardView {
    public TextView titleView;

    public SeekBar seekBar;

    public LinearLayout labelLayout;

    public LcdEnumProgressView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        seekBar = new SeekBar(context);
        labelLayout = new LinearLayout(context);
        labelLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The labels are added later by the view model with weight 1 each, so they share the row's
        // width evenly and are centred vertically.
        labelLayout.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(titleView);
        content.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(labelLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // contentView is inherited from CardView.
        contentView = content;
    }

    @Override
    public void updateLayout(BaseModel baseModel) {
    }
}
