/*
 * Draws a template divider by inflating a fixed layout resource into this RelativeLayout; it holds
 * no state beyond the context.
 */
package com.huawei.hilink.framework.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.fa.R;

/**
 * 模板的分割线view
 *
 */
@SuppressLint("NewApi")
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
        inflateLayout();
    }

    /**
     * Called from the three-argument constructor, which the other two reach; calling it again
     * would attach a second copy of the layout.
     */
    public final void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_split_line, this);
    }
}
