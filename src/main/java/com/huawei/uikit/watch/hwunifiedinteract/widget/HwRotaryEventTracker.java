package com.huawei.uikit.watch.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Watch rotary event tracker.
 */
public class HwRotaryEventTracker extends com.huawei.uikit.hwunifiedinteract.widget.HwRotaryEventTracker {
    /**
     * Constructs a new HwRotaryEventTracker from arguments.
     *
     * @param context application runtime context
     */
    public HwRotaryEventTracker(@NonNull Context context) {
        // HwGenericEventDetector creates this watch tracker; it adds nothing to the parent.
        super(context);
    }
}
