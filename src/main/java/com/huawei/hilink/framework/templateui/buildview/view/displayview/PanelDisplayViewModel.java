/*
 * Display area in panel style that reuses all of DisplayViewModel's layout logic and only changes
 * the type of item view.
 */
package com.huawei.hilink.framework.templateui.buildview.view.displayview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDisplayItemView;

import androidx.annotation.NonNull;

/**
 * 面板样式的显示区
 *
 */
public class PanelDisplayViewModel extends DisplayViewModel {
    /**
     * 显示区
     *
     * @param serviceContext serviceContext
     * @param hostView       父视图
     */
    public PanelDisplayViewModel(@NonNull Context serviceContext, View hostView) {
        this(serviceContext, null, hostView);
    }

    /**
     * 显示区
     *
     * @param serviceContext serviceContext
     * @param hostView       父视图
     */
    public PanelDisplayViewModel(@NonNull Context serviceContext, String sn, View hostView) {
        super(serviceContext, sn, hostView);
    }


    @Override
    public DisplayItemView createItemView() {
        // Every item built by layoutItems and layoutItemsByCount comes from this factory, so this
        // single override changes the look of all items.
        return new PanelDisplayItemView(context);
    }
}
