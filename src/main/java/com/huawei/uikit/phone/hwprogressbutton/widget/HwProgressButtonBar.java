/*
 * Exposes the shared progress button bar under the phone package; each of its three constructors
 * hands its arguments unchanged to the matching parent constructor and adds no behaviour.
 */
package com.huawei.uikit.phone.hwprogressbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwProgressButtonBar
 */

public class HwProgressButtonBar extends com.huawei.uikit.hwprogressbutton.widget.HwProgressButtonBar {
    public HwProgressButtonBar(@NonNull Context context) {
        super(context);
    }

    public HwProgressButtonBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressButtonBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
