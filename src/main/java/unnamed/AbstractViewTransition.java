/*
 * Abstract transition that adds no attribute names. It leaves bounds, size, overlap testing and
 * the application of an interpolated state to a view for subclasses to define.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;

import java.util.HashSet;

public abstract class AbstractViewTransition extends TransitionBase {
    
    public static final float DEFAULT_SPACING = 20;

    
    /**
     * Public and mutable; each instance starts at DEFAULT_STATE.
     */
    public int currentState = DEFAULT_STATE;



    @Override
    public void collectAttributes(HashSet<String> attrs) {
    }


    public abstract void setBounds(int l, int t, float r, float b, float width, float height);


    public abstract float getWidth();


    public abstract float getHeight();


    public abstract boolean isOverlapping(int state, int render, RectF startRect, RectF endRect, float progress,
            float arcDistance);


    /**
     * Takes both rectangles, the progress and arc distance, and parallel arrays of attribute names
     * and their values for this step.
     */
    public abstract void applyTransition(View view, RectF startRect, RectF endRect, float progress, float arcDistance, String[] attrs, float[] values);

}
