package unnamed;

/**
 * Holds a single float value that an animation reads and writes when it animates no object
 * property of its own.
 */
public final class FloatValueHolder {
    private float value = 0.0f;

    public FloatValueHolder() {
    }

    public FloatValueHolder(float value) {
        setValue(value);
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
