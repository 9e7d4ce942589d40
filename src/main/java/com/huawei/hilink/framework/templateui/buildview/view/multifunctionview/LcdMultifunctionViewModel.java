/*
 * Picks the multifunction container height for this screen: 76 on a car device, otherwise 96 on a
 * 4-inch screen and 88 elsewhere. Everything else, including how the number is applied, comes
 * unchanged from MultifunctionViewModel.
 */
package com.huawei.hilink.framework.templateui.buildview.view.multifunctionview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * 多功能模组
 *
 */
public class LcdMultifunctionViewModel extends MultifunctionViewModel {

    /**
     * 多功能模组
     *
     * @param context 上下文
     * @param view 父view
     */
    public LcdMultifunctionViewModel(Context context, View view) {
        this(context, null, view);
    }

    /**
     * 多功能模组
     *
     * @param context 上下文
     * @param deviceId 设备id
     * @param view 父view
     */
    public LcdMultifunctionViewModel(Context context, String deviceId, View view) {
        super(context, deviceId, view);
    }

    @Override
    public void updateContainerHeight() {
        // The car check is tested first, so a car device gets 76 even if it also reports a 4-inch
        // screen. The number goes through setContainerHeight to
        // TemplateUtils.setContainerHeightByHeightType.
        setContainerHeight(BaseDeviceUtil.isCar() ? 76
                : (DensityUtils.is4InchesScreen(context) ? 96 : 88));
    }
}
