package com.huawei.uikit.watch.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Watch key event detector.
 */
public class HwKeyEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwKeyEventDetector {
    /**
     * Constructs a new HwKeyEventDetector from arguments.
     *
     * @param context application runtime context
     */
    public HwKeyEventDetector(@NonNull Context context) {
        // Delegates entirely to the parent key detector; this subclass adds no behavior.
        super(context);
    }
}
