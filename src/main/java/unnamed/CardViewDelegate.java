/*
 * Drives a card view backend whose background is a RoundRectShadowDrawable stored as the host's
 * drawable, and every getter and setter goes through getCardDrawable to reach it. initialize has
 * to run first, because it installs the drawable that the cast in getCardDrawable depends on.
 * Setters that change shadow size, maximum shadow size, radius or pressed state then call
 * updatePadding, so the host's minimum size and padding follow the drawable's own padding.
 * initStatic installs a static helper on RoundRectShadowDrawable that draws rounded rectangles
 * from quarter arcs and rectangles, using this instance's arcBounds as scratch space.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CardViewDelegate implements CardViewBackend {
    /**
     * Holds the bounds for every corner arc drawn by the helper from initStatic, and it is
     * overwritten on each call.
     */
    public final RectF arcBounds = new RectF();

    /**
     * Compat padding changes have no effect here, because padding comes only from the drawable.
     */
    @Override
    public void onCompatPaddingChanged(CardViewHost card) {
    }

    @Override
    public void updatePadding(CardViewHost card) {
        Rect rect = new Rect();
        getCardDrawable(card).getPadding(rect);
        // Minimum sizes are rounded up to whole pixels, so a minimum width of 10.2 becomes 11, and
        // the padding is taken from the drawable's getPadding.
        card.setSize((int) Math.ceil(getMinWidth(card)), (int) Math.ceil(getMinHeight(card)));
        card.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public float getMinHeight(CardViewHost card) {
        return getCardDrawable(card).getMinHeight();
    }

    @Override
    public void onPressedChanged(CardViewHost card) {
        getCardDrawable(card).setPressed(card.isPressed());
        // Padding is recomputed after every drawable change except color.
        updatePadding(card);
    }

    @Override
    public float getElevation(CardViewHost card) {
        return getCardDrawable(card).getShadowSize();
    }

    @Override
    public void initialize(CardViewHost card, Context context, ColorStateList colorStateList, float f, float f2, float f3) {
        RoundRectShadowDrawable createDrawable = createDrawable(context, colorStateList, f, f2, f3);
        // The new drawable starts with the host's current pressed state. updatePadding must come
        // after setBackground, because getCardDrawable reads the drawable back from the host.
        createDrawable.setPressed(card.isPressed());
        card.setBackground(createDrawable);
        updatePadding(card);
    }

    @Override
    public void setBackgroundColor(CardViewHost card, @Nullable ColorStateList colorStateList) {
        getCardDrawable(card).setColor(colorStateList);
    }

    @Override
    public void setMaxElevation(CardViewHost card, float f) {
        getCardDrawable(card).setMaxShadowSize(f);
        updatePadding(card);
    }

    @Override
    public void setElevation(CardViewHost card, float f) {
        getCardDrawable(card).setShadowSize(f);
        updatePadding(card);
    }

    @Override
    public float getMinWidth(CardViewHost card) {
        return getCardDrawable(card).getMinWidth();
    }

    @Override
    public float getRadius(CardViewHost card) {
        return getCardDrawable(card).getCornerRadius();
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewHost card) {
        return getCardDrawable(card).getColor();
    }

    @Override
    public void setRadius(CardViewHost card, float f) {
        // Like the elevation setters, a radius change recomputes padding.
        getCardDrawable(card).setCornerRadius(f);
        updatePadding(card);
    }

    @Override
    public float getMaxElevation(CardViewHost card) {
        return getCardDrawable(card).getMaxShadowSize();
    }

    @Override
    public void initStatic() {
        // The helper is static, so whichever delegate last called initStatic supplies the
        // arcBounds that all such drawables use.
        RoundRectShadowDrawable.roundRectHelper = new RoundRectShadowDrawable.RoundRectHelper() {
            // Draws the four corner arcs, then fills the strips between them and the middle.
            @Override
            public void drawRoundRect(Canvas canvas, RectF rectF, float f, Paint paint) {
                // f is the corner radius. l and l2 are the horizontal and vertical distances
                // between corner centers, that is, the size minus 2f minus one pixel. For example,
                // a 100x60 rect with radius 8 gives l = 83 and l2 = 43.
                float f2 = 2.0f * f;
                float l = (rectF.right - rectF.left) - f2 - 1.0f;
                float l2 = (rectF.bottom - rectF.top) - f2 - 1.0f;
                // A radius below 1 skips the arcs and edge strips. With radius 0 the middle rect
                // below already covers the whole area, since top + f and bottom - f are then the
                // edges.
                if (f >= 1.0f) {
                    // f3 is the radius plus half a pixel, and the arc bounds are a square of
                    // half-size f3 centered on the origin.
                    float f3 = f + 0.5f;
                    RectF rectF2 = CardViewDelegate.this.arcBounds;
                    float f4 = -f3;
                    rectF2.set(f4, f4, f3, f3);
                    int save = canvas.save();
                    // The origin moves to the top-left corner's center. Each translate along the
                    // current x axis, followed by a 90-degree rotation, steps clockwise to the
                    // next corner: right by l, down by l2, then left by l. The 180-to-270 degree
                    // pie then always fills that corner's outward quadrant.
                    canvas.translate(rectF.left + f3, rectF.top + f3);
                    canvas.drawArc(CardViewDelegate.this.arcBounds, 180.0f, 90.0f, true, paint);
                    canvas.translate(l, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewDelegate.this.arcBounds, 180.0f, 90.0f, true, paint);
                    canvas.translate(l2, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewDelegate.this.arcBounds, 180.0f, 90.0f, true, paint);
                    canvas.translate(l, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(CardViewDelegate.this.arcBounds, 180.0f, 90.0f, true, paint);
                    // The saved matrix is restored so the strips below are drawn in the original,
                    // unrotated coordinates.
                    canvas.restoreToCount(save);
                    float f5 = (rectF.left + f3) - 1.0f;
                    float top = rectF.top;
                    // The top strip lies between the corner arcs and reaches one pixel into each
                    // of them, so strip and arcs overlap. The bottom strip mirrors it.
                    canvas.drawRect(f5, top, (rectF.right - f3) + 1.0f, top + f3, paint);
                    float f6 = (rectF.left + f3) - 1.0f;
                    float bottom = rectF.bottom;
                    canvas.drawRect(f6, bottom - f3, (rectF.right - f3) + 1.0f, bottom, paint);
                }
                // The middle band spans the full width, from top + f down to bottom - f.
                canvas.drawRect(rectF.left, rectF.top + f, rectF.right, rectF.bottom - f, paint);
            }
        };
    }

    public final RoundRectShadowDrawable createDrawable(Context context, ColorStateList colorStateList, float f, float f2, float f3) {
        return new RoundRectShadowDrawable(context.getResources(), colorStateList, f, f2, f3);
    }

    public final RoundRectShadowDrawable getCardDrawable(CardViewHost card) {
        // The cast expects the host's drawable to be the RoundRectShadowDrawable that initialize
        // set.
        return (RoundRectShadowDrawable) card.getDrawable();
    }
}
