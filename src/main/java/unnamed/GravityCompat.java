package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Helper for accessing features in {@link Gravity}.
 */
public final class GravityCompat {

    /**
     * Bit marking a gravity as relative to the layout direction.
     */
    public static final int RELATIVE_LAYOUT_DIRECTION = 0x00800000;

    /**
     * Start edge. Push object to the start of its container, not changing
     * its size.
     */
    public static final int START = Gravity.START | RELATIVE_LAYOUT_DIRECTION;

    /**
     * End edge. Push object to the end of its container, not changing
     * its size.
     */
    public static final int END = Gravity.END | RELATIVE_LAYOUT_DIRECTION;

    /**
     * Binary mask for the horizontal gravity and script relative gravity setting.
     */
    public static final int RELATIVE_HORIZONTAL_GRAVITY_MASK = START | END;

    /**
     * Delegates to {@link Gravity#apply(int, int, int, Rect, int, int, Rect, int)}.
     *
     * @param gravity The desired placement of the object. May be relative.
     * @param w The horizontal size of the object.
     * @param h The vertical size of the object.
     * @param container The frame of the containing space, in which the object
     *                  will be placed.
     * @param xAdjust Offset to apply to the X axis.
     * @param yAdjust Offset to apply to the Y axis.
     * @param inoutRect If non-null, the resulting coordinates will be
     *             stored in this Rect.
     * @param layoutDirection The desired layout direction.
     */
    public static void apply(int gravity, int w, int h, @NonNull Rect container, int xAdjust,
            int yAdjust, @NonNull Rect inoutRect, int layoutDirection) {
        // The gravity is passed on unchanged. A relative value such as START (0x00800003) is
        // resolved against layoutDirection, so in right-to-left layout the object goes to the
        // right edge. xAdjust and yAdjust shift the result.
        Api17Impl.apply(gravity, w, h, container, xAdjust, yAdjust, inoutRect,
                layoutDirection);
    }

    /**
     * Delegates to {@link Gravity#apply(int, int, int, Rect, Rect, int)}.
     *
     * @param gravity The desired placement of the object. May be relative.
     * @param w The horizontal size of the object.
     * @param h The vertical size of the object.
     * @param container The frame of the containing space, in which the object
     *                  will be placed.
     * @param inoutRect If non-null, the values of this object are adjusted to
     *                  reflect the ultimate layout within container.
     * @param layoutDirection The desired layout direction.
     */
    public static void apply(int gravity, int w, int h, @NonNull Rect container,
            @NonNull Rect inoutRect, int layoutDirection) {
        // Same as the overload above with no offsets. The placement is written into inoutRect.
        Api17Impl.apply(gravity, w, h, container, inoutRect, layoutDirection);
    }

    /**
     * Delegates to {@link Gravity#applyDisplay(int, Rect, Rect, int)}.
     *
     * @param gravity The desired placement of the object. May be relative.
     * @param inoutRect The frame of the entire display in which objects should
     *                  be placed.
     * @param inoutObj On input, the position of the object within the display
     *                 rectangle. On output, the rectangle will be a new
     *                 position for the object as per the gravity.
     * @param layoutDirection The desired layout direction.
     */
    public static void applyDisplay(int gravity, @NonNull Rect inoutRect, @NonNull Rect inoutObj,
            int layoutDirection) {
        // inoutObj is moved in place so that it lies within the display frame given by inoutRect.
        Api17Impl.applyDisplay(gravity, inoutRect, inoutObj, layoutDirection);
    }

    /**
     * Delegates to {@link Gravity#getAbsoluteGravity(int, int)}.
     *
     * @param gravity The desired placement of the object.
     * @param layoutDirection The desired layout direction.
     */
    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        // Calls Gravity directly. For example, START (0x00800003) with right-to-left direction
        // becomes RIGHT (0x05) and loses the relative bit.
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    /**
     * Holds the Gravity calls that take a layout direction in a class marked for API 17.
     * DoNotInline stops the shrinker from merging them into callers.
     */
    @RequiresApi(17)
    public static class Api17Impl {
        @DoNotInline
        public static void apply(int gravity, int w, int h, Rect container, int xAdj, int yAdj, Rect outRect,
                int layoutDirection) {
            Gravity.apply(
                    gravity, w, h, container, xAdj, yAdj, outRect, layoutDirection
            );
        }

        @DoNotInline
        public static void apply(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
            Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
        }

        @DoNotInline
        public static void applyDisplay(int gravity, Rect display, Rect inoutObj, int layoutDirection) {
            Gravity.applyDisplay(gravity, display, inoutObj, layoutDirection);
        }
    }
}
