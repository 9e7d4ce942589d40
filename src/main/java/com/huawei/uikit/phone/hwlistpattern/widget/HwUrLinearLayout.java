/*
 * Exposes the shared list-pattern linear layout under the phone package; each of the three
 * constructors passes its arguments straight to the matching parent constructor, adding no
 * behaviour.
 */
package com.huawei.uikit.phone.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwUrLinearLayout
 */

public class HwUrLinearLayout extends com.huawei.uikit.hwlistpattern.widget.HwUrLinearLayout {
    public HwUrLinearLayout(@NonNull Context context) {
        super(context);
    }

    public HwUrLinearLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwUrLinearLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
