/*
 * Holds one animation segment: a start and an end value, the frame where it starts and optionally
 * where it ends, and either one interpolator or separate x and y interpolators. When tied to a
 * LottieComposition, frames are turned into fractions of the composition's duration and cached;
 * without one, the keyframe covers the whole 0 to 1 range. Numeric values are unboxed once and
 * cached in primitive fields, with sentinel constants marking what has not been computed yet.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.FloatRange;
import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * A Keyframe contains time range, easing interpolator, and start/end values for that range.
 * <p>
 * A Keyframe can also optionally contain path control points.
 */
public class Keyframe<T> {
  @Nullable public final LottieComposition composition;
  public final float startFrame;
  @Nullable public final T startValue;
  @Nullable public T endValue;
  @Nullable public final Interpolator interpolator;
  @Nullable public final Interpolator xInterpolator;
  @Nullable public final Interpolator yInterpolator;
  /**
   * No constructor sets these control points; they stay null until assigned.
   */
  public PointF pathCp1 = null;
  public PointF pathCp2 = null;
  /**
   * These caches start at UNSET_FLOAT or UNSET_INT; a real value equal to the sentinel is simply
   * unboxed again on each call.
   */
  public float startValueFloat = UNSET_FLOAT;
  public float endValueFloat = UNSET_FLOAT;
  public int startValueInt = UNSET_INT;
  public int endValueInt = UNSET_INT;

  @Nullable public Float endFrame;

  /**
   * Float.MIN_VALUE, the smallest positive float, marks a progress not yet computed.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;
  public static final float UNSET_FLOAT = -3987645.8f;
  public static final int UNSET_INT = 784923401;

  public Keyframe(final LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                  @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(final LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                  @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator,
                  float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(final LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                  @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator,
                  float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * A static value: with no composition, progress always covers 0 to 1, and the frame bounds are
   * only placeholders.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    interpolator = null;
    xInterpolator = null;
    yInterpolator = null;
    startFrame = Float.MIN_VALUE;
    endFrame = Float.MAX_VALUE;
  }

  public Keyframe(T startValue, T endValue) {
    this.composition = null;
    this.startValue = startValue;
    this.endValue = endValue;
    interpolator = null;
    xInterpolator = null;
    yInterpolator = null;
    startFrame = Float.MIN_VALUE;
    endFrame = Float.MAX_VALUE;
  }

  /**
   * Whether the progress lies within this keyframe's range.
   */
  public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    // Half-open: a progress equal to getEndProgress() lies outside this keyframe, so a keyframe
    // with no composition covers [0, 1) and excludes 1.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  /**
   * Ignores this keyframe's composition, frames and interpolators; the result is a keyframe with
   * no composition over the full range.
   */
  public Keyframe<T> create(T startValue, T endValue) {
    return new Keyframe<>(startValue, endValue);
  }

  /**
   * Returns the progress into the animation at which this keyframe starts.
   */
  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE) {
      // E.g. composition start frame 10, 100 frames long, startFrame 35: (35 - 10) / 100 = 0.25.
      startProgress = (startFrame - composition.getStartFrame())
          / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1;
    }
    if (endProgress == Float.MIN_VALUE) {
      // A null endFrame makes the keyframe run to the end of the composition.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // In the same example, endFrame 60 adds (60 - 35) / 100 = 0.25, so the end progress is
        // 0.5.
        float startProgress = getStartProgress();
        float durationFrames = endFrame - startFrame;
        float durationProgress = durationFrames / composition.getDurationFrames();
        endProgress = startProgress + durationProgress;
      }
    }
    return endProgress;
  }

  /**
   * Whether this keyframe has no interpolator at all.
   */
  public boolean isHold() {
    // True only when all three interpolators are null, so an x and y pair alone is not a hold.
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  public float getStartValueFloat() {
    if (startValueFloat == UNSET_FLOAT) {
      // The cast throws ClassCastException if startValue is not a Float, and unboxing a null value
      // throws NullPointerException.
      startValueFloat = (Float) startValue;
    }
    return startValueFloat;
  }

  public float getEndValueFloat() {
    if (endValueFloat == UNSET_FLOAT) {
      endValueFloat = (Float) endValue;
    }
    return endValueFloat;
  }

  public int getStartValueInt() {
    if (startValueInt == UNSET_INT) {
      // Same rule for Integer values; the end-value getters work the same way.
      startValueInt = (Integer) startValue;
    }
    return startValueInt;
  }

  public int getEndValueInt() {
    if (endValueInt == UNSET_INT) {
      endValueInt = (Integer) endValue;
    }
    return endValueInt;
  }

  @Override
  public String toString() {
    // Leaves out the x and y interpolators and the path control points.
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
