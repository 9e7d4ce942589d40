package unnamed;

/**
 * It has a single abstract method, so a lambda or method reference can implement it.
 */
public interface FloatTransform
{
    /**
     * Maps a float value to another.
     *
     * @param data input value
     * @return mapped value
     */
    float apply(float data);
}
