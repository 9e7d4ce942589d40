/*
 * Wraps the base compound event detector without changes; its only constructor hands the context
 * to the base class.
 */
package com.huawei.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Used to detect multiple events.
 */
public class HwCompoundEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwCompoundEventDetector {
    public HwCompoundEventDetector(@NonNull Context context) {
        super(context);
    }
}
