/*
 * Creates Android PathInterpolator instances typed as Interpolator: from one control point for a
 * quadratic curve, from two for a cubic one, or from a Path. Each public factory forwards to the
 * nested PathInterpolatorApi21 helper with no version check, so it carries the same API 21
 * requirement.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InterpolatorCompat {
    @NonNull
    public static Interpolator createQuad(float controlX, float controlY) {
        return PathInterpolatorApi21.createQuad(controlX, controlY);
    }

    @NonNull
    public static Interpolator createCubic(float controlX1, float controlY1, float controlX2, float controlY2) {
        return PathInterpolatorApi21.createCubic(controlX1, controlY1, controlX2, controlY2);
    }

    @NonNull
    public static Interpolator createFromPath(@NonNull Path path) {
        return PathInterpolatorApi21.createFromPath(path);
    }

    @RequiresApi(21)
    public static class PathInterpolatorApi21 {
        @DoNotInline
        public static PathInterpolator createQuad(float controlX, float controlY) {
            return new PathInterpolator(controlX, controlY);
        }

        @DoNotInline
        public static PathInterpolator createCubic(float controlX1, float controlY1, float controlX2, float controlY2) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }

        @DoNotInline
        public static PathInterpolator createFromPath(Path path) {
            return new PathInterpolator(path);
        }
    }
}
