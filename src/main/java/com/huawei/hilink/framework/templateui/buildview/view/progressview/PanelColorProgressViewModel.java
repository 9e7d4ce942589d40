/*
 * Colour progress view model for panel layouts. It passes both constructor forms through to its
 * parent and fixes the container height at 106 rather than deriving it from content.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.content.Context;
import android.view.View;

public class PanelColorProgressViewModel extends ColorProgressViewModel {

    public PanelColorProgressViewModel(final Context context, final View view) {
        super(context, null, view);
    }

    public PanelColorProgressViewModel(final Context context, final String name, final View view) {
        super(context, name, view);
    }

    @Override
    public void updateContainerHeight() {
        setContainerHeight(106);
    }
}
