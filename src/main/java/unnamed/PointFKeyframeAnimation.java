/*
 * Animates a PointF between a keyframe's start and end points, and an optional value callback can
 * override the result. Without that override, x and y are interpolated separately with their own
 * progress values, and getValue passes the same progress for both.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimation extends ChainedPipeline<PointF> {

    /**
     * This one point is reused for every built-in result, so a returned point is overwritten by
     * the next computation unless the caller copies it.
     */
    public final PointF tmpPoint = new PointF();

    public PointFKeyframeAnimation(List<AnimationKeyframe<PointF>> keyframes) {
        super(keyframes, 0);
    }

    @Override
    public PointF getValue(AnimationKeyframe<PointF> keyframe, float progress) {
        return getInterpolatedValue(keyframe, progress, progress, progress);
    }

    @Override
    public PointF getInterpolatedValue(AnimationKeyframe<PointF> keyframe, float progress, float xProgress,
            float yProgress) {
        // Both ends are required here, unlike the text animation, which falls back to the start
        // value.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        PointF startPoint = keyframe.startValue;
        PointF endPoint = keyframe.endValue;

        if (valueCallback != null) {
            PointF valueInternal = valueCallback.interpolate(keyframe.startFrame,
                keyframe.endFrame, startPoint, endPoint,
                progress, getLinearKeyframeProgress(), getProgress());
            // A null result from the callback falls through to the built-in interpolation instead
            // of being returned.
            if (valueInternal != null) {
                return valueInternal;
            }
        }

        tmpPoint.set(
                MathHelper.interpolate(endPoint.x, startPoint.x, xProgress, startPoint.x),
                MathHelper.interpolate(endPoint.y, startPoint.y, yProgress, startPoint.y));

        return tmpPoint;
    }

}
