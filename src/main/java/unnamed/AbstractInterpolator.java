/*
 * Android Interpolator base that also makes subclasses report a float factor.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class AbstractInterpolator implements Interpolator {
    public abstract float getFactor();

    @Override
    public abstract float getInterpolation(float input);
}
