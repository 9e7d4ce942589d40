package com.android.systemui.plugins.qs;

/**
 * A quick-settings tile of the system UI, with the state and icon types that tiles hand over.
 */
public interface QSTile {
    /**
     * A tile's state that is on or off.
     */
    class BooleanState {
    }

    /**
     * A tile's icon.
     */
    abstract class Icon {
    }
}
