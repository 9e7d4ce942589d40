package unnamed;

import android.view.animation.Interpolator;

public final class RecycleTouchInterpolator2 implements Interpolator {
    public RecycleTouchInterpolator2() {
    }

    @Override
    public final float getInterpolation(float f) {
        // The easing curve of RecycleTouchCallback.decelerate; f is the elapsed animation
        // fraction.
        return (2.0f - f) * f;
    }

    public RecycleTouchInterpolator2(int i) {
    }
}
