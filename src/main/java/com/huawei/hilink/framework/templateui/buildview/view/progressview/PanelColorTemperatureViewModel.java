/*
 * Colour temperature view model for panel layouts. It hands its constructor arguments to
 * ColorTemperaturViewModel unchanged, and its only change is a constant container height that
 * ignores which rows are visible.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.content.Context;
import android.view.View;

public class PanelColorTemperatureViewModel extends ColorTemperaturViewModel {

    public PanelColorTemperatureViewModel(final Context context, final View view) {
        super(context, null, view);
    }

    public PanelColorTemperatureViewModel(final Context context, final String name, final View view) {
        super(context, name, view);
    }

    @Override
    public void updateContainerHeight() {
        // The height is fixed at 106 dp.
        setContainerHeight(106);
    }
}
