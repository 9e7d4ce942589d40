/*
 * Static helpers for clamping, interpolation, floor division and modulo, point addition, and
 * turning segment data into an android Path. appendPath keeps the previous vertex in the single
 * shared static scratchPoint while it walks the segments.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class GeometryUtil {
    public static final PointF scratchPoint = new PointF();

    public static PointF addPoints(PointF pointF, PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    public static double clampDouble(double value, double min, double max) {
        // If min exceeds max, min wins: clampInt(5, 10, 0) gives 10.
        return Math.max(min, Math.min(max, value));
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static boolean isBetween(float f, float f2, float f3) {
        return f >= f2 && f <= f3;
    }

    /**
     * Java division truncates toward zero, so when the signs differ and there is a remainder one
     * is subtracted: -7 / 2 gives -3, then -4. A zero divisor throws ArithmeticException.
     */
    public static int floorDivide(int i, int i2) {
        int i3 = i / i2;
        return (((i ^ i2) < 0 ? 1 : 0) == 0 || i % i2 == 0) ? i3 : i3 - 1;
    }

    /**
     * Both floats are truncated to int first, so -7.5 mod 2 uses -7 and gives 1; a divisor between
     * -1 and 1 becomes 0 and throws.
     */
    public static int floorModFloat(float f, float f2) {
        return floorModInt((int) f, (int) f2);
    }

    public static int floorModInt(int i, int i2) {
        return i - (floorDivide(i, i2) * i2);
    }

    /**
     * Resets the path, then draws each segment as a straight line when its first control point
     * equals the previous vertex and its second equals its end, and as a cubic otherwise. The path
     * is closed if the shape is closed.
     */
    public static void appendPath(Payload shapeData, Path path) {
        path.reset();
        PointF initialPoint = shapeData.getStart();
        path.moveTo(initialPoint.x, initialPoint.y);
        scratchPoint.set(initialPoint.x, initialPoint.y);
        for (int i = 0; i < shapeData.getSegments().size(); i++) {
            BezierSegment bezierSegment = (BezierSegment) shapeData.getSegments().get(i);
            PointF control1 = bezierSegment.getControl1();
            PointF control2 = bezierSegment.getControl2();
            PointF vertex = bezierSegment.getEnd();
            if (control1.equals(scratchPoint) && control2.equals(vertex)) {
                path.lineTo(vertex.x, vertex.y);
            } else {
                path.cubicTo(control1.x, control1.y, control2.x, control2.y, vertex.x, vertex.y);
            }
            scratchPoint.set(vertex.x, vertex.y);
        }
        if (shapeData.isClosed()) {
            path.close();
        }
    }

    /**
     * For example, lerpDouble(10, 20, 0.25) gives 12.5.
     */
    public static double lerpDouble(double d, double d2, @ValueRange(from = 0.0d, to = 1.0d) double d3) {
        return ((d2 - d) * d3) + d;
    }

    public static float lerpFloat(float f, float f2, @ValueRange(from = 0.0d, to = 1.0d) float f3) {
        return (Interpolations.lerp(f2, f, f3, f));
    }

    public static int lerpInt(int i, int i2, @ValueRange(from = 0.0d, to = 1.0d) float f) {
        // The cast truncates toward zero, so lerpInt(0, 3, 0.5f) gives 1.
        return (int) ((f * (i2 - i)) + i);
    }

    /**
     * Adds keyPath2's child for the element's name, with the element added, only when
     * keyPath.matches accepts that name at index i.
     */
    public static void collectMatching(KeyPath keyPath, int i, List<KeyPath> list, KeyPath keyPath2, KeyPathElement2 keyPathElement2) {
        if (keyPath.matches(keyPathElement2.getName(), i)) {
            list.add(keyPath2.getChild(keyPathElement2.getName()).addElement(keyPathElement2));
        }
    }
}
