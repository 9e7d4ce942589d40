package unnamed;

/**
 * Interpolator that forwards calls to [InterpolatorMath.interpolate].
 */
public final class InterpolatorAdapter implements FloatInterpolator {

  public InterpolatorAdapter() {}

  /**
   * The int argument is ignored; both constructors give the same stateless adapter.
   */
  public InterpolatorAdapter(int i) {}

  /**
   * Forwards the interpolation call to [InterpolatorMath.interpolate].
   *
   * @param fraction The point on the interpolation curve.
   * @return The progress on the interpolation curve.
   */
  @Override
  public final float getInterpolation(float fraction) {
    return InterpolatorMath.interpolate(fraction);
  }
}
