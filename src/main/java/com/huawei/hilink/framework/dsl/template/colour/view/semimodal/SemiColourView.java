/*
 * Inflates the semi-modal colour layout, which holds a display item and a seek bar, and on each
 * layout update sizes the display item to a fraction of the span width that RenderUtils reports
 * for a colour card.
 */
package com.huawei.hilink.framework.dsl.template.colour.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 半模态颜色组件
 */
public class SemiColourView extends CardView {
    public static final String TAG = "SemiColourView";
    /**
     * Fraction of the container item width given to the display item; 500 px gives 100 px.
     */
    public static final float PROGRESS_RATIO = 0.2f;
    public ViewGroup container;
    public DisplayItemView displayItemView;
    public SeekBar progressBar;

    public SemiColourView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_colour, this, true);
        container = findViewById(R.id.template_color_progress_container);
        displayItemView = findViewById(R.id.template_color_progress_display);
        progressBar = findViewById(R.id.template_color_progress_bar);
    }

    /**
     * The card argument is not used; only the width is adjusted.
     */
    @Override
    public void updateLayout(Card card) {
        adjustItemWidth();
    }

    private void adjustItemWidth() {
        // Both views come from initView, so an update before inflation only logs a warning.
        if (container == null || displayItemView == null) {
            Log.warn(true, TAG, new Object[] {"mContainer == null || mDisplayItemView == null"});
            return;
        }
        int containerItemWidthBySpan = RenderUtils.getContainerItemWidthBySpan(context, "COLOUR", 1.0F);
        // A width of zero or less leaves the display item's current width unchanged.
        if (containerItemWidthBySpan > 0) {
            ViewGroup.LayoutParams layoutParams = displayItemView.getLayoutParams();
            layoutParams.width = (int) (containerItemWidthBySpan * PROGRESS_RATIO);
            displayItemView.setLayoutParams(layoutParams);
        }
    }
}
