package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;

import androidx.core.graphics.BlendModeCompat;

public final class PaintCompat {
    public static final String maskTag = "m";
    public static final String sentinelText = "\udb3f\udffd";


    public static final ThreadLocal<Pair<Rect, Rect>> rectPairCache = new ThreadLocal<>();

    /**
     * Calls Api23Impl directly, so this needs API 23 or higher.
     */
    public static boolean hasGlyph(@NonNull Paint paint, @NonNull String string) {
        return Api23Impl.hasGlyph(paint, string);
    }

    /**
     * Reuses one pair per thread, cleared on each call. A caller must finish with the pair before
     * the same thread calls this again.
     */
    public static Pair<Rect, Rect> obtainRectPair() {
        Pair<Rect, Rect> rectPair = rectPairCache.get();
        if (rectPair == null) {
            rectPair = new Pair<>(new Rect(), new Rect());
            rectPairCache.set(rectPair);
        } else {
            rectPair.first.setEmpty();
            rectPair.second.setEmpty();
        }
        return rectPair;
    }

    /**
     * Set the paint's BlendMode.  This is equivalent to calling
     * {@link Paint#setBlendMode}, but can be called before the android.graphics classes were
     * introduced in API 29.  If the {@link BlendModeCompat} is not supported by the current
     * framework version, it will attempt to use an equivalent {@link PorterDuff.Mode} implementation if
     * possible.
     *
     * @param paint     The paint object to set the blendmode property
     * @param blendMode The BlendMode to apply to the paint object.  If the {@link BlendModeCompat}
     *                  is not supported by the current implementation of the framework, it will
     *                  attempt to use an equivalent {@link PorterDuff.Mode} if possible.
     * @return true if the BlendModeCompat is supported by the framework and set on the paint,
     * false otherwise.
     */
    public static boolean setBlendMode(@NonNull Paint paint, @Nullable BlendModeCompat blendMode) {
        // On API 29 and above this always returns true. A null blendMode clears the mode.
        if (Build.VERSION.SDK_INT >= 29) {
            Api29Impl.setBlendMode(paint, blendMode != null
                    ? BlendModeUtils.Api29Impl.toBlendMode(blendMode) : null);
            return true;
        } else if (blendMode != null) {
            // Below API 29, a mode with no PorterDuff equivalent clears the xfermode and returns
            // false, so no earlier mode is left on the paint.
            PorterDuff.Mode porterDuffMode = BlendModeUtils.toPorterDuffMode(blendMode);
            paint.setXfermode(porterDuffMode != null ? new PorterDuffXfermode(porterDuffMode) : null);
            return porterDuffMode != null;
        } else {
            paint.setXfermode(null);
            return true;
        }
    }

    /**
     * Wrapper class to only verify method calls in SDK level 29
     */
    @RequiresApi(29)
    public static class Api29Impl {
        /**
         * Kept out of line so the reference to android.graphics.BlendMode stays in this class,
         * which is only loaded on API 29 and above.
         */
        @DoNotInline
        public static void setBlendMode(Paint paint, Object blendMode) {
            paint.setBlendMode((android.graphics.BlendMode) blendMode);
        }
    }

    /**
     * Wrapper class to only perform method calls in SDK level 23
     */
    @RequiresApi(23)
    public static class Api23Impl {
        @DoNotInline
        public static boolean hasGlyph(Paint paint, String string) {
            return paint.hasGlyph(string);
        }
    }
}
