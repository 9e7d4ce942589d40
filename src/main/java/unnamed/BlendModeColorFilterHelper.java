/*
 * Builds a color filter that tints with a color under a compat blend mode, and picks the platform
 * class by API level: BlendModeColorFilter from API 29 and PorterDuffColorFilter below it. It
 * returns null when the mode has no platform equivalent on the running version.
 */
package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

import androidx.core.graphics.BlendModeCompat;

public class BlendModeColorFilterHelper
{
    @Nullable
    public static ColorFilter getColorFilter(int color, @NonNull BlendModeCompat modeCompat)
    {
        ColorFilter colorFilter = null;
        // The platform BlendMode is held as Object here, so this method's code never names the API
        // 29 type.
        if (Build.VERSION.SDK_INT >= 29)
        {
            Object obj = BlendModeUtils.Api29Impl.toBlendMode(modeCompat);
            if (obj != null) {
                colorFilter = Api29.createBlendModeColorFilter(color, obj);
            }
        }
        else
        {
            PorterDuff.Mode mode = BlendModeUtils.toPorterDuffMode(modeCompat);
            if (mode != null) {
                return new PorterDuffColorFilter(color, mode);
            }
        }
        return colorFilter;
    }

    @RequiresApi(29)
    public static class Api29
    {
        @DoNotInline
        public static ColorFilter createBlendModeColorFilter(int color, Object obj)
        {
            return new BlendModeColorFilter(color, (BlendMode)obj);
        }
    }
}
