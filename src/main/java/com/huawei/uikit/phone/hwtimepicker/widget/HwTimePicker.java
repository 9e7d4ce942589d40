/*
 * Time picker wrapper with no behaviour of its own: the one-argument constructor passes null
 * attributes to the two-argument one, and every constructor ends in a base constructor.
 */
package com.huawei.uikit.phone.hwtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * TimePicker is a widget that allows users to select time.
 */
public class HwTimePicker extends com.huawei.uikit.hwtimepicker.widget.HwTimePicker {
    public HwTimePicker(@NonNull Context context) {
        this(context, null);
    }

    public HwTimePicker(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTimePicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
