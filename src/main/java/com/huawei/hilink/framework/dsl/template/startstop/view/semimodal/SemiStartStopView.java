package com.huawei.hilink.framework.dsl.template.startstop.view.semimodal;

import android.content.Context;

import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiRowView;

/**
 * 半模态启停组件: the row that StartStopViewModel fills with one item per command.
 */
public class SemiStartStopView extends SemiRowView {
    public static final String TAG = "SemiStartStopView";

    public SemiStartStopView(Context context) {
        super(context);
    }
}
