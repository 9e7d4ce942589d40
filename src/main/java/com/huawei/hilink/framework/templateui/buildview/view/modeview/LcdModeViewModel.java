/*
 * Adapts the enum-mode card to LCD and car devices by overriding ModeViewModel's sizing and view
 * factories. Container height depends on device type and screen size, and width comes from a grid
 * span on non-car LCD devices. The display item and option list are swapped for LCD variants, so
 * the base updateUi and dialog setup build LCD views unchanged.
 */
package com.huawei.hilink.framework.templateui.buildview.view.modeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.EnumListView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdEnumListView;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * LcdModeViewModel 处理 lcd 的视图
 *
 */
public class LcdModeViewModel extends ModeViewModel {
    /**
     * LcdModeViewModel 的 tag
     */
    public static final String LCD_TAG = "LcdModeViewModel";

    // 构造方法：创建时构造函数被调用，不需要手动调用

    public LcdModeViewModel(Context context, View hostView) {
        // Delegates with a null device id.
        this(context, null, hostView);
    }

    public LcdModeViewModel(Context context, String deviceId, View hostView) {
        super(context, deviceId, hostView);
    }

    @Override
    public void updateContainerHeight() {
        // Car devices take 76 whatever the screen; others take 96 on a 4-inch screen and 88
        // otherwise, and setContainerHeight applies the value to enumContainer by height type.
        int height;
        if (BaseDeviceUtil.isCar()) {
            height = 76;
        } else {
            boolean is4InchesScreen = DensityUtils.is4InchesScreen(context);
            height = is4InchesScreen ? 96 : 88;
        }
        setContainerHeight(height);
    }

    @Override
    public void layoutContainer(BaseModel baseModel, ViewGroup container) {
        // Only non-car LCD devices get the span-based width; every other device, including a car
        // on LCD, falls back to the base layout.
        if (TemplateUtils.isLcd() && !BaseDeviceUtil.isCar()) {
            boolean is4InchesScreen = DensityUtils.is4InchesScreen(context);

            // The model spans 8 columns on a 4-inch screen and 12 otherwise, and getItemWidth
            // turns that span into the container width.
            int spanOfModel = is4InchesScreen ? 8 : 12;
            int newWidth = getItemWidth(baseModel, spanOfModel);

            TemplateUtils.changeViewWidth(container, newWidth);
            TemplateUtils.setLcdContainerHeightByHeightType(context, baseModel, container);
        } else {
            super.layoutContainer(baseModel, container);
        }
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        LcdDisplayItemView displayItemView = new LcdDisplayItemView(context);
        // Tags the LCD item the same way the base factory tags its item.
        updateDisplayItemVisibleTag(displayItemView);

        return displayItemView;
    }

    @Override
    public EnumListView createEnumListView() {
        // setupDialog places this list in the option dialog, so the dialog shows LCD rows.
        return new LcdEnumListView(context);
    }
}
