package unnamed;

/**
 * Linear interpolation helper of the animation and colour code.
 */
public final class Interpolations {
    private Interpolations() {
    }

    /**
     * (end - start) * fraction + base; with base = start this is the point at fraction between
     * start and end.
     *
     * @param end end value
     * @param start start value
     * @param fraction fraction of the way, 0 to 1
     * @param base value added to the scaled difference
     * @return the interpolated value
     */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
