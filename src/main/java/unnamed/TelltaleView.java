/*
 * A debug view that, on each draw, asks its parent motion host for the velocity at 25 points
 * inside its own bounds and draws a short line at each point. Until a MotionHost parent is found,
 * a draw only looks one up and draws nothing. A redraw is posted after every layout.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewParent;

/**
 * Draws the parent's view velocity as short lines on a 5x5 grid of points.
 */
public class TelltaleView extends CustomViewBase {

    public static final String TAG = "MotionTelltales";
    public Paint paint = new Paint();
    public int gridMode = 0;
    public float[] points = new float[2];
    public Matrix matrix = new Matrix();
    public MotionHost telltaleParent;
    public int strokeColor = Color.MAGENTA;
    public float scale = 0.25f;

    public TelltaleView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public TelltaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public TelltaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Each recognized index sets strokeColor, gridMode or scale, using the field's current
            // value as default; unknown indices are ignored.
            TypedArray a = context.obtainStyledAttributes(attrs, androidx.constraintlayout.widget.i.m.sk);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == androidx.constraintlayout.widget.i.m.tk) {
                    strokeColor = a.getColor(attr, strokeColor);
                } else if (attr == androidx.constraintlayout.widget.i.m.vk) {
                    gridMode = a.getInt(attr, gridMode);
                } else if (attr == androidx.constraintlayout.widget.i.m.uk) {
                    scale = a.getFloat(attr, scale);
                }
            }
            a.recycle();
        }
        // Paint colour and width are set even without attributes, so the field defaults apply.
        paint.setColor(strokeColor);
        paint.setStrokeWidth(5);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The inverse of the view's transform is taken so parent velocity vectors can be mapped
        // into this view's space.
        getMatrix().invert(matrix);
        // The first draw after attach only caches the parent and returns; if the parent is no
        // MotionHost, every draw returns here.
        if (telltaleParent == null) {
            ViewParent motion = getParent();
            if (motion instanceof MotionHost) telltaleParent = (MotionHost) motion;
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float pointsToDraw[] = {0.1f, 0.25f, 0.5f, 0.75f, 0.9f};
        for (int pti = 0; pti < pointsToDraw.length; pti++) {
            float y = pointsToDraw[pti];
            for (int ptj = 0; ptj < pointsToDraw.length; ptj++) {
                float x = pointsToDraw[ptj];
                telltaleParent.getViewVelocity(this, x, y, points, gridMode);
                matrix.mapVectors(points);
                float startX = x * w;
                float startY = y * h;
                // The line runs opposite the velocity, scaled by scale. With w = 200, x = 0.25 and
                // velocity x = 100, startX is 50 and endX is 25.
                float endX = startX - points[0] * scale;
                float endY = startY - points[1] * scale;
                matrix.mapVectors(points);
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posting an invalidate after each layout makes the next frame draw with the new size.
        postInvalidate();
    }

    public void setText(CharSequence text) {
        // displayText is inherited; the new text takes effect through a layout pass.
        displayText = text.toString();
        requestLayout();
    }
}
