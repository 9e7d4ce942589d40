package com.huawei.hilink.framework.templateui.buildview.view.delayview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDisplayItemView;

/**
 * Panel DelayViewModel
 *
 */
public class PanelDelayViewModel extends DelayViewModel {
    /**
     * TAG
     */
    public static final String TAG = PanelDelayViewModel.class.getSimpleName();

    /**
     * PanelDelayViewModel constructor
     *
     * @param context  context
     * @param hostView hostView
     */
    public PanelDelayViewModel(Context context, View hostView) {
        this(context, null, hostView);
    }

    /**
     * PanelDelayViewModel constructor
     *
     * @param context  context
     * @param tag      tag
     * @param hostView hostView
     */
    public PanelDelayViewModel(Context context, String tag, View hostView) {
        super(context, tag, hostView);
    }

    /**
     * Only the item view type differs. The dialog, countdown and command sending are inherited
     * from DelayViewModel.
     */
    @Override
    public DisplayItemView getDisplayItemView(Context context) {
        return new PanelDisplayItemView(context);
    }
}
