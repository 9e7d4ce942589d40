/*
 * Variant of the increase/decrease control that changes only sizing: it picks a container height
 * from the device kind and screen size, and makes the top and bottom weight views visible before
 * single-view resizing.
 */
package com.huawei.hilink.framework.templateui.buildview.view.increasedecreaseview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * Increase/decrease control for LCD screens, with height chosen by device and screen type.
 */
public class LcdIncreaseDecreaseViewModel extends IncreaseDecreaseViewModel {
    public LcdIncreaseDecreaseViewModel(Context context, View view) {
        this(context, null, view);
    }

    public LcdIncreaseDecreaseViewModel(Context context, String visibleTag, View view) {
        super(context, visibleTag, view);
    }

    @Override
    public void updateContainerHeight() {
        // Car devices get 76, 4-inch screens 96 and all others 138; the car check comes first, so
        // a car with a 4-inch screen still gets 76.
        int height;
        if (BaseDeviceUtil.isCar()) {
            height = 76;
        } else if (DensityUtils.is4InchesScreen(context)) {
            height = 96;
        } else {
            height = 138;
        }
        setContainerHeight(height);
    }

    @Override
    public boolean resizeSingleView() {
        if (hostView == null) {
            return super.resizeSingleView();
        }
        // Either weight view may be absent from the layout, so each is null-checked before being
        // shown; the base resize runs in every case.
        View layoutWeightTop = hostView.findViewById(R.id.layout_weight_top);
        if (layoutWeightTop != null) {
            layoutWeightTop.setVisibility(View.VISIBLE);
        }
        View layoutWeightBottom = hostView.findViewById(R.id.layout_weight_bottom);
        if (layoutWeightBottom != null) {
            layoutWeightBottom.setVisibility(View.VISIBLE);
        }
        return super.resizeSingleView();
    }
}
