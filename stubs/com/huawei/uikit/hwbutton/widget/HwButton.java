// Stand-in for the UI kit's base button (outside SDK): a plain Button that keeps the click-animation flag.
package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HwButton extends Button {
    private boolean clickAnimationEnabled;

    public HwButton(Context context) {
        this(context, null);
    }

    public HwButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isClickAnimationEnabled() {
        return clickAnimationEnabled;
    }

    public void setClickAnimationEnabled(boolean clickAnimationEnabled) {
        this.clickAnimationEnabled = clickAnimationEnabled;
    }
}
