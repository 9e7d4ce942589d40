/*
 * Exposes the shared list-pattern progress bar under the phone package; each of its three
 * constructors hands its arguments unchanged to the matching parent constructor and adds no
 * behaviour of its own.
 */
package com.huawei.uikit.phone.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwListProgressBar
 */

public class HwListProgressBar extends com.huawei.uikit.hwlistpattern.widget.HwListProgressBar {
    public HwListProgressBar(@NonNull Context context) {
        super(context);
    }

    public HwListProgressBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwListProgressBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
