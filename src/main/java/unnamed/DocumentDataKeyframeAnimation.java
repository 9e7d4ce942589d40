/*
 * A keyframe animation whose DocumentData value is held constant across each keyframe rather than
 * blended. getValue returns the start value until progress reaches exactly 1, or defers to a value
 * callback when one is set. setTextCallback wraps a String callback into such a value callback. It
 * reuses one DocumentData and one FrameInfo, so each frame rewrites them in place.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class DocumentDataKeyframeAnimation extends ChainedPipeline<DocumentData> {

    public DocumentDataKeyframeAnimation(List<AnimationKeyframe<DocumentData>> keyframes) {
        super(keyframes, 0);
    }

    @Override public DocumentData getValue(
            AnimationKeyframe<DocumentData> keyframe, float keyframeProgress) {
        if (valueCallback != null) {
            Float endFrame = keyframe.endFrame;
            // A keyframe with no end frame is passed as Float.MAX_VALUE. A missing end value is
            // replaced by the start value, so the callback then receives the start value as both
            // ends.
            return valueCallback.interpolate(keyframe.startFrame, endFrame == null ? Float.MAX_VALUE : endFrame,
                    keyframe.startValue, keyframe.endValue == null ? keyframe.startValue : keyframe.endValue, keyframeProgress, getInterpolatedKeyframeProgress(),
                    getProgress());
        }
        // Example: progress 0.99 still yields startValue. Only exactly 1f switches to endValue,
        // and only when one exists.
        if (keyframeProgress == 1f && keyframe.endValue != null) {
            return keyframe.endValue;
        }
        return keyframe.startValue;
    }

    /**
     * This can be used to update a text layer's text on every frame by filling out a DocumentData
     * object on every frame with the desired text.
     */
    public void setTextCallback(final KeyframeValueCallback<String> callback) {
        final FrameInfo<String> frameInfo = new FrameInfo<>(0);
        final DocumentData documentData = new DocumentData();
        super.setValueCallback(new KeyframeValueCallback<DocumentData>() {
            @Override
            public DocumentData evaluate(FrameInfo<DocumentData> frameInfo2) {
                frameInfo.set(frameInfo2.getStartFrame(), frameInfo2.getEndFrame(),
                        frameInfo2.getStartValue().a, frameInfo2.getEndValue().a,
                        frameInfo2.getLinearKeyframeProgress(), frameInfo2.getInterpolatedKeyframeProgress(),
                        frameInfo2.getOverallProgress());
                String text = callback.evaluate(frameInfo);
                DocumentData value = documentData;
                // The text comes from the String callback. Every other field is copied from the
                // end value once interpolated progress is exactly 1, and from the start value
                // otherwise.
                DocumentData copyFrom = frameInfo2.getInterpolatedKeyframeProgress() == 1f
                        ? frameInfo2.getEndValue() : frameInfo2.getStartValue();
                value.a(text, copyFrom.b, copyFrom.c, copyFrom.d, copyFrom.e, copyFrom.f, copyFrom.g, copyFrom.h, copyFrom.i, copyFrom.j, copyFrom.k, copyFrom.l, copyFrom.m);
                return value;
            }
        });
    }

    /**
     * Ignores its int argument and behaves like the list constructor.
     */
    public DocumentDataKeyframeAnimation(List list, int i) {
        super(list, 0);
    }
}
