/*
 * A RelativeLayout whose only content is a split-line layout, inflated into itself once at
 * construction.
 */
package com.huawei.hilink.framework.dsl.template.display.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.dsl.R;

public class DividerView extends RelativeLayout {

    public Context context;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * This inflate overload attaches the line as a child of this view. The method is final because
     * the constructor calls it.
     */
    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_split_line, this);
    }
}
