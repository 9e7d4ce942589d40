package unnamed;

/**
 * A named float property of an object that an animation reads and writes.
 *
 * @param <T> the type of the object that holds the property
 */
public abstract class AnimationTarget<T> {
    public final String name;

    public AnimationTarget(String name) {
        this.name = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
