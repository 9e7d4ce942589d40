/*
 * Groups one IntegerKeyframes reference and four FloatKeyframeAnimation references. The
 * constructor fixes all five, and getters only return them, so the bundle never changes which
 * objects it refers to.
 */
package unnamed;

public class KeyBundle2 {
    public final IntegerKeyframes root;

    public final FloatKeyframeAnimation first;

    public final FloatKeyframeAnimation second;

    public final FloatKeyframeAnimation third;

    public final FloatKeyframeAnimation fourth;

    /**
     * Arguments are stored as given, without null checks.
     */
    public KeyBundle2(IntegerKeyframes root, FloatKeyframeAnimation first, FloatKeyframeAnimation second, FloatKeyframeAnimation third, FloatKeyframeAnimation fourth) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public IntegerKeyframes getRoot() {
        return root;
    }

    public FloatKeyframeAnimation getSecond() {
        return second;
    }

    public FloatKeyframeAnimation getThird() {
        return third;
    }

    public FloatKeyframeAnimation getFirst() {
        return first;
    }

    public FloatKeyframeAnimation getFourth() {
        return fourth;
    }
}
