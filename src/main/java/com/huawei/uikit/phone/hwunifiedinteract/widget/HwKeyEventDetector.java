/*
 * Key event detector subclass with one constructor that passes the context unchanged to the base
 * detector.
 */
package com.huawei.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Used to detect key events.
 */
public class HwKeyEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwKeyEventDetector {
    public HwKeyEventDetector(@NonNull Context context) {
        super(context);
    }
}
