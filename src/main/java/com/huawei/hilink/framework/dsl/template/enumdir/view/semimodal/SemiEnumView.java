package com.huawei.hilink.framework.dsl.template.enumdir.view.semimodal;

import android.content.Context;

import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiRowView;

/**
 * 半模态枚举组件: the row that EnumViewModel fills with one item per enum option.
 */
public class SemiEnumView extends SemiRowView {
    public static final String TAG = "SemiEnumView";

    public SemiEnumView(Context context) {
        super(context);
    }
}
