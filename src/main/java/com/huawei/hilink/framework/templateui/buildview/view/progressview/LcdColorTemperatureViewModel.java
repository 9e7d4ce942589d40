/*
 * LCD variant of the color-temperature slider that changes only layout. It chooses the container
 * height type from the car check and the 4-inch screen check, and takes the track corner radius
 * from the LCD dimension.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

public class LcdColorTemperatureViewModel extends ColorTemperaturViewModel {

    public LcdColorTemperatureViewModel(Context context, View parent) {
        super(context, null, parent);
    }

    public LcdColorTemperatureViewModel(Context context, String panelPlace, View parent) {
        super(context, panelPlace, parent);
    }

    @Override
    public void updateContainerHeight() {
        int heightType;
        // Screen size picks between two height types off a car; a car always gets the third.
        if (!BaseDeviceUtil.isCar()) {
            heightType = DensityUtils.is4InchesScreen(context)
                    ? 120 : 138;
        } else {
            heightType = 76;
        }
        setContainerHeight(heightType);
    }

    @Override
    public float getSeekBarRadius(){
        return DensityUtils.getDimension(context, R.dimen.lcd_seek_bar_radius);
    }
}
