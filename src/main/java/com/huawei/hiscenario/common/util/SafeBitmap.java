/*
 * Decodes a bitmap from a file path or a resource at a requested size. Each path reads the image
 * bounds only, sets a subsample factor from source-to-target ratios, decodes, then hands the
 * result to zoomBitmap, which stretches it to exactly the requested width and height. Zero for
 * either dimension skips subsampling and stretching.
 */
package com.huawei.hiscenario.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.huawei.hiscenario.common.newlog.FastLogger;

/**
 * SafeBitmap
 *
 */
public class SafeBitmap {
    private static final int DEFAULT_SCALE_VALUE = 1;
    private static final int INVALID_SCALE_VALUE = 0;
    private static final int INVALID_SIZE = 0;

    /**
     * safeDecodeFileStream
     *
     * @param filePath filePath
     * @param width width
     * @param height height
     * @return safe decode file stream
     */
    public static Bitmap safeDecodeFileStream(String filePath, int width, int height) {
        Bitmap bitmap;
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight without
        // allocating pixels; the flag is cleared so the second call decodes for real.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;
        final int imageHeight = opts.outHeight;
        final int imageWidth = opts.outWidth;

        if (width != INVALID_SIZE && height != INVALID_SIZE) {
            // Integer division picks the smaller whole ratio so the sample never shrinks below the
            // target: a 4000x3000 image for 1000x1000 gives min(4, 3) = 3; a smaller source gives
            // 0, replaced by 1.
            int scaleHeight = imageHeight / height;
            int scaleWidth = imageWidth / width;
            int scale = Math.min(scaleWidth, scaleHeight);
            opts.inSampleSize = scale > 0 ? scale : DEFAULT_SCALE_VALUE;
        }
        bitmap = BitmapFactory.decodeFile(filePath, opts);
        return zoomBitmap(bitmap, width, height);
    }

    /**
     * safeDecodeResource
     *
     * @param res res
     * @param redId redId
     * @param imageWidth imageWidth
     * @param imageHeight imageHeight
     * @return safe decode resource
     */
    public static Bitmap safeDecodeResource(Resources res, int redId, int imageWidth, int imageHeight) {
        Bitmap bitmap = null;
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A failure here is only logged and decoding continues; the second decode below is guarded
        // the same way and leaves the bitmap null on failure.
        try {
            BitmapFactory.decodeResource(res, redId, opts);
        } catch (IllegalArgumentException e) {
            FastLogger.error("decodeResource exception");
        }
        opts.inJustDecodeBounds = false;
        final int outHeight = opts.outHeight;
        final int outWidth = opts.outWidth;

        if (imageWidth != INVALID_SIZE && imageHeight != INVALID_SIZE) {
            int scaleHeight = outHeight / imageHeight;
            int scaleWidth = outWidth / imageWidth;
            int scale = Math.min(scaleWidth, scaleHeight);
            opts.inSampleSize = scale > INVALID_SCALE_VALUE ? scale : DEFAULT_SCALE_VALUE;
        }

        try {
            bitmap = BitmapFactory.decodeResource(res, redId, opts);
        } catch (IllegalArgumentException e) {
            FastLogger.error("decodeResource exception, bitmap is null");
        }
        return zoomBitmap(bitmap, imageWidth, imageHeight);
    }

    private static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmapNew = bitmap;
        if (width != INVALID_SIZE && height != INVALID_SIZE) {
            final int w = bitmapNew.getWidth();
            final int h = bitmapNew.getHeight();
            Matrix m = new Matrix();
            // Scale factors are the target size over the decoded size, so aspect ratio is not
            // kept: 500x375 to 1000x1000 scales by 2.0 and about 2.67.
            float sx = (float) width / w;
            float sy = (float) height / h;
            m.postScale(sx, sy);
            bitmapNew = Bitmap.createBitmap(bitmapNew, 0, 0, w, h, m, true);
        }
        return bitmapNew;
    }
}
