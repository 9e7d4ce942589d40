/*
 * Gives a view rounded corners by clipping it to an outline, using either a fixed radius or a
 * radius set as a fraction of the shorter side. Both settings may come from layout attributes at
 * construction or from setRound and setRoundPercent. Each setter installs a ViewOutlineProvider
 * that reads the current field through readRound or readRoundPercent whenever the outline is
 * recomputed. It also rebuilds clipPath for the size at the time of the call. Setting the radius
 * to NaN returns control to the percent setting.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.R;

public class RoundedCornerView extends BaseView {
    public float roundPercent = 0f;
    /**
     * NaN marks that no fixed radius is in use; setRound treats a NaN argument as a switch back to
     * percent rounding.
     */
    public float roundRadius = Float.NaN;
    public Path clipPath;
    public RectF roundRect;
    public ViewOutlineProvider outlineProvider;

    public RoundedCornerView(Context context) {
        super(context, null);
        initAttributes(context, null);
    }

    public RoundedCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundedCornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Padding is zeroed on every constructor path, before any attribute is applied.
        setPadding(0, 0, 0, 0);
        if (attrs != null) {
            // Only the two attribute indices matched below are acted on and any other is skipped;
            // the array is recycled after the loop and must not be read afterwards.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.te);
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.Ee) {
                    setRound(a.getDimension(attr, 0));
                } else if (attr == R.styleable.Fe) {
                    setRoundPercent(a.getFloat(attr, 0));
                }
            }
            a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public float getRound() {
        return roundRadius;
    }

    public float getRoundPercent() {
        return roundPercent;
    }

    @RequiresApiLevel(21)
    public void setRound(float round) {
        // Forcing roundPercent to -1 makes setRoundPercent see a change for any stored value other
        // than -1, so it reinstalls the percent outline and invalidates it; a stored 0.5 goes to
        // -1 and back to 0.5 with change true.
        if (Float.isNaN(round)) {
            roundRadius = round;
            float rp = roundPercent;
            roundPercent = -1;
            setRoundPercent(rp);
            return;
        }
        boolean change = roundRadius != round;
        roundRadius = round;
        // A zero radius only turns off clipping to the outline; the previously installed provider
        // is left in place.
        if (roundRadius != 0.0f) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            if (roundRect == null) {
                roundRect = new RectF();
            }
            {
                // Installed on each call so the outline follows the fixed radius, which it reads
                // each time the outline is computed.
                outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, getWidth(), getHeight(), readRound(RoundedCornerView.this));
                    }
                };
                setOutlineProvider(outlineProvider);
            }
            setClipToOutline(true);
            // clipPath is built from the size at call time, so it is only as current as the last
            // setter call, while the outline reads width and height each time it is computed.
            int width = getWidth();
            int height = getHeight();
            roundRect.set(0, 0, width, height);
            clipPath.reset();
            clipPath.addRoundRect(roundRect, roundRadius, roundRadius, Path.Direction.CW);
        } else {
            setClipToOutline(false);
        }
        // Clipping is set on every call, but the outline is invalidated only when the stored value
        // actually changed.
        if (change) {
            invalidateOutline();
        }
    }

    @RequiresApiLevel(21)
    public void setRoundPercent(float round) {
        boolean change = (roundPercent != round);
        roundPercent = round;
        if (roundPercent != 0.0f) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            if (roundRect == null) {
                roundRect = new RectF();
            }
            {
                outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int w = getWidth();
                        int h = getHeight();
                        // For a 200x100 view, a percent of 1.0 gives 100 * 1.0 / 2 = 50, half the
                        // short side, so the short ends become full semicircles; 0.5 gives 25.
                        float r = (Math.min(w, h) * readRoundPercent(RoundedCornerView.this) / 2);
                        outline.setRoundRect(0, 0, w, h, r);
                    }
                };
                setOutlineProvider(outlineProvider);
            }
            setClipToOutline(true);
            int width = getWidth();
            int height = getHeight();
            float radius = Math.min(width, height) * roundPercent / 2;
            roundRect.set(0, 0, width, height);
            clipPath.reset();
            clipPath.addRoundRect(roundRect, radius, radius, Path.Direction.CW);
        } else {
            // A percent of 0 disables clipping the same way a zero radius does in setRound.
            setClipToOutline(false);
        }

        if (change) {
            invalidateOutline();
        }
    }

    /**
     * These static accessors let the anonymous providers read the live field at outline time
     * instead of a value captured when the provider was created.
     */
    public static float readRoundPercent(RoundedCornerView obj) {
        return obj.roundPercent;
    }

    public static float readRound(RoundedCornerView obj) {
        return obj.roundRadius;
    }
}
