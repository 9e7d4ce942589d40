package com.android.systemui.plugins.carqs;

/**
 * Used to describe the state of panel
 */
public enum CarPanelState {
    /**
     * A host that doesn't override getPanelState always reports this state.
     */
    CLOSED,
    OPENED,
    // notifies the plugin to pause its work while the panel is neither closed nor fully opened
    PAUSED,
    // see PAUSED state
    RESUMED
}
