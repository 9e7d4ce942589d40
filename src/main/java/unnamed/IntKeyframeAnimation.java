/*
 * Produces the current int value of an animation from a list of keyframes, computed between a
 * keyframe's start and end values at a given progress.
 */
package unnamed;

import java.util.List;

public class IntKeyframeAnimation extends ChainedPipeline<Integer> {
    public IntKeyframeAnimation(List<Keyframe<Integer>> list) {
        super(list, 0);
    }

    public int getIntValue() {
        return interpolateValue(getCurrentKeyframe(), getInterpolatedProgress());
    }

    public int interpolateValue(Keyframe<Integer> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // A value callback takes over only when it is set, the keyframe has an end frame and the
        // callback returns non-null; otherwise the default blend below is used.
        if (this.valueCallback != null) {
            Float endFrame = keyframe.endFrame;
            if (endFrame != null) {
                Integer value = this.valueCallback.interpolate(keyframe.startFrame, endFrame, keyframe.startValue, keyframe.endValue, progress, getLinearProgress(), getProgress());
                if (value != null) {
                    return value.intValue();
                }
            }
        }
        // Progress is clamped to 0..1 first, so 1.3 blends as 1.0 and -0.2 as 0.0.
        return ColorUtils.blendColors(MiscUtils.clampFloat(progress, 0.0f, 1.0f), keyframe.startValue.intValue(), keyframe.endValue.intValue());
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float progress) {
        return Integer.valueOf(interpolateValue(keyframe, progress));
    }

    /**
     * The int argument is not used; both constructors pass 0 to the superclass.
     */
    public IntKeyframeAnimation(List list, int ignored) {
        super(list, 0);
    }
}
