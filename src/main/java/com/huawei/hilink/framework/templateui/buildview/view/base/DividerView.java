/*
 * Inflates a split-line layout into this RelativeLayout during construction to give a reusable
 * divider, and subclasses can supply a different layout by overriding getLayout.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;

/**
 * 分割线视图
 */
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

    public final void inflateLayout() {
        // Inflating with this view as the parent adds the layout's views as children of this view.
        LayoutInflater.from(context).inflate(getLayout(), this);
    }

    /**
     * layout id
     *
     * @return layout id
     */
    public int getLayout() {
        // Called from the constructor, so an override runs before any subclass fields are set.
        return R.layout.view_split_line;
    }
}
