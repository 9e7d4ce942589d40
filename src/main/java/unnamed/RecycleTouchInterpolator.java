/*
 * Interpolator mapping f to -f(f-2), fast then slowing: 0 gives 0, 0.5 gives 0.75, 1 gives 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class RecycleTouchInterpolator implements Interpolator {
    public RecycleTouchInterpolator() {}

    @Override
    public final float getInterpolation(float fraction) {
        // Ease-out quad, as RecycleTouchCallback's own interpolator.
        return -fraction * (fraction - 2);
    }

    public RecycleTouchInterpolator(int i) {}
}
