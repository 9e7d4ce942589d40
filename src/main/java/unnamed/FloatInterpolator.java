/*
 * Contract that maps one float input to an interpolated float output.
 */
package unnamed;

public interface FloatInterpolator {
    float getInterpolation(float input);
}
