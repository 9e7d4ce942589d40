/*
 * Holds Lottie DocumentData keyframes and turns them into an animation. getKeyframes returns the
 * stored list itself, and each getValueCallback call builds a new DocumentDataKeyframeAnimation
 * over that same list.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public class DocumentDataAnimation extends ValuesHolder<DocumentData, DocumentData> {
    public DocumentDataAnimation(List<AnimationKeyframe<DocumentData>> keyframes) {
        super(keyframes);
    }

    @Override
    public List getKeyframes() {
        return this.values;
    }

    @Override
    public DocumentDataKeyframeAnimation getValueCallback() {
        return new DocumentDataKeyframeAnimation(this.values, 0);
    }

    /**
     * The int argument is ignored; this behaves like the one-argument constructor.
     */
    public DocumentDataAnimation(List keyframes, int variant) {
        super(keyframes);
    }
}
