/*
 * Exposes the shared list-pattern seek bar under the phone package; each of the three constructors
 * passes its arguments straight to the matching parent constructor, adding no behaviour.
 */
package com.huawei.uikit.phone.hwlistpattern.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * HwListSeekBar
 */

public class HwListSeekBar extends com.huawei.uikit.hwlistpattern.widget.HwListSeekBar {
    public HwListSeekBar(@NonNull Context context) {
        super(context);
    }

    public HwListSeekBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwListSeekBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
