package com.android.systemui.plugins.carqs;

import java.util.List;

/**
 * Interface Plugin need to know in
 * {@link CarQSPlugin#onConnected(CarQSPluginHost)}.
 * And use to notify SystemUI CarQS when notification need to be change.
 */
public interface CarQSPluginHost {
    // use CarQSGrid.setDisplayId to assign the display Id of a grid.
    boolean notifyQSGridsChange(List<CarQSGrid> holders);
    boolean notifyQSGridsAdd(List<CarQSGrid> holders);
    boolean notifyQSGridsRemove(List<String> keys);
    /**
     * Single-grid form of notifyQSGridsAdd that also names a position.
     */
    boolean notifyQSGridInsert(CarQSGrid holder, int index);
    void closePanel(boolean animated);

    /**
     * A host that doesn't override this always reports CLOSED, whatever the real panel state.
     */
    default CarPanelState getPanelState() {
        return CarPanelState.CLOSED;
    }
}
