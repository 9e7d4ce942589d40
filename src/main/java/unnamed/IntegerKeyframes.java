/*
 * Wraps a list of integer keyframes and hands them out either as the stored list or as a new
 * IntKeyframeAnimation built from it.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframes extends ValuesHolder<Integer, Integer> {
    public IntegerKeyframes(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    /**
     * The int argument is ignored, and the raw list goes to the superclass without a type check.
     */
    public IntegerKeyframes(List keyframes, int i) {
        super(keyframes);
    }

    /**
     * Returns a new {@link BaseKeyframeAnimation} for these keyframes.
     */
    @Override
    public BaseKeyframeAnimation<Integer, Integer> getValueCallback() {
        return new IntKeyframeAnimation(values, 0);
    }

    @Override
    public List getKeyframes() {
        return values;
    }
}
