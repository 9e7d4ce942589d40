package com.huawei.uikit.watch.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Watch compound event detector.
 */
public class HwCompoundEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwCompoundEventDetector {
    /**
     * Constructs a new HwCompoundEventDetector from arguments.
     *
     * @param context application runtime context
     */
    public HwCompoundEventDetector(@NonNull Context context) {
        // Delegates entirely to the parent detector; this subclass adds no state or overrides.
        super(context);
    }
}
