/*
 * Declares a mapping from an input float to an interpolated float.
 */
package unnamed;

public interface Interpolator2 {
    float getInterpolation(float input);
}
