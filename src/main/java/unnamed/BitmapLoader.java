/*
 * Contract for loading a Bitmap for an ImageRequest; implementations may return null when no
 * bitmap results.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.graphics.Bitmap;

public interface BitmapLoader {
    @Nullable
    Bitmap loadBitmap(ImageRequest imageRequest);
}
