/*
 * Uses the enum option row on LCD screens. It swaps in LCD item views, each with its visibility
 * tag set when it is created. It also picks the container height type from the device kind and the
 * screen size.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumfunction;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * 枚举能力模板
 *
 */
public class LcdEnumFunctionViewModel extends EnumFunctionViewModel {
    public static final String TAG = "LcdEnumFunctionViewModel";

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param hostView 显示的view
     */
    public LcdEnumFunctionViewModel(Context context, View hostView) {
        this(context, null, hostView);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param resourcePath 地址
     * @param hostView 显示的view
     */
    public LcdEnumFunctionViewModel(Context context, String resourcePath, View hostView) {
        super(context, resourcePath, hostView);
    }

    @Override
    public void updateContainerHeight() {
        // The car check comes first, so a car gets 76 whatever its screen; other devices get 96 on
        // a 4-inch screen and 88 otherwise.
        applyContainerHeight(BaseDeviceUtil.isCar()
                ? 76
                : (DensityUtils.is4InchesScreen(context)
                        ? 96
                        : 88));
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        // The tag is applied at creation because refreshes reuse these views instead of creating
        // new ones.
        DisplayItemView lcdDisplayItemView = new LcdDisplayItemView(context);
        updateDisplayItemVisibleTag(lcdDisplayItemView);
        return lcdDisplayItemView;
    }
}
