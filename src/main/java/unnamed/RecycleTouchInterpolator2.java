package unnamed;

import android.view.animation.Interpolator;

public final class RecycleTouchInterpolator2 implements Interpolator {
    public RecycleTouchInterpolator2() {
    }

    @Override
    public final float getInterpolation(float fraction) {
        // The easing curve of RecycleTouchCallback.decelerate; fraction is the elapsed animation
        // fraction.
        return (2.0f - fraction) * fraction;
    }

    public RecycleTouchInterpolator2(int i) {
    }
}
