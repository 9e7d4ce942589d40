/*
 * Scales a value by (1 + index) raised to -exponent and leaves index 0 unchanged, so exponent 1 at
 * index 3 gives value/4.
 */
package unnamed;

public class PowerDecayInterpolator implements ValueTransformer<Float> {

    public float exponent;

    public PowerDecayInterpolator(float exponent) {
        this.exponent = exponent;
    }

    public float getExponent() {
        return exponent;
    }

    public PowerDecayInterpolator setExponent(float exponent) {
        this.exponent = exponent;
        return this;
    }

    @Override
    public Float transform(Float value, int index) {
        if (index == 0) {
            return value;
        }
        // Fixed multiplier of 1 on the exponent, so only exponent sets the decay rate.
        float spec = 1.0f;
        float randomIntensityDecayFactor = (float)Math.pow(1.0 + index, spec * -exponent);
        return (value * randomIntensityDecayFactor);
    }
}
