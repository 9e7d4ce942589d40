package com.huawei.hilink.framework.templateui.dsl.template.filterelement.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * 滤芯元素模板
 */
public class FilterElementView extends CardView {
    public FilterElementView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Inflated with attachToRoot true, so the layout becomes a child of this card and contentView
        // holds the inflated root.
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_element, this, true);
        contentView = view;
    }

    /**
     * Left empty; the display item is filled by the view model's refreshModel.
     */
    @Override
    public void updateLayout(BaseModel baseModel) {
    }
}
