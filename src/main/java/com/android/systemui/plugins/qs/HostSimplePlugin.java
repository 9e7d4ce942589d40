/*
 * Declares what a tile plugin can call back on its host: the UI handler, state refreshes, disable,
 * process and general status values, and a UI update. Optional control-center hooks have defaults
 * that give no blur bitmap, zero width, no-op sub-panel calls and false for side display and
 * support.
 */
package com.android.systemui.plugins.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.android.systemui.plugins.annotations.ProvidesInterface;

@ProvidesInterface(version = HostSimplePlugin.VERSION)
public interface HostSimplePlugin {
    public static final int VERSION = 1;

    Handler getUiHandler();
    void refreshState();
    void refreshState(boolean isDelay);
    int getDisableStatus();
    int getProcessStatus();
    int getStatus(boolean controlCenter);
    void handleUpdateUI();


    /**
     * Returns null unless overridden, so callers must cope with having no bitmap.
     */
    default Bitmap getBlurBitmap() {
        return null;
    }

    default int getControlCenterWidth(Context context) {
        return 0;
    }

    default void enterSubPanel() {
    }

    default void dismissSubPanel() {
    }

    default boolean getIsControlCenterDisplayAtSide(Context context) {
        return false;
    }

    default boolean isSupportControlCenter(Context context) {
        return false;
    }
}
