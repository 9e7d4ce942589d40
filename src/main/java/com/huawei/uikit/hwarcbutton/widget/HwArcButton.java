/*
 * A text view draws itself on an arc-shaped background drawable as wide as the screen and forwards
 * its own drawable state to it. Measurement takes the width from the screen and the height from
 * the drawable, and layout copies the drawable's padding onto the text. A size change sets the
 * drawable's bounds, which rebuilds the arc path and region. Touches are then tested against that
 * region, and a dark color filter shows the pressed state.
 */
package com.huawei.uikit.hwarcbutton.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.uikit.hwarcbutton.R;
import com.huawei.uikit.hwresources.utils.HwWidgetCompat;
import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * HwArcButton.
 */
public class HwArcButton extends HwTextView {
    /**
     * Default device type.
     */
    private static final int DEFAULT_WIDGET_TYPE = 8;
    private static final String TAG = "HwArcButton";
    private ColorFilter colorFilter;
    private HwArcButtonBackgroundDrawable backgroundDrawable;
    private Rect padding;
    /**
     * Stays at Integer.MIN_VALUE until initialize reads the display width in pixels.
     */
    private int screenWidth = Integer.MIN_VALUE;

    public HwArcButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwArcButtonStyle);
        initialize(context);
    }

    public HwArcButton(@NonNull Context context) {
        this(context, null);
        initialize(context);
    }

    public HwArcButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context, defStyleAttr), attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Returns the instance of HwArcButton according to current device type.
     *
     * @param context the context to create this HwArcButton instance.
     * @return return the instance of HwArcButton according to current device type
     */
    @Nullable
    public static HwArcButton instantiate(@NonNull Context context) {
        // Asks the instantiator for a device-specific subclass name, falling back to type 8; a
        // result that is not an HwArcButton gives null.
        int defaultType = HwWidgetInstantiator.getCurrentType(context, DEFAULT_WIDGET_TYPE,
                DEFAULT_WIDGET_TYPE);
        String widgetClassName = HwWidgetInstantiator.getDeviceClassName(context, HwArcButton.class, defaultType);
        Object instance = HwWidgetInstantiator.instantiate(context, widgetClassName, HwArcButton.class);
        if (instance instanceof HwArcButton) {
            return (HwArcButton) instance;
        }
        return null;
    }

    private static Context wrapContext(Context context, int defStyleAttr) {
        // Themes the context with the arc button style before the superclass reads attributes.
        return HwWidgetCompat.wrapContext(context, defStyleAttr, R.style.Theme_Emui_HwArcButton);
    }

    private void initialize(Context context) {
        setWillNotDraw(false);
        // The drawable's width, height and padding all derive from this value; for a 1000 px
        // screen the intrinsic height is 1000 * 0.4 / 2 = 200.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ColorStateList tintList = this.getBackgroundTintList();
        backgroundDrawable = new HwArcButtonBackgroundDrawable(tintList, this.screenWidth);
        // With the view as callback, the drawable's invalidateSelf on a tint change reaches this
        // view; verifyDrawable below accepts it.
        backgroundDrawable.setCallback(this);
        padding = new Rect();
        // SRC_ATOP tints only pixels the arc already covers, so the pressed layer keeps the arc
        // shape.
        colorFilter = new PorterDuffColorFilter(context.getColor(R.color.hwarcbutton_pressed_layer_color_dark),
                PorterDuff.Mode.SRC_ATOP);
    }

    private boolean isInArcRegion(int x, int y) {
        Region arcRegion = backgroundDrawable.getArcRegion();
        return arcRegion.contains(x, y);
    }

    /**
     * Acts on whatever getBackground returns, which onDraw sets to the arc drawable; the filter
     * reaches the drawable's paint.
     */
    private void setPressedState(boolean pressed) {
        if (pressed) {
            getBackground().setColorFilter(colorFilter);
        } else {
            getBackground().clearColorFilter();
        }
        invalidate();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // The drawable picks its tint color for the new state and redraws only when that color
        // changes.
        if (backgroundDrawable != null && backgroundDrawable.isStateful()) {
            backgroundDrawable.setState(getDrawableState());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        setBackground(backgroundDrawable);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // For a 1000 px width the drawable reports 240 px on each side, 34 px on top and 0 at the
        // bottom.
        backgroundDrawable.getPadding(padding);
        setPadding(padding.left, padding.top, padding.right, padding.bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modelHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        // Keeps the parent's modes but replaces both sizes, so the view asks for screen width by
        // drawable height.
        int heightMeasureSpecNew = View.MeasureSpec.makeMeasureSpec(backgroundDrawable.getIntrinsicHeight(),
                modelHeight);
        int modelWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSpecNew = View.MeasureSpec.makeMeasureSpec(screenWidth, modelWidth);
        super.onMeasure(widthMeasureSpecNew, heightMeasureSpecNew);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Setting bounds triggers the drawable's onBoundsChange, which rebuilds the path and the
        // region used for hit testing.
        backgroundDrawable.setBounds(0, 0, width, height);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            Log.w(TAG, "onTouchEvent: MotionEvent motionEvent is null!");
            return false;
        }
        if (!isEnabled()) {
            return super.onTouchEvent(motionEvent);
        }
        boolean inArcRegion = isInArcRegion((int) motionEvent.getX(), (int) motionEvent.getY());
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside the arc stops this view from getting the rest
                // of that gesture.
                if (!inArcRegion) {
                    return false;
                }
                setPressedState(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving out of the arc clears the pressed layer; moving back in does not restore
                // it.
                if (!inArcRegion) {
                    setPressedState(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Up and cancel both clear the layer before the superclass handles any click.
            case MotionEvent.ACTION_CANCEL:
                setPressedState(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean verifyDrawable(@NonNull Drawable drawable) {
        // Without this match the drawable's invalidations would be ignored.
        return super.verifyDrawable(drawable) || drawable == backgroundDrawable;
    }
}
