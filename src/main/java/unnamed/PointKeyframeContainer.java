/*
 * Holds PointF keyframes and builds a new PointFKeyframeAnimation over them on each
 * getValueCallback call; getKeyframes returns the same list.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframeContainer extends ValuesHolder<PointF, PointF> {
    public PointKeyframeContainer(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> getValueCallback() {
        return new PointFKeyframeAnimation(values);
    }

    @Override
    public List getKeyframes() {
        return values;
    }

    /**
     * The int argument is ignored, giving the same object as the one-argument constructor.
     */
    public PointKeyframeContainer(List keyframes, int i) {
        super(keyframes);
    }
}
