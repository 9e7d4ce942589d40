/*
 * Draws a three-stroke icon whose shape follows progress: draw blends every length, angle, gap and
 * rotation through lerp, rebuilds the reused path around the origin, then translates to the
 * horizontal centre of the bounds and rotates before stroking. The constructor reads the style
 * values from the theme. Each setter stores its value and calls invalidateSelf only when the value
 * changes, so the next draw picks it up. Direction, the reported layout direction, spin and mirror
 * together decide whether the shape is turned around.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ArrowDrawable extends Drawable {
    /**
     * Direction codes read by draw: LEFT never flips and RIGHT always flips. START and END flip
     * depending on the reported layout direction, and any other value behaves like START.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_START = 2;
    public static final int DIRECTION_END = 3;
    /**
     * This is 45 degrees in radians, used as the final head angle and to derive strokeOffset in
     * setStrokeWidth.
     */
    public static final float ARROW_HEAD_ANGLE = (float) Math.toRadians(45.0);
    /**
     * The constructor fixes the style to butt-capped, mitred strokes, and its stroke width is the
     * line thickness every draw uses.
     */
    public final Paint paint = new Paint();
    /**
     * Reused across draws and rewound at the start of each one, so no new Path is allocated per
     * frame.
     */
    public final Path path = new Path();
    /**
     * Read once from the theme and reported as both intrinsic width and intrinsic height.
     */
    public final int size;
    public float arrowSize;
    public float barSize;
    public float barGap;
    public float gap;
    // Inset of the bar ends, derived from half the stroke width at the arrow head angle
    public float strokeOffset;
    /**
     * Morph fraction, declared as 0 to 1; it is the fraction argument of every lerp in draw.
     */
    public float progress;
    public boolean spin;
    /**
     * Only has an effect when spin is on, where it reverses the rotation sign together with
     * flipped.
     */
    public boolean mirror = false;
    /**
     * Starts as DIRECTION_START.
     */
    public int direction = 2;

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public @interface DirectionMode {
    }

    /**
     * Passes its arguments to DrawableMath.interpolate in the order end, start, fraction, start,
     * and every blended value in draw goes through here.
     */
    public static float lerp(float start, float end, float fraction) {
        return DrawableMath.interpolate(end, start, fraction, start);
    }

    public ArrowDrawable(Context context) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setAntiAlias(true);
        // Attributes resolve through the theme, then the arrowDrawableStyle attribute, then the
        // default style. The TypedArray is recycled only after the last read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(null, AppResources.styleable.ArrowDrawable,
                AppResources.attr.arrowDrawableStyle, AppResources.style.ArrowDrawableDefault);
        setColor(ta.getColor(AppResources.styleable.ArrowDrawable_color, 0));
        // Goes through setStrokeWidth so that strokeOffset is derived from the same width.
        setStrokeWidth(ta.getDimension(AppResources.styleable.ArrowDrawable_strokeWidth, 0.0f));
        setSpin(ta.getBoolean(AppResources.styleable.ArrowDrawable_spin, true));
        // Gap, bar size and arrow size are rounded to whole pixels, while barGap and the stroke
        // width keep their fractions.
        setGap(Math.round(ta.getDimension(AppResources.styleable.ArrowDrawable_gap, 0.0f)));
        this.size = ta.getDimensionPixelSize(AppResources.styleable.ArrowDrawable_size, 0);
        this.barSize = (float) Math.round(ta.getDimension(AppResources.styleable.ArrowDrawable_barSize, 0.0f));
        this.arrowSize = (float) Math.round(ta.getDimension(AppResources.styleable.ArrowDrawable_arrowSize, 0.0f));
        this.barGap = ta.getDimension(AppResources.styleable.ArrowDrawable_barGap, 0.0f);
        ta.recycle();
    }

    public float getArrowSize() {
        return this.arrowSize;
    }

    public float getBarGap() {
        return this.barGap;
    }

    public float getBarSize() {
        return this.barSize;
    }

    public float getStrokeWidth() {
        return this.paint.getStrokeWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean flipped;
        switch (this.direction) {
            case DIRECTION_LEFT:
                flipped = false;
                break;
            case DIRECTION_RIGHT:
                flipped = true;
                break;
            // END flips when the reported layout direction is 0 and START, the default, flips when
            // it is 1, so the two always pick opposite sides.
            case DIRECTION_END:
                flipped = DrawableSupport.LayoutDirectionReader.getLayoutDirection(this) == 0;
                break;
            default:
                flipped = DrawableSupport.LayoutDirectionReader.getLayoutDirection(this) == 1;
                break;
        }
        // This is the diagonal of an arrowSize square; for example, arrowSize 8 gives sqrt(128),
        // about 11.31.
        float arrowWidth = (float) Math.sqrt(this.arrowSize * this.arrowSize * 2.0f);
        float arrowHeadLength = lerp(this.barSize, arrowWidth, this.progress);
        float shaftLength = lerp(this.barSize, this.barGap, this.progress);
        // Rounded so that the middle stroke is trimmed by a whole number of pixels at each end.
        float shaftInset = (float) Math.round(lerp(0.0f, this.strokeOffset, this.progress));
        float arrowAngle = lerp(0.0f, ARROW_HEAD_ANGLE, this.progress);
        // The lerp ends span 180 degrees: -180 to 0 when not flipped, or 0 to 180 when flipped.
        float canvasRotate = lerp(flipped ? 0.0f : -180.0f, flipped ? 180.0f : 0.0f, this.progress);
        // Splits the head length into horizontal and vertical runs at the current angle, rounded
        // to pixels. At angle 0, arrowHeight is 0 and the outer strokes lie flat.
        float arrowEdge = (float) Math.round(Math.cos((double) arrowAngle) * ((double) arrowHeadLength));
        float arrowHeight = (float) Math.round(Math.sin((double) arrowAngle) * ((double) arrowHeadLength));
        this.path.rewind();
        // Vertical offset of the two outer strokes from the middle one, blended between one stroke
        // width plus gap and minus strokeOffset.
        float verticalGap = lerp(this.paint.getStrokeWidth() + this.gap, -this.strokeOffset, this.progress);
        // All strokes start at the left end of the shaft, which is centred on the origin so the
        // canvas rotation turns the shape about its middle.
        float startX = -shaftLength / 2.0f;
        // The middle stroke is shortened by shaftInset at both ends.
        this.path.moveTo(startX + shaftInset, 0.0f);
        this.path.rLineTo(shaftLength - (shaftInset * 2.0f), 0.0f);
        // The two outer strokes mirror each other about the x axis, with the same start x and
        // opposite vertical offset and run.
        this.path.moveTo(startX, verticalGap);
        this.path.rLineTo(arrowEdge, arrowHeight);
        this.path.moveTo(startX, -verticalGap);
        this.path.rLineTo(arrowEdge, -arrowHeight);
        this.path.close();
        // The save and the matching restore keep the translate and rotate from affecting later
        // drawing on this canvas.
        canvas.save();
        float strokeWidth = this.paint.getStrokeWidth();
        float remainingSpace = bounds.height() - 3.0f * strokeWidth;
        float barGapY = this.gap;
        // Integer division keeps the vertical offset on whole pixel steps
        float startY = strokeWidth * 1.5f + barGapY + (int) (remainingSpace - 2.0f * barGapY) / 4 * 2;
        canvas.translate(bounds.centerX(), startY);
        // With spin, the rotation follows progress and is negated when exactly one of mirror and
        // flipped is set. Without spin, a flipped shape is simply turned half a circle.
        if (this.spin) {
            canvas.rotate(canvasRotate * (this.mirror ^ flipped ? -1 : 1));
        } else if (flipped) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @ColorValue
    public int getColor() {
        return this.paint.getColor();
    }

    public int getDirection() {
        return this.direction;
    }

    public float getGap() {
        return this.gap;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    /**
     * Returns the live Paint, so changes made through it bypass the invalidation the setters
     * perform.
     */
    public final Paint getPaint() {
        return this.paint;
    }

    @FloatBounds(from = 0.0, to = 1.0)
    public float getProgress() {
        return this.progress;
    }

    public boolean isSpin() {
        return this.spin;
    }

    /**
     * This setter and the ones below invalidate only on a real change, so repeated calls with the
     * same value cause no redraw.
     */
    public void setArrowSize(float arrowSize) {
        if (this.arrowSize != arrowSize) {
            this.arrowSize = arrowSize;
            invalidateSelf();
        }
    }

    public void setBarGap(float barGap) {
        if (this.barGap != barGap) {
            this.barGap = barGap;
            invalidateSelf();
        }
    }

    public void setBarSize(float barSize) {
        if (this.barSize != barSize) {
            this.barSize = barSize;
            invalidateSelf();
        }
    }

    /**
     * strokeOffset is derived only here; for example, width 2 gives cos(45°) * 1, about 0.707.
     */
    public void setStrokeWidth(float strokeWidth) {
        if (this.paint.getStrokeWidth() != strokeWidth) {
            this.paint.setStrokeWidth(strokeWidth);
            this.strokeOffset = (float) (Math.cos((double) ARROW_HEAD_ANGLE) * ((double) (strokeWidth / 2.0f)));
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.paint.getAlpha()) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    public void setColor(@ColorValue int color) {
        if (color != this.paint.getColor()) {
            this.paint.setColor(color);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public void setDirection(int direction) {
        if (direction != this.direction) {
            this.direction = direction;
            invalidateSelf();
        }
    }

    public void setGap(float gap) {
        if (gap != this.gap) {
            this.gap = gap;
            invalidateSelf();
        }
    }

    /**
     * The value is not clamped here; the 0 to 1 range is only declared by the annotation.
     */
    public void setProgress(@FloatBounds(from = 0.0, to = 1.0) float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    public void setSpin(boolean spin) {
        if (this.spin != spin) {
            this.spin = spin;
            invalidateSelf();
        }
    }

    public void setMirror(boolean mirror) {
        if (this.mirror != mirror) {
            this.mirror = mirror;
            invalidateSelf();
        }
    }
}
