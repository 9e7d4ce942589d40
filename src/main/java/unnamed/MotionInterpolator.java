package unnamed;

/**
 * This provides a function interface to calculate the interpolation for an animation.
 *
 * <p>A single method, {@link #getInterpolation(float)}, should be implemented to map
 * the current progress in the interval [0, 1] to a value.
 */
public interface MotionInterpolator {

  /** Maps a value representing the elapsed fraction of an animation to a value. */
  float getInterpolation(float input);

  /** Gets the current velocity of the animation. */
  float getVelocity();

  /** Gets the velocity for the given input. */
  float getVelocity(float input);

  /** Returns whether the animation has ended. */
  boolean isFinished();

  /**
   * Returns a text form of the value for the given mode string; the interpolation methods never
   * call it.
   */
  String formatValue(String mode, float value);
}
