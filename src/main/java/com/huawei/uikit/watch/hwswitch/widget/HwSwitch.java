package com.huawei.uikit.watch.hwswitch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Switch;

import com.huawei.uikit.hwcommon.utils.HwReflectUtil;
import com.huawei.uikit.watch.hwswitch.R;

import androidx.annotation.NonNull;

/**
 * Watch Switch. (match watch style switch)
 */
public class HwSwitch extends com.huawei.uikit.hwswitch.widget.HwSwitch {
    private static final int EXPECTED_ATTR_COUNT = 2;
    private static final int INDEX_THUMB = 0;
    private static final int INDEX_TRACK = 1;

    /**
     * Constructs a new HwSwitch with default style params
     *
     * @param context A application context
     */
    public HwSwitch(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructs a new HwSwitch from arguments
     *
     * @param context A application context
     * @param attrs  Styleable attribute
     */
    public HwSwitch(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwSwitchStyle);
    }

    /**
     * Constructs a new HwSwitch from arguments
     *
     * @param context  A application context
     * @param attrs    Styleable attribute
     * @param defStyle An attribute that containing a reference to a style resource that supplies default values for the view
     */
    public HwSwitch(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attribute indices follow this array's order: 0 is thumb, 1 is track. Values come from
        // the XML attrs, then the defStyle attribute, then Widget_Emui_HwSwitch as the last
        // fallback.
        TypedArray arrays = context.obtainStyledAttributes(attrs,
            new int[] {android.R.attr.thumb, android.R.attr.track}, defStyle, R.style.Widget_Emui_HwSwitch);
        // getIndexCount counts only attributes that have a value, so these drawables are applied
        // only when both thumb and track resolve; otherwise the parent's drawables stay.
        if (arrays.getIndexCount() == EXPECTED_ATTR_COUNT) {
            Drawable thumb = arrays.getDrawable(INDEX_THUMB);
            Drawable track = arrays.getDrawable(INDEX_TRACK);
            if (thumb != null) {
                setThumbDrawable(thumb);
            }
            if (track != null) {
                setTrackDrawable(track);
            }
        }
        // The TypedArray must not be read after this call.
        arrays.recycle();
    }

    /**
     * Measures the view and shrinks the switch to its minimum width.
     *
     * @param widthMeasureSpec     Horizontal space requested.
     * @param heightMeasureSpec    Vertical space requested.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the private Switch field by reflection; if it can't be read as an Integer, the
        // parent's measurement is kept unchanged.
        Object field = HwReflectUtil.getObject(this, "mSwitchWidth", Switch.class);
        if (!(field instanceof Integer)) {
            return;
        }
        int curSwitchWidth = (int) field;
        int switchMinWidth = getSwitchMinWidth();
        if (curSwitchWidth != switchMinWidth) {
            HwReflectUtil.setObject("mSwitchWidth", this, switchMinWidth, android.widget.Switch.class);
            int curWidth = getMeasuredWidth();
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // With an EXACTLY spec the parent fixed the width, so it is kept. Otherwise the width
            // shrinks by the excess, e.g. switch 60, min 48, measured 80 gives 68.
            int targetWidth = widthMode == MeasureSpec.EXACTLY ?
                curWidth : curWidth - (curSwitchWidth - switchMinWidth);
            setMeasuredDimension(targetWidth, getMeasuredHeight());
            setSwitchWidth(switchMinWidth);
        }
    }
}
