/*
 * Display area in LCD style: items are drawn as LcdDisplayItemView, the centered row layout is
 * always used with plain center gravity, and the container height depends on the device type.
 */
package com.huawei.hilink.framework.templateui.buildview.view.displayview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * LCD样式的显示区
 *
 */
public class LcdDisplayViewModel extends DisplayViewModel {
    /**
     * 显示区
     *
     * @param serviceContext serviceContext
     * @param hostView       父视图
     */
    public LcdDisplayViewModel(@NonNull Context serviceContext, View hostView) {
        this(serviceContext, null, hostView);
    }

    /**
     * 显示区
     *
     * @param serviceContext serviceContext
     * @param hostView       父视图
     */
    public LcdDisplayViewModel(@NonNull Context serviceContext, String sn, View hostView) {
        super(serviceContext, sn, hostView);
    }

    @Override
    public DisplayItemView createItemView() {
        // Each new item view gets the visibility tag from the base class before layoutItems fills
        // it.
        LcdDisplayItemView displayItemView = new LcdDisplayItemView(context);
        updateDisplayItemVisibleTag(displayItemView);
        return displayItemView;
    }

    @Override
    public void renderItems(List<DisplayItemModel> uiList, String gravity) {
        // Gravity is forced to "center", so a model with "centerDivider" shows no dividers here;
        // updateUi still only calls this for center or centerDivider gravity.
        super.renderItems(uiList, "center");
    }

    @Override
    public void updateContainerHeight() {
        // Car devices use height 76 and return here; other devices use 96 on a 4-inch screen and
        // 138 otherwise.
        if (BaseDeviceUtil.isCar()) {
            setContainerHeight(76);
            return;
        }
        setContainerHeight(DensityUtils.is4InchesScreen(context) ? 96 : 138);
    }
}
