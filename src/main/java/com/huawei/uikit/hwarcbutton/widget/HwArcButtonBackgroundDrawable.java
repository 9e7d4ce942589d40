package com.huawei.uikit.hwarcbutton.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * HwArcButton background drawable.
 */
public class HwArcButtonBackgroundDrawable extends Drawable {
    /**
     * Ratios of the drawable width. For a width of 1080: ovalWidth is 1205.28, ovalHeight is 432
     * and height is 216.
     */
    private static final float ARC_HEIGHT_RATIO = 0.4f;
    private static final float OVAL_WIDTH_RATIO = 1.116f;
    private static final float PADDING_SIDE_RATIO = 0.24f;
    private static final float PADDING_TOP_RATIO = 0.034f;
    private static final float UNIT_SCALE = 1.0f;
    private static final float DOUBLE_FACTOR = 2.0f;
    private static final int MAX_ALPHA = 255;
    private int drawableAlpha = MAX_ALPHA;
    private ColorStateList tintList;
    private float width;
    private float height;
    private float ovalWidth;
    private float ovalHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private int currentColor;
    private Region arcRegion;

    /**
     * Creates a new instance of HwArcButtonBackgroundDrawable.
     *
     * @param tintColorList The color list to tint this drawable
     * @param drawableWidth The intrinsic width of this drawable.
     */
    public HwArcButtonBackgroundDrawable(ColorStateList tintColorList, int drawableWidth) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        arcRegion = new Region();
        tintList = tintColorList;
        // tintColorList must not be null; its default color is the starting fill color.
        currentColor = tintList.getDefaultColor();
        this.width = drawableWidth;
        ovalWidth = this.width * OVAL_WIDTH_RATIO;
        ovalHeight = this.width * ARC_HEIGHT_RATIO;
        // Height is half the oval height, which is 0.2 times the width.
        height = this.ovalHeight / DOUBLE_FACTOR;
    }

    /**
     * Draws the user interface element represented by this drawable.
     *
     * @param canvas the canvas on which the background will be drawn.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        paint.setColor(currentColor);
        paint.setAlpha(paint.getAlpha() * drawableAlpha / MAX_ALPHA);
        canvas.drawPath(path, paint);
    }

    /**
     * Returns the region of arc background.
     *
     * @return the region of arc background.
     */
    public Region getArcRegion() {
        return arcRegion;
    }

    /**
     * Returns the height.
     *
     * @return the height
     */
    @Override
    public int getIntrinsicHeight() {
        // The fractional part is truncated.
        return (int) height;
    }

    /**
     * Returns the width.
     *
     * @return the width
     */
    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }

    /**
     * Returns the level of transparency.
     *
     * @return the level of transparency.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Compute the padding.
     *
     * @param padding the padding
     * @return always true.
     */
    @Override
    public boolean getPadding(@NonNull Rect padding) {
        // Both values truncate. For a width of 1080, the sides are 259 and the top is 36.
        int sideHeight = (int) (width * PADDING_SIDE_RATIO);
        int topHeight = (int) (width * PADDING_TOP_RATIO);
        padding.set(sideHeight, topHeight, sideHeight, 0);
        return true;
    }

    /**
     * Indicates whether this drawable has states.
     *
     * @return always true.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Rebuilds the arc path and its region when the bounds change.
     *
     * @param bounds the new bounds.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        path.reset();
        Path circlePath = new Path();
        float circleRadius = width / DOUBLE_FACTOR;
        // A circle with a radius of half the width, centered above the drawable, so its lowest
        // point is at y = height. For a width of 1080, the center y is -324 and the bottom is at
        // 216.
        path.addCircle(circleRadius, -(circleRadius - height), circleRadius, Path.Direction.CW);

        // The oval overhangs each side by ovalOffset (62.64 for a width of 1080). It spans 0 to
        // ovalHeight, so its widest row lies at y = height.
        float ovalOffset = (ovalWidth - width) / DOUBLE_FACTOR;
        circlePath.addOval(-ovalOffset, 0, (width + ovalOffset), ovalHeight, Path.Direction.CW);

        // The intersection of the circle and the oval is the arc shape.
        path.op(circlePath, Path.Op.INTERSECT);
        // The shape depends only on the constructor width and derived height; the new bounds are
        // not read.
        arcRegion.setPath(path, new Region(0, 0, (int) width, (int) height));
    }

    /**
     * Change the status of button.
     *
     * @param state the current drawable state.
     * @return True if the drawable's state has changed, false otherwise.
     */
    @Override
    public boolean onStateChange(int[] state) {
        // Keeps the current color when the state has no entry in the list.
        int color = tintList.getColorForState(state, currentColor);

        // Returns true and invalidates only when the resolved color actually changes.
        if (currentColor != color) {
            currentColor = color;
            invalidateSelf();
            return true;
        }
        return false;
    }

    /**
     * Specify an alpha value for the drawable.
     *
     * @param alpha the level of transparency.
     */
    @Override
    public void setAlpha(int alpha) {
        drawableAlpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
