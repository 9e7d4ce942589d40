/*
 * LCD variant of the delay tile. It supplies LCD-specific dialog and item views and sets a fixed
 * container height chosen by device type, while keeping all command and countdown logic from the
 * parent.
 */
package com.huawei.hilink.framework.templateui.buildview.view.delayview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.DelayView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDelayView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * LCD DelayViewModel
 */
public class LcdDelayViewModel extends DelayViewModel {
    /**
     * TAG
     */
    public static final String TAG = LcdDelayViewModel.class.getSimpleName();

    /**
     * LcdDelayViewModel constructor
     *
     * @param context  context
     * @param hostView hostView
     */
    public LcdDelayViewModel(Context context, View hostView) {
        this(context, null, hostView);
    }

    /**
     * LcdDelayViewModel constructor
     *
     * @param context  context
     * @param tag      tag
     * @param hostView hostView
     */
    public LcdDelayViewModel(Context context, String tag, View hostView) {
        super(context, tag, hostView);
    }

    /**
     * Passes 76 on a car device, 96 on a 4-inch screen and 88 otherwise to setContainerHeight. The
     * car check is tested first, so a car with a 4-inch screen gets 76.
     */
    @Override
    public void updateContainerHeight() {
        // 按车机、4寸屏及其他设备设置容器高度
        setContainerHeight(BaseDeviceUtil.isCar() ? 76 :
            DensityUtils.is4InchesScreen(context) ? 96
                : 88);
    }

    @Override
    public DelayView createDelayView() {
        return new LcdDelayView(context);
    }

    @Override
    public DisplayItemView getDisplayItemView(Context context) {
        return new LcdDisplayItemView(context);
    }
}
