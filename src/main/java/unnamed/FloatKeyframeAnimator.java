/*
 * Produces a float for the current animation time from a list of Float keyframes. getValue takes
 * the current keyframe and progress from the ChainedPipeline base, and computeValue turns them
 * into a number. An installed value callback gets the first chance to supply the value; when none
 * is set, or it returns null, the value is interpolated between the keyframe's start and end.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimator extends ChainedPipeline<Float> {
    public FloatKeyframeAnimator(List<Keyframe<Float>> keyframes) {
        super(keyframes, 0);
    }

    public float getValue() {
        return computeValue(getCurrentKeyframe(), getProgress());
    }

    /**
     * Throws IllegalStateException if either endpoint is null, even when a value callback could
     * have supplied the value. The callback receives the keyframe's frames and values, the
     * progress passed in, and the base's linear and interpolated progress.
     */
    public float computeValue(Keyframe<Float> keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        LottieValueCallback<Float> valueCallback = this.valueCallback;
        if (valueCallback != null) {
            Float value = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, keyframe.startValue,
                    keyframe.endValue, keyframeProgress, getLinearProgress(), getInterpolatedProgress());
            if (value != null) {
                return value;
            }
        }
        return GeometryUtil.lerpFloat(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), keyframeProgress);
    }

    /**
     * Delegates straight to computeValue, so callback overrides also apply when the base asks for
     * the value at a given keyframe and progress.
     */
    @Override
    public Float getValueAt(Keyframe<Float> keyframe, float interpolateProgress) {
        return computeValue(keyframe, interpolateProgress);
    }

    /**
     * The int argument is ignored and 0 is always passed to the base, so this constructor builds
     * the same animator as the one taking a typed list.
     */
    public FloatKeyframeAnimator(List keyframes, int ignored) {
        super(keyframes, 0);
    }
}
