package com.android.systemui.plugins.carqs;

import com.android.systemui.plugins.Plugin;
import com.android.systemui.plugins.annotations.ProvidesInterface;

import java.util.List;

/**
 * CarQS plugin interface
 */
@ProvidesInterface(action = CarQSPlugin.ACTION, version = CarQSPlugin.VERSION)
public interface CarQSPlugin extends Plugin {
    /**
     * Lazily loaded plugins use CarQSLazyLoadPlugin.ACTION instead, while sharing all of these
     * callbacks.
     */
    String ACTION = "com.android.systemui.action.CAR_QS_PLUGIN";

    int VERSION = 1;

    /**
     * Called by SystemUI CarQS when connected.
     */
    void onConnected(CarQSPluginHost host);

    /**
     * Called by SystemUI CarQS when state of CarQS panel is changed.
     */
    void onPanelStateChanged(CarPanelState state);

    /**
     * Get the plugin name
     *
     * @return plugin name
     */
    String getPluginName();

    /**
     * Callback when the ui mode changed
     *
     * @param uiMode value of new mode
     */
    default void onPluginUiModeChanged(int uiMode) {
    }

    /**
     * Callback by SystemUI CarQS when qs grids edit finished
     *
     * @param oldList The old list of grids
     * @param newList The new list of grids
     */
    default void onQSGridsEditFinished(List<String> oldList, List<String> newList) {
    }

    /**
     * Called before the panel closing animation
     */
    default void onPrePanelClosedAnimation(int ignoredAnimType) {
    }
}
