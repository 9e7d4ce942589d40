package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoader {
    /**
     * May return null, so callers must check before using the bitmap.
     */
    @NullableValue
    Bitmap loadBitmap(ImageRequest imageRequest);
}
