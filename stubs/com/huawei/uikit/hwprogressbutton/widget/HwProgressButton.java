// Stand-in for the UI kit's base progress button (outside SDK): a frame holding a horizontal
// progress bar with the button's text over it, and a focus ring drawn around it when focused.
package com.huawei.uikit.hwprogressbutton.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HwProgressButton extends FrameLayout {
    private static final int FOCUS_COLOR = Color.rgb(0x0a, 0x59, 0xf7);

    private final ProgressBar progressBar;

    private final TextView percentage;

    private final GradientDrawable focusedDrawable = new GradientDrawable();

    private final float density;

    public HwProgressButton(Context context) {
        this(context, null);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        percentage = new TextView(context);
        percentage.setGravity(Gravity.CENTER);
        addView(percentage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setFocusable(true);
        setClickable(true);
        setWillNotDraw(false);
    }

    /**
     * The text shown when no progress runs.
     */
    public void setIdleText(String text) {
        percentage.setText(text);
    }

    public TextView getPercentage() {
        return percentage;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public Drawable getFocusedDrawable() {
        return focusedDrawable;
    }

    public float getCornerRadius() {
        return 16 * density;
    }

    public float getFocusedPathWidth() {
        return 2 * density;
    }

    public float getFocusedPathPadding() {
        return 2 * density;
    }

    public int getFocusedPathColor() {
        return FOCUS_COLOR;
    }

    /**
     * Draws the focus ring; called while the button has focus.
     */
    public void onDrawFocusedDrawable(Canvas canvas) {
        focusedDrawable.setCornerRadius(getCornerRadius());
        focusedDrawable.setStroke((int) getFocusedPathWidth(), getFocusedPathColor());
        focusedDrawable.setBounds(0, 0, getWidth(), getHeight());
        focusedDrawable.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isFocused()) {
            onDrawFocusedDrawable(canvas);
        }
    }
}
