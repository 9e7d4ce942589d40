package com.huawei.hilink.framework.dsl.template.display.view.semimodal;

import android.content.Context;

import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiRowView;

/**
 * 半模态显示组件: the row that DisplayViewModel fills with display items.
 */
public class SemiDisplayView extends SemiRowView {
    public static final String TAG = "SemiDisplayView";

    public SemiDisplayView(Context context) {
        super(context);
    }
}
