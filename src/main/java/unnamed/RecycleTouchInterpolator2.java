package unnamed;

import android.view.animation.Interpolator;

import com.huawei.hilink.framework.plugin.ui.drag.RecycleTouchCallback;

public final class RecycleTouchInterpolator2 implements Interpolator {
    public RecycleTouchInterpolator2() {
    }

    @Override
    public final float getInterpolation(float f) {
        // Uses RecycleTouchCallback.decelerate as the easing curve; f is the elapsed animation
        // fraction.
        return RecycleTouchCallback.decelerate(f);
    }

    public RecycleTouchInterpolator2(int i) {
    }
}
