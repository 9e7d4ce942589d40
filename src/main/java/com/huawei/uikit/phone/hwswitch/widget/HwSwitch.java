/*
 * Extends the base switch with its own keyboard-focus outline. Each constructor ends in
 * initFocusPaint, which turns off the platform's default focus highlight and loads the stroke
 * paint and padding dimensions. onDraw then strokes a rounded rectangle around the track drawable
 * after the base drawing, but only while the view is focused and its window has focus.
 */
package com.huawei.uikit.phone.hwswitch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.huawei.uikit.hwswitch.R;

import androidx.annotation.NonNull;

public class HwSwitch extends com.huawei.uikit.hwswitch.widget.HwSwitch {
    private static final int DEFAULT_FOCUS_WIDTH = 2;

    private static final int MIN_WIDTH_DIVISOR = 24;

    private Paint focusPaint;

    private int focusTrackVerticalPadding;

    private int focusStrokeWidth = 0;

    private int focusTrackHorizontalPadding;


    public HwSwitch(@NonNull Context context) {
        this(context, null);
    }


    public HwSwitch(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwSwitchStyle);
    }

    public HwSwitch(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFocusPaint();
    }


    private void initFocusPaint() {
        setDefaultFocusHighlightEnabled(false);
        focusPaint = new Paint();
        focusPaint.setAntiAlias(true);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(getFocusedPathColor());
        focusTrackVerticalPadding = (int) getResources().getDimension(R.dimen.hwswitch_focus_status_vertical);
        focusStrokeWidth = (int) getResources().getDimension(R.dimen.hwswitch_focus_status_stroke_width);

        initFocusTrackHorizontalPadding();
    }

    /**
     * The horizontal margin is the focus dimension minus one twenty-fourth of the minimum switch
     * width, truncated to whole pixels; for example, 10px minus 48/24 gives 8.
     */
    public void initFocusTrackHorizontalPadding(){
        float focusTrackHorizontalPaddingTemp = getResources().getDimension(R.dimen.hwswitch_focus_status_horizontal)
                - getResources().getDimension(R.dimen.hwswitch_min_width) / MIN_WIDTH_DIVISOR;
        focusTrackHorizontalPadding = (int) focusTrackHorizontalPaddingTemp;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (canvas == null) {
            return;
        }

        super.onDraw(canvas);
        if (isFocused() && mTrackDrawable != null && hasWindowFocus()) {
            Rect trackBounds = mTrackDrawable.getBounds();
            focusPaint.setStrokeWidth(focusStrokeWidth);
            RectF rectF = new RectF(trackBounds.left - focusTrackHorizontalPadding,
                    trackBounds.top - focusTrackVerticalPadding,
                    trackBounds.right + focusTrackHorizontalPadding,
                    trackBounds.bottom + focusTrackVerticalPadding);
            // Half the track height plus the vertical padding equals half the outline's height, so
            // the ends are full semicircles. A 20px track with 3px padding gives radius 13 on a
            // 26px-tall rectangle, and the halving is integer division.
            float radius = focusTrackVerticalPadding + (trackBounds.bottom - trackBounds.top) / 2;
            canvas.drawRoundRect(rectF, radius, radius, focusPaint);
        }
    }
}
