/*
 * Rounded-bitmap drawable that uses platform APIs from level 21 for its outline, gravity and
 * mipmap handling. The bitmap, dstRect and corner radius come from the parent class.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * {@code RoundedBitmapDrawable} for API 21 and above, using the platform outline,
 * gravity and mipmap support.
 */
@RequiresApi(21)
public class RoundedBitmapDrawable21 extends RoundedBitmapDrawable {

    public RoundedBitmapDrawable21(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        // Brings dstRect up to date through the parent before the rounded outline is built from
        // it.
        updateDstRect();
        outline.setRoundRect(dstRect, getCornerRadius());
    }

    @Override
    public void applyGravity(final int gravity, final int w, final int h,
                             final Rect boundsIn, final Rect boundsOut) {
        // Layout direction 0 is passed, so relative gravity resolves as left-to-right.
        Gravity.apply(gravity, w, h, boundsIn, boundsOut, 0 /* layoutDirection */);
    }

    @Override
    public boolean hasMipMap() {
        return bitmap != null && bitmap.hasMipMap();
    }

    @Override
    public void setMipMap(boolean mipMap) {
        // With no bitmap, the call changes nothing and does not invalidate.
        if (bitmap != null) {
            bitmap.setHasMipMap(mipMap);
            invalidateSelf();
        }
    }

    /**
     * The int argument is ignored.
     */
    public RoundedBitmapDrawable21(Resources res, Bitmap bitmap, int i) {
        super(res, bitmap);
    }
}
