package unnamed;

/**
 * Adapts a FloatValueHolder to an AnimationTarget: the animated property is the holder's value.
 */
public final class FloatPropertyHolder extends AnimationTarget<FloatValueHolder> {
    /**
     * Shared property for animations created without an object to animate.
     */
    public static final FloatPropertyHolder DEFAULT_PROPERTY = new FloatPropertyHolder("FloatValueHolder");

    public FloatPropertyHolder(String name) {
        super(name);
    }

    @Override
    public float getValue(FloatValueHolder holder) {
        return holder.getValue();
    }

    @Override
    public void setValue(FloatValueHolder holder, float value) {
        holder.setValue(value);
    }
}
