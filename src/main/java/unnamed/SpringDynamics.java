package unnamed;

/**
 * The physics of a spring run, as interpolators tune it: the value threshold below which the
 * spring counts as settled.
 */
public interface SpringDynamics {
    SpringDynamics setValueThreshold(float threshold);
}
