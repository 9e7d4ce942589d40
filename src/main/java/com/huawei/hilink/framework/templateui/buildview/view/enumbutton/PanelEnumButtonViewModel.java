/*
 * Panel-style enum button area that keeps all of EnumButtonViewModel's row building and click
 * handling and only swaps the item and divider views.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumbutton;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDividerView;

/**
 * 面板样式的EnumButton
 *
 */
public class PanelEnumButtonViewModel extends EnumButtonViewModel {
    /**
     * 构造方法
     *
     * @param context   上下文
     * @param ownerView 持有者view
     */
    public PanelEnumButtonViewModel(Context context,
                                    View ownerView) {
        this(context, null, ownerView);
    }

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param deviceLsId 设备id
     * @param ownerView  持有者view
     */
    public PanelEnumButtonViewModel(Context context,
                                    String deviceLsId,
                                    View ownerView) {
        super(context, deviceLsId, ownerView);
    }

    @Override
    public DisplayItemView createItemView() {
        // Used by updateUi for every row item.
        return new PanelDisplayItemView(context);
    }

    @Override
    public DividerView createDivider() {
        // Used between items only when the model's gravity is "centerDivider".
        return new PanelDividerView(context);
    }


}
