/*
 * Simpler variant of ProgressViewModel with no animation or vertical bar handling. It has a fixed
 * container height and direct seek bar updates, with events routed through
 * PanelSeekBarChangeListener once bindListeners runs.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.content.Context;
import android.view.View;

public class PanelProgressViewModel extends ProgressViewModel {
    public static final String TAG = PanelProgressViewModel.class.getSimpleName();

    public PanelProgressViewModel(final Context context, final View view) {
        this(context, null, view);
    }

    public PanelProgressViewModel(final Context context, final String name, final View view) {
        super(context, name, view);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Height is 106, or 126 when the bottom text layout exists and is visible.
     */
    @Override
    public void updateContainerHeight() {
        int screenHeight = 106;
        if (bottomTextLayout != null && bottomTextLayout.getVisibility() == View.VISIBLE) {
            screenHeight = 126;
        }
        setContainerHeight(screenHeight);
    }

    @Override
    public void setSeekBarProgress(final int progress) {
        // Negative values are clamped to 0; no upper bound is applied here.
        if (progress <= 0) {
            seekBar.setProgress(0);
        } else {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Related to the listener events
     */
    @Override
    public void bindListeners() {
        if (null == seekBar) {
            return;
        }
        seekBar.setOnSeekBarChangeListener(new PanelSeekBarChangeListener(this));
    }
}
