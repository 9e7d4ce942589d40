/*
 * Uses PanelDisplayItemView for each option item; layout, click, control and disabled handling are
 * all inherited unchanged.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumfunction;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDisplayItemView;

/**
 * 枚举能力模板
 *
 */
public class PanelEnumFunctionViewModel extends EnumFunctionViewModel {
    public static final String TAG = "PanelEnumFunctionViewModel";

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param hostView 显示的view
     */
    public PanelEnumFunctionViewModel(Context context, View hostView) {
        this(context, null, hostView);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param resourcePath 地址
     * @param hostView 显示的view
     */
    public PanelEnumFunctionViewModel(Context context, String resourcePath, View hostView) {
        super(context, resourcePath, hostView);
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        // Called once per item during the first updateUi; later refreshes refill these same views.
        return new PanelDisplayItemView(context);
    }
}
