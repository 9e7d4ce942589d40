package unnamed;

import android.view.animation.Interpolator;

import com.huawei.hiscenario.hiplay.ui.edit.drag.RecycleTouchCallback;

public final class RecycleTouchInterpolator implements Interpolator {
    public RecycleTouchInterpolator() {}

    @Override
    public final float getInterpolation(float f) {
        // Timing follows easeOutQuad in RecycleTouchCallback.
        return RecycleTouchCallback.easeOutQuad(f);
    }

    /**
     * The int argument is ignored; this behaves like the no-arg constructor.
     */
    public RecycleTouchInterpolator(int i) {}
}
