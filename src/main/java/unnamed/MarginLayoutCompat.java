/*
 * Static entry points for reading and setting start and end margins and layout direction on
 * MarginLayoutParams. Each outer method forwards to the nested API 17 class, which makes the
 * framework call. The outer layer adds no version check and post-processes only
 * getLayoutDirection. The API 17 calls sit in a separate class whose methods are marked
 * DoNotInline, so those member references stay inside that class.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class MarginLayoutCompat {

    public static int getLayoutDirection(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
        // 0 and 1 are View.LAYOUT_DIRECTION_LTR and LAYOUT_DIRECTION_RTL; a value of 2 read here
        // reaches the caller as 0.
        int layoutDirection = MarginLayoutImpl.getLayoutDirection(marginLayoutParams);
        // Only 0 and 1 are valid directions; anything else falls back to 0.
        return (layoutDirection == 0 || layoutDirection == 1) ? layoutDirection : 0;
    }

    public static int getMarginEnd(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
        return MarginLayoutImpl.getMarginEnd(marginLayoutParams);
    }

    public static int getMarginStart(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
        return MarginLayoutImpl.getMarginStart(marginLayoutParams);
    }

    /**
     * The framework reports true when a start or end margin has been set on the params.
     */
    public static boolean isMarginRelative(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
        return MarginLayoutImpl.isMarginRelative(marginLayoutParams);
    }

    /**
     * The int is the direction that start and end margins are resolved against; the framework then
     * maps them onto left and right margins.
     */
    public static void resolveLayoutDirection(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        MarginLayoutImpl.resolveLayoutDirection(marginLayoutParams, i);
    }

    public static void setLayoutDirection(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        MarginLayoutImpl.setLayoutDirection(marginLayoutParams, i);
    }

    public static void setMarginEnd(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        MarginLayoutImpl.setMarginEnd(marginLayoutParams, i);
    }

    public static void setMarginStart(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        MarginLayoutImpl.setMarginStart(marginLayoutParams, i);
    }

    /**
     * Only methods of this class touch the API 17 members of MarginLayoutParams; the RequiresApi
     * annotation lets lint flag callers that can run below that level.
     */
    @RequiresApi(17)
    public static class MarginLayoutImpl {

        @DoNotInline
        public static int getLayoutDirection(ViewGroup.MarginLayoutParams marginLayoutParams) {
            return marginLayoutParams.getLayoutDirection();
        }

        @DoNotInline
        public static int getMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams) {
            return marginLayoutParams.getMarginEnd();
        }

        @DoNotInline
        public static int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams) {
            return marginLayoutParams.getMarginStart();
        }

        @DoNotInline
        public static boolean isMarginRelative(ViewGroup.MarginLayoutParams marginLayoutParams) {
            return marginLayoutParams.isMarginRelative();
        }

        @DoNotInline
        public static void resolveLayoutDirection(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
            marginLayoutParams.resolveLayoutDirection(i);
        }

        @DoNotInline
        public static void setLayoutDirection(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
            marginLayoutParams.setLayoutDirection(i);
        }

        @DoNotInline
        public static void setMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
            marginLayoutParams.setMarginEnd(i);
        }

        @DoNotInline
        public static void setMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
            marginLayoutParams.setMarginStart(i);
        }
    }
}
