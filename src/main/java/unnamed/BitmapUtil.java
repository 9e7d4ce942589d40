package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.util.Optional;

/**
 * Bitmap Processing Tool
 */
public class BitmapUtil {
    public static final String TAG = "BitmapUtil";
    public static final int FLAG_NONE = 0;
    /**
     * FLAG_NONE also serves as the lower bound 0 for crop coordinates.
     */
    public static final int FLAG_DEFAULT = 0;

    /**
     * Scale Bitmap
     *
     * @param srcBitmap bitmap: the bitmap to be modified
     * @param width     int: the new width
     * @param height    int: the new height
     * @return Bitmap: transformed bitmap
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, int width, int height) {
        // Passing false disables bilinear filtering, which is faster but coarser.
        return Bitmap.createScaledBitmap(srcBitmap, width, height, false);
    }

    /**
     * Scale Bitmap
     *
     * @param srcBitmap bitmap: the bitmap to be modified
     * @param width     int: the new width
     * @param height    int: the new height
     * @param config    Bitmap.Config: bitmap color format
     * @return Bitmap: transformed bitmap
     */
    public static Bitmap scaleBitmapWithConfig(Bitmap srcBitmap, int width, int height,
                                               Bitmap.Config config) {
        Bitmap dstBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, false);
        return dstBitmap.copy(config, dstBitmap.isMutable());
    }

    /**
     * Crop Bitmap
     *
     * @param srcBitmap bitmap: the bitmap to be modified
     * @param startX    int: the abscissa of the start point of the crop(including this pixel)
     * @param startY    int: longitudinal coordinate of the cropped starting point (including this pixel)
     * @param width     int: the new width
     * @param height    int: the new height
     * @return Optional:modified bitmap
     */
    public static Optional<Bitmap> cropBitmap(Bitmap srcBitmap, int startX, int startY, int width,
                                      int height) {
        if (!isBitmapValid(srcBitmap)) {
            HiAiLog.error(TAG, "cropBitmap, bitmap is null or recycled");
            return Optional.empty();
        }
        // The start point must lie inside the bitmap. Width and height are not checked for being
        // positive.
        if (startX < FLAG_NONE || startX >= srcBitmap.getWidth()) {
            HiAiLog.error(TAG, "The startX and startY are incorrect");
            return Optional.empty();
        }
        if (startY < FLAG_NONE || startY >= srcBitmap.getHeight()) {
            HiAiLog.error(TAG, "The startY and startY are incorrect");
            return Optional.empty();
        }
        // The size is clamped to the bitmap edge. Example: a 120-pixel-wide bitmap with startX 50
        // and width 100 gives 70.
        int tempWidth =
                (width + startX) > srcBitmap.getWidth() ? (srcBitmap.getWidth() - startX)
                        : width;
        int tempHeight =
                (height + startY) > srcBitmap.getHeight() ? (srcBitmap.getHeight() - startY)
                        : height;
        return Optional.ofNullable(Bitmap.createBitmap(srcBitmap, startX, startY, tempWidth,
                tempHeight));
    }

    /**
     * Bitmap rotation
     *
     * @param distBitmap bitmap: the original bitmap
     * @param degress    rotation angle
     * @return Bitmap: the rotated bitmap
     */
    public static Bitmap rotateBitmap(Bitmap distBitmap, int degress) {
        // Speed optimization
        if (degress == 0) {
            // Zero degrees returns the same instance without recycling it. Any other angle
            // recycles the input unless it comes back as the result, so callers must not use it
            // afterwards.
            return distBitmap;
        }
        // The input bitmap may be empty
        if (!isBitmapValid(distBitmap)) {
            // A null or recycled input is returned unchanged.
            return distBitmap;
        }
        // rotate
        Matrix matrix = new Matrix();
        matrix.setRotate(degress);
        Bitmap resultMap = Bitmap
                .createBitmap(distBitmap, 0, 0, distBitmap.getWidth(), distBitmap.getHeight(),
                        matrix, false);
        // The source is recycled only after the rotated copy exists.
        if (resultMap != distBitmap) {
            recycleBitmap(distBitmap);
        }
        return resultMap;
    }

    /**
     * Bitmap to byte conversion
     *
     * @param bitmap  bitmap: the original bitmap
     * @param quality quality rate
     * @return bytes:the conversion result
     */
    public static byte[] compressToJpeg(Bitmap bitmap, int quality) {
        // An invalid bitmap yields an empty array rather than null.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        if (!isBitmapValid(bitmap)) {
            HiAiLog.error(TAG, "convertBitmapToByte, bitmap is null or recycled");
            return new byte[0];
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
        return outStream.toByteArray();
    }

    /**
     * Bitmap validity detection
     *
     * @param bitmap bitmap: have null be confirmed
     * @return whether the bitmap is non-null and not recycled
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            HiAiLog.error(TAG, "isBitmapValid, bitmap is null or recycled");
            return false;
        }
        return true;
    }

    /**
     * Bitmap recycle bin, speed up the release of space
     *
     * @param bitmap bitmap: bitmap to be recycled
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are ignored, so a second call is harmless.
        if (!isBitmapValid(bitmap)) {
            HiAiLog.error(TAG, "recycledBitmap, bitmap is null or recycled");
            return;
        }
        bitmap.recycle();
    }
}
