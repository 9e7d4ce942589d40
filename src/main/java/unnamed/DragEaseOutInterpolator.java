/*
 * Animation interpolator that passes the input fraction through DragManager.easeOut. Both
 * constructors do nothing, and the int argument is ignored.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.huawei.hilink.framework.plugin.ui.drag.DragManager;

public final class DragEaseOutInterpolator implements Interpolator {
    public DragEaseOutInterpolator() {}

    @Override
    public final float getInterpolation(float inputControl) {
        return DragManager.easeOut(inputControl);
    }

    public DragEaseOutInterpolator(int i) {}
}
