package com.android.systemui.plugins.carqs;

import android.view.View;

/**
 * CarQS grid with custom view
 */
public interface CarQSCustomGrid extends CarQSGrid {
    /**
     * Create the view
     *
     * @return the view
     */
    View createView();

    /**
     * Refresh the view
     *
     * @param panelType The panel type of QSGrid shown
     */
    default void refreshView(CarPanelType panelType) {
    }
}
