/*
 * Animates colour gradients across keyframes by blending each keyframe's start and end gradients
 * into one shared output gradient. That output is sized once, at construction, to fit the largest
 * start gradient.
 */
package unnamed;

import java.util.List;

public class GradientColorKeyframeAnimation extends ChainedPipeline<ColorGradient> {
    // Reused for every interpolated value.
    public final ColorGradient mergedColor;

    public GradientColorKeyframeAnimation(List<Keyframe<ColorGradient>> keyframes) {
        super(keyframes, 0);

        int colorPointCount = 0;
        for (int i = 0; i < keyframes.size(); i++) {
            final ColorGradient keyframeColor = keyframes.get(i).startValue;
            if (keyframeColor != null) {
                colorPointCount = Math.max(colorPointCount, keyframeColor.size());
            }
        }
        // The buffers are sized to the largest start-value size; e.g. start gradients of 3 and 5
        // points give arrays of length 5.
        mergedColor = new ColorGradient(new float[colorPointCount], new int[colorPointCount]);
    }

    @Override
    public ColorGradient getValue(Keyframe<ColorGradient> keyframe, float keyframeProgress) {
        // Returns the same object on every call, so a caller must copy it to keep a value past the
        // next frame.
        this.mergedColor.interpolateFrom(keyframe.startValue, keyframe.endValue, keyframeProgress);
        return this.mergedColor;
    }
}
