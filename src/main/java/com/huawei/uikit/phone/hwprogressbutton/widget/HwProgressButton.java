/*
 * Adapts the shared progress button to large font scales and draws its focus outline outside its
 * own bounds. On Android Q and later with a font scale of at least 1.75, the constructor pads the
 * percentage text vertically and onMeasure raises the progress bar's minimum height to the
 * measured text height before the parent measures. onAttachedToWindow turns off child and padding
 * clipping on the parent so the ring drawn at negative offsets in onDrawFocusedDrawable is not cut
 * off, and onWindowFocusChanged redraws when a focus drawable exists.
 */
package com.huawei.uikit.phone.hwprogressbutton.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.huawei.uikit.hwprogressbutton.R;
import com.huawei.uikit.hwresources.utils.AuxiliaryHelper;

import androidx.annotation.NonNull;

/**
 * HwProgressButton
 */

public class HwProgressButton extends com.huawei.uikit.hwprogressbutton.widget.HwProgressButton {
    /**
     * Context from construction, kept so onMeasure can re-read the font scale on every measure
     * pass.
     */
    private Context hostContext;

    public HwProgressButton(@NonNull Context context) {
        this(context, null);
    }

    public HwProgressButton(@NonNull Context context, AttributeSet attrs) {
        // The two-argument form supplies the progress button style attribute as the default style.
        this(context, attrs, R.attr.hwProgressButtonStyle);
    }

    public HwProgressButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostContext = context;
        // Large font scales get extra vertical padding around the percentage text
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            && Float.compare(AuxiliaryHelper.getFontSize(context), 1.75f) >= 0) {
            int verticalPadding = getResources()
                    .getDimensionPixelSize(
                        com.huawei.uikit.phone.hwprogressbutton.R.dimen.hwprogressbutton_padding_top_or_bottom);
            getPercentage().setPadding(getPercentage().getPaddingLeft(), verticalPadding,
                getPercentage().getPaddingRight(), verticalPadding);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) getParent();
            parentViewGroup.setClipChildren(false);
            parentViewGroup.setClipToPadding(false);
        }
    }

    @Override
    public void onDrawFocusedDrawable(Canvas canvas) {
        // A null canvas skips drawing; a focus drawable that is not a GradientDrawable is likewise
        // never drawn.
        if (canvas == null) {
            return;
        }
        Drawable focusedDrawable = getFocusedDrawable();
        if (focusedDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) focusedDrawable;
            // Radius grows by stroke width plus padding so the ring follows the button's corners
            // at its offset; e.g. radius 8, width 2, padding 3 gives 13.
            gradientDrawable.setCornerRadius(getCornerRadius() + (getFocusedPathWidth()
                + getFocusedPathPadding()));
            gradientDrawable.setStroke((int) getFocusedPathWidth(), getFocusedPathColor());
            // Bounds reach padding plus width beyond every edge, so the ring lies outside the view
            // and depends on the parent clipping disabled in onAttachedToWindow.
            gradientDrawable.setBounds(
                (int) -(getFocusedPathPadding() + getFocusedPathWidth()),
                (int) -(getFocusedPathPadding() + getFocusedPathWidth()),
                (int) (getWidth() + getFocusedPathWidth() + getFocusedPathPadding()),
                (int) (getHeight() + getFocusedPathWidth() + getFocusedPathPadding()));
            // Shifts the canvas by the negative scroll offset for the ring, then shifts it back so
            // later drawing on the same canvas keeps its translation.
            canvas.translate(-getScrollX(), -getScrollY());
            gradientDrawable.draw(canvas);
            canvas.translate(getScrollX(), getScrollY());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            && Float.compare(AuxiliaryHelper.getFontSize(hostContext), 1.75f) >= 0) {
            // Measures the percentage text first so its height is known before the parent measures
            // the whole button.
            measureChildWithMargins(getPercentage(), widthMeasureSpec, 0,
                heightMeasureSpec, 0);
            int progressBarHeight = getProgressBar().getMinHeight();
            int percentHeight = getPercentage().getMeasuredHeight();
            // Writes only on a mismatch; e.g. a bar minimum of 24 px with text measured at 40 px
            // sets the bar minimum to 40.
            if (progressBarHeight != percentHeight) {
                getProgressBar().setMinHeight(percentHeight);
            }
        }
        // Parent measure runs last so it sees the updated minimum height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Redraws only when a focus drawable exists, since onDrawFocusedDrawable draws nothing
        // without one.
        if (getFocusedDrawable() != null) {
            invalidate();
        }
    }
}
