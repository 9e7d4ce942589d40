/*
 * Turns keyframes of bezier shapes into an android Path for a given progress. Each call
 * interpolates start and end shapes into the reused tempShape, passes it through any shape
 * modifiers, and writes the result into the reused tempPath. When a value callback is set, the
 * callback's Path is returned instead. The returned Path is shared state that the next call
 * overwrites.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation extends BaseKeyframeAnimation<BezierPath, Path>
{
  public final BezierPath tempShape = new BezierPath();
  public final Path tempPath = new Path();
  public List<ShapeModifier> shapeModifiers;
  public Path cachedStartPath;
  public Path cachedEndPath;

  public PathKeyframeAnimation(List<Keyframe<BezierPath>> paramList)
  {
    super(paramList);
  }

  @Override
  public Path getValue(Keyframe<BezierPath> paramKeyframe, float paramFloat)
  {
    BezierPath bezierPath1 = (BezierPath)paramKeyframe.startValue;
    BezierPath bezierPath2 = (BezierPath)paramKeyframe.endValue;
    // A missing end value makes start and end the same shape, so the result holds the start shape
    // at any progress.
    tempShape.interpolate(bezierPath1, bezierPath2 == null ? bezierPath1 : bezierPath2, paramFloat);
    BezierPath shape = tempShape;
    // modifiers are applied from last to first
    if (shapeModifiers != null)
    {
      // With modifiers [A, B], B converts the shape first and A converts B's output.
      int i = shapeModifiers.size() - 1;
      while (i >= 0)
      {
        shape = shapeModifiers.get(i)
                .convert(shape);
        i -= 1;
      }
    }
    MiscUtils.appendPath(shape, tempPath);
    if (valueCallback != null)
    {
      // Both cached paths are allocated together on first use and then reused.
      if (cachedStartPath == null)
      {
        cachedStartPath = new Path();
        cachedEndPath = new Path();
      }
      MiscUtils.appendPath(bezierPath1, cachedStartPath);
      if (bezierPath2 != null) {
        MiscUtils.appendPath(bezierPath2, cachedEndPath);
      }
      // With no end shape, the callback receives the start path for both ends.
      return valueCallback.getValue(paramKeyframe.startFrame, paramKeyframe.endFrame, cachedStartPath, bezierPath2 == null ? cachedStartPath : cachedEndPath, paramFloat, getLinearProgress(), getInterpolatedProgress());
    }
    return tempPath;
  }

  public void setShapeModifiers(@Nullable List<ShapeModifier> paramList)
  {
    shapeModifiers = paramList;
  }
}
