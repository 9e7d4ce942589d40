/*
 * Reuses ModeViewModel's enum-mode behaviour for panels and adds a factory for a panel-style
 * display item.
 */
package com.huawei.hilink.framework.templateui.buildview.view.modeview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDisplayItemView;

/**
 * PanelModeViewModel 处理面板的视图
 *
 */
public class PanelModeViewModel extends ModeViewModel {
    /**
     * PanelModeViewModel 的 tag
     */
    public static final String PANEL_TAG = PanelModeViewModel.class.getSimpleName();

    public PanelModeViewModel(Context context, View hostView) {
        // Delegates with a null device id.
        this(context, null, hostView);
    }

    public PanelModeViewModel(Context context, String deviceId, View hostView) {
        super(context, deviceId, hostView);
    }

    /**
     * Builds a PanelDisplayItemView from the model's own context field.
     */
    public DisplayItemView getDisplayItemView(Context context) {
        return new PanelDisplayItemView(this.context);
    }
}
