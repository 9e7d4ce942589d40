/*
 * Builds the enum progress card's view in code. A vertical container holds a full-width display
 * item above a full-width seek bar, and the card itself becomes the content view.
 * EnumProgressViewModel fills the display item and drives the bar.
 */
package com.huawei.hilink.framework.dsl.template.enumprogress.view.semimodal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;

/**
 * 半模态枚举进度组件: a display item over a seek bar with one step per enum option. Built in code,
 * so the card needs no layout resource.
 */
public class SemiEnumProgressView extends CardView {
    public static final String TAG = "SemiEnumProgressView";

    public DisplayItemView displayItemView;

    public SeekBar progressBar;

    public SemiEnumProgressView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        displayItemView = new DisplayItemView(context);
        container.addView(displayItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new SeekBar(context);
        container.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // contentView points at the card itself, since the container is added directly to it.
        contentView = this;
    }

    /**
     * Card changes do not reshape this view; the view model updates the label and bar instead.
     */
    @Override
    public void updateLayout(Card card) {
    }
}
