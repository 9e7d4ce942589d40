/*
 * Subclass of the base generic event detector that only forwards the context to the base
 * constructor and overrides nothing.
 */
package com.huawei.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * OriginalClass: com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector.
 */
public class HwGenericEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector {
    public HwGenericEventDetector(@NonNull Context context) {
        super(context);
    }
}
