/*
 * Scales a value by its position: apply returns t * (u + 1)^(-decay * 0.18). With decay 1 and u =
 * 9 that is t * 10^-0.18, about 0.66 t. The default decay of 0 leaves t unchanged.
 */
package unnamed;

public class DecayWeight implements SpreadFunction<Float> {
    public float decay;
    public static final float DEFAULT_DECAY = 0.18f;
    public static final float ZERO_DECAY = 0.0f;
    public static final int INDEX_OFFSET = 1;

    public DecayWeight() {
        this(ZERO_DECAY);
    }

    public DecayWeight(float decay) {
        this.decay = decay;
    }

    public float getDecay() {
        return decay;
    }

    public DecayWeight setDecay(float decay) {
        this.decay = decay;
        return this;
    }

    @Override
    public Float apply(Float t, int u) {
        return (float) (t * Math.pow(u + INDEX_OFFSET, -decay * DEFAULT_DECAY));
    }
}
