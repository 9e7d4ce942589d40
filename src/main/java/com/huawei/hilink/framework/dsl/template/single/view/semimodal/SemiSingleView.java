package com.huawei.hilink.framework.dsl.template.single.view.semimodal;

import android.content.Context;

import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiRowView;

/**
 * 半模态单控组件: the row that SingleViewModel fills with one item per command.
 */
public class SemiSingleView extends SemiRowView {
    public static final String TAG = "SemiSingleView";

    public SemiSingleView(Context context) {
        super(context);
    }
}
