/*
 * Divider that changes only the inflated layout, using the panel split-line layout. All three
 * constructors forward to `DividerView`, and the two-argument form passes 0 as `defStyleAttr`.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.hilink.framework.devicecontrolui.R;

/**
 *
 * Panel divider view
 *
 */
public class PanelDividerView extends DividerView{

    public PanelDividerView(Context context) {
        super(context);
    }

    public PanelDividerView(Context context, AttributeSet attrs) {
        // Passes 0 explicitly, so both attribute-set constructors reach the same three-argument
        // superclass path.
        super(context, attrs, 0);
    }

    public PanelDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayout(){
        return R.layout.view_panel_split_line;
    }
}
