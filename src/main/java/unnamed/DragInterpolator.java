/*
 * Feeds an animation's elapsed fraction through the drag easing curve in
 * DragManager.easeOutProgress; neither constructor keeps any state.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.huawei.hiscenario.hiplay.ui.edit.drag.DragManager;

/**
 * 动画插值器
 */
public final class DragInterpolator implements Interpolator
{
    public DragInterpolator()
    {
    }

    /**
     * The int argument is ignored, so this builds the same interpolator as the no-argument
     * constructor.
     */
    public DragInterpolator(int i)
    {
    }

    @Override
    public final float getInterpolation(float xProgress)
    {
        return DragManager.easeOutProgress(xProgress);
    }
}
