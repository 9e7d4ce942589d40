package com.huawei.hilink.framework.templateui.buildview.view.moremodeview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;

/**
 * 智慧屏 更多枚举模板
 */

public class LcdMoreEnumViewModel extends MoreEnumViewModel {
    /**
     * 构造方法
     *
     * @param context 上下文
     * @param rootView 容器
     */
    public LcdMoreEnumViewModel(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param visibleTag visibleTag
     * @param rootView 容器
     */
    public LcdMoreEnumViewModel(Context context, String visibleTag, View rootView) {
        super(context, visibleTag, rootView);
    }

    /**
     * 创建DisplayItemView并更新其可见标签
     *
     * @return DisplayItemView
     */
    @Override
    public DisplayItemView createItemView() {
        // Unlike the base factory, each tile gets the visible tag as soon as it is created, so
        // every tile built in addItemView carries the same tag as the side items.
        DisplayItemView displayItemView = new DisplayItemView(context);
        updateDisplayItemVisibleTag(displayItemView);
        return displayItemView;
    }
}
