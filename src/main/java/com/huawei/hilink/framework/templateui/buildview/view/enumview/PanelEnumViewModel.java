/*
 * Enum control for control panels that keeps all of EnumViewModel's building, refresh and click
 * behaviour and changes only the view classes. Items are drawn as PanelDisplayItemView, and
 * centerDivider dividers as PanelDividerView.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDividerView;

/**
 * 控制面板类使用的枚举模板型，用于支持同一模板类型的base实现差异
 */
public class PanelEnumViewModel extends EnumViewModel {


    public PanelEnumViewModel(Context context, View view) {
        this(context, null, view);
    }

    public PanelEnumViewModel(Context context, String instanceId, View view) {
        super(context, instanceId, view);
    }

    @Override
    public DisplayItemView createItemView() {
        // Called once for each non-null list item during the first build.
        return new PanelDisplayItemView(context);
    }

    @Override
    public DividerView createDividerView() {
        return new PanelDividerView(context);
    }
}
