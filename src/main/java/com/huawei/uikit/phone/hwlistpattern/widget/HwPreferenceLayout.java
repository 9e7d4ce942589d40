/*
 * Exposes the shared list-pattern preference layout under the phone package; each of its three
 * constructors hands its arguments unchanged to the matching parent constructor and adds no
 * behaviour.
 */
package com.huawei.uikit.phone.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwPreferenceLayout
 */

public class HwPreferenceLayout extends com.huawei.uikit.hwlistpattern.widget.HwPreferenceLayout {
    public HwPreferenceLayout(@NonNull Context context) {
        super(context);
    }

    public HwPreferenceLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwPreferenceLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
