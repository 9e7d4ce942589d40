/*
 * Supplies an Android animation Interpolator that passes each input fraction to
 * NextTouchCallback.decelerate and keeps no state of its own.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.huawei.hilink.framework.plugin.next.drag.NextTouchCallback;

public final class TouchInterpolator implements Interpolator {
    public TouchInterpolator() {}

    @Override
    public final float getInterpolation(float input) {
        return NextTouchCallback.decelerate(input);
    }

    public TouchInterpolator(int i) {}
}
