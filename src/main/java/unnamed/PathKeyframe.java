/*
 * PointF keyframe that copies every timing and interpolation field from a source keyframe and,
 * when its two end points differ, builds a Path between them using the source's pathCp1 and
 * pathCp2 control points; otherwise the constructor leaves path null.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.graphics.Path;
import android.graphics.PointF;

public class PathKeyframe extends Keyframe<PointF> {

    @Nullable
    public Path path;
    public final Keyframe<PointF> source;

    public PathKeyframe(LottieComposition composition, Keyframe<PointF> keyFrame) {
        super(composition, keyFrame.startValue, keyFrame.endValue, keyFrame.interpolator, keyFrame.startFrame, keyFrame.endFrame, keyFrame.xInterpolator, keyFrame.yInterpolator);
        this.source = keyFrame;
        updatePath();
    }

    public void updatePath() {
        // True only when both ends exist and hold the same x and y, in which case no path is
        // built.
        boolean startEqualsEnd = (endValue == null || startValue == null || !((PointF) startValue).equals(((PointF) endValue).x, ((PointF) endValue).y)) ? false : true;
        if (startValue == null || endValue == null || startEqualsEnd) {
            return;
        }
        this.path = PathUtils.createPath((PointF) startValue, (PointF) endValue, source.pathCp1, source.pathCp2);
    }

    @Nullable
    public Path getPath() {
        return path;
    }
}
