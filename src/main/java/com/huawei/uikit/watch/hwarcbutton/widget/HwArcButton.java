/*
 * Arc button variant that overrides nothing; its three constructors call the matching base
 * constructors directly, so style resolution stays with the base class.
 */
package com.huawei.uikit.watch.hwarcbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * 图形按钮。
 */
public class HwArcButton extends com.huawei.uikit.hwarcbutton.widget.HwArcButton {
    public HwArcButton(@NonNull Context context) {
        super(context);
    }

    public HwArcButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwArcButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
