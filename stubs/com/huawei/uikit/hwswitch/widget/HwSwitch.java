// Stand-in for the UI kit's base switch (outside SDK): the platform Switch, with its track drawable
// and focus colour open to subclasses.
package com.huawei.uikit.hwswitch.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Switch;

public class HwSwitch extends Switch {
    protected Drawable mTrackDrawable;

    public HwSwitch(Context context) {
        this(context, null);
    }

    public HwSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.switchStyle);
    }

    public HwSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackDrawable = getTrackDrawable();
    }

    @Override
    public void setTrackDrawable(Drawable track) {
        super.setTrackDrawable(track);
        mTrackDrawable = track;
    }

    public int getFocusedPathColor() {
        return Color.BLUE;
    }
}
