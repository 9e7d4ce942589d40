package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.os.Build;

/**
 * Bitmap helpers, including scaling a Bitmap into another one in power-of-two steps.
 */
public final class BitmapScaler {

    /**
     * Size of one scaling level on an axis. With src 100, dst 800 and power 3: level 2 is 200,
     * level 1 is 400 and level 0 is 800. For negative levels with dst 50: level -3 is 200, level
     * -2 is 100, and both -1 and 0 give 50.
     */
    @VisibleForTesting
    public static int computeLevelSize(int srcSize, int dstSize, int curLevel, int power) {
        if (curLevel == 0) {
            return dstSize;
        } else if (curLevel > 0) {
            int m = 1 << (power - curLevel);
            return srcSize * m;
        }

        int n = (-curLevel) - 1;
        return dstSize << n;
    }

    /**
     * Scales a Bitmap, or a part of it, to the given size in power-of-two steps.
     *
     * @param srcBm the source Bitmap to resize
     * @param dstW the desired width of the resized Bitmap
     * @param dstH the desired height of the resized Bitmap
     * @param srcRect an optional source rectangle (null for entire bitmap)
     * @param isGrayscale true to scale in the linear extended sRGB color space (from O_MR1 on;
     *                    older releases scale in the source's own config)
     *
     * @throws IllegalArgumentException if parameters are invalid
     */
    public static @NonNull Bitmap scaleBitmap(@NonNull Bitmap srcBm, int dstW, int dstH,
                    @Nullable Rect srcRect, boolean isGrayscale)
    {
        // Zero or negative targets are rejected. An empty srcRect, or one reaching outside the
        // bitmap, is rejected too.
        if (dstW <= 0 || dstH <= 0) throw new IllegalArgumentException("dstW and dstH must be > 0!");
        if (srcRect != null) {
            if (srcRect.isEmpty() || srcRect.left < 0 || srcRect.right > srcBm.getWidth()
                    || srcRect.top < 0 || srcRect.bottom > srcBm.getHeight())
            {
                throw new IllegalArgumentException("srcRect must be contained by srcBm!");
            }
        }

        // Hardware bitmaps are copied to a software config before drawing. Before O_MR1 the
        // hardware config and the color space calls of Api27Impl are not there.
        boolean hasApi27 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
        Bitmap softwareBm = hasApi27 ? Api27Impl.toSoftwareBitmap(srcBm) : srcBm;
        isGrayscale = isGrayscale && hasApi27;

        int unscaledW = srcRect != null ? srcRect.width() : srcBm.getWidth();
        int unscaledH = srcRect != null ? srcRect.height() : srcBm.getHeight();

        float scaleW = ((float) dstW) / unscaledW;
        float scaleH = ((float) dstH) / unscaledH;

        int xOff = srcRect != null ? srcRect.left : 0;
        int yOff = srcRect != null ? srcRect.top : 0;
        // A software bitmap that is not mutable is returned as the same instance. A hardware
        // source returns its software copy.
        if (xOff == 0 && yOff == 0 && dstW == srcBm.getWidth() && dstH == srcBm.getHeight()) {
            if (srcBm.isMutable() && srcBm == softwareBm) {
                return srcBm.copy(srcBm.getConfig(), true);
            } // ensure different instance is returned
            return softwareBm; // no scaling needed
        }

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setFilterBitmap(true);
        // SRC replaces destination pixels instead of blending over them, so source alpha is
        // carried through unchanged on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Api29Impl.setSrcBlendMode(p);
        } else {
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        // When the crop already has the target size, a single translated draw is enough.
        if (unscaledW == dstW && unscaledH == dstH) { // only an offset drawing
            Bitmap dstBm = Bitmap.createBitmap(dstW, dstH, softwareBm.getConfig());
            new Canvas(dstBm).drawBitmap(softwareBm, -xOff, -yOff, p);
            return dstBm;
        }

        // Number of power-of-two steps per axis: positive when upscaling, negative or zero when downscaling.
        double twoLog = Math.log(2.0d);
        // Worked example: scale 3 gives log2 1.58, which rounds up to 2 steps. Scale 0.3 gives
        // -1.74, which rounds down to -2. A scale of exactly 1 gives 0 steps on that axis.
        int halvesW = (int) (scaleW > 1.0f ? Math.ceil(Math.log(scaleW) / twoLog) : Math.floor(Math.log(scaleW) / twoLog));
        int halvesH = (int) (scaleH > 1.0f ? Math.ceil(Math.log(scaleH) / twoLog) : Math.floor(Math.log(scaleH) / twoLog));

        Bitmap tmpBm;
        Bitmap interBm = softwareBm;
        int linearStep;
        // Offsets are zeroed because linearBm already holds only the cropped region. The previous
        // bitmap becomes the spare, so it can be recycled later unless it is srcBm.
        if (isGrayscale && !Api27Impl.isF16LinearSrgb(srcBm)) {
            // first draw into a linear extended sRGB bitmap
            Bitmap linearBm = Api27Impl.createBitmap(
                    halvesW > 0 ? computeLevelSize(unscaledW, dstW, 1, halvesW) : unscaledW,
                    halvesH > 0 ? computeLevelSize(unscaledH, dstH, 1, halvesH) : unscaledH,
                    srcBm, true);
            new Canvas(linearBm).drawBitmap(interBm, -xOff, -yOff, p);
            linearStep = 1;
            yOff = 0;
            xOff = 0;
            tmpBm = interBm;
            interBm = linearBm;
        } else {
            tmpBm = null;
            linearStep = 0;
        }

        Rect src = new Rect(xOff, yOff, xOff + unscaledW, yOff + unscaledH);
        Rect dst = new Rect();

        int curHalfsW = halvesW;
        int curHalfsH = halvesH;
        // Each pass moves both axes one step toward zero, so the number of passes is the larger of
        // the two absolute step counts.
        while (curHalfsW != 0 || curHalfsH != 0) {
            if (curHalfsW < 0) {
                ++curHalfsW;
            } else if (curHalfsW > 0) {
                --curHalfsW;
            }
            if (curHalfsH < 0) {
                ++curHalfsH;
            } else if (curHalfsH > 0) {
                --curHalfsH;
            }

            int curW = computeLevelSize(unscaledW, dstW, curHalfsW, halvesW);
            int curH = computeLevelSize(unscaledH, dstH, curHalfsH, halvesH);
            Bitmap stepSrcBm = interBm;
            dst.set(0, 0, curW, curH);

            // When both curHalfsW and curHalfsH are == 0, then we have the target size.
            boolean maxReduction = curHalfsW == 0 && curHalfsH == 0;
            boolean dimEquals = tmpBm != null && tmpBm.getWidth() == dstW && tmpBm.getHeight() == dstH;
            // The spare is reused only if it is not the caller's bitmap and has a suitable format.
            // On the final pass it must also already have the target size, and no linear
            // conversion step may have been made.
            if (tmpBm != null && tmpBm != srcBm && (!isGrayscale || Api27Impl.isF16LinearSrgb(tmpBm))
                    && (!maxReduction || dimEquals && linearStep == 0))
            {
                interBm = tmpBm; // the spare bitmap is reused
            } else {
                if (tmpBm != srcBm && tmpBm != null) tmpBm.recycle(); // transient bitmaps can be recycled
                int w = computeLevelSize(unscaledW, dstW, curHalfsW > 0 ? linearStep : curHalfsW, halvesW);
                int h = computeLevelSize(unscaledH, dstH, curHalfsH > 0 ? linearStep : curHalfsH, halvesH);
                interBm = hasApi27 ? Api27Impl.createBitmap(w, h, srcBm, isGrayscale && !maxReduction)
                        : Bitmap.createBitmap(w, h, softwareBm.getConfig());
            }

            new Canvas(interBm).drawBitmap(stepSrcBm, src, dst, p);
            src.set(dst);

            // This step's source becomes the spare for the next pass.
            tmpBm = stepSrcBm;
        }

        if (tmpBm != srcBm && tmpBm != null) tmpBm.recycle(); // tmpBm is no longer used

        return interBm;
    }

    /**
     * Returns the size of the allocated memory used to store this bitmap's pixels.
     */
    public static int getAllocationByteCount(@NonNull Bitmap bm) {
        return Api19Impl.getAllocationByteCount(bm);
    }

    /**
     * Returns whether this bitmap has a mipmap.
     */
    public static boolean hasMipMap(@NonNull Bitmap bm) {
        return Api17Impl.hasMipMap(bm);
    }

    /**
     * Sets whether the bitmap should have a mip map.
     */
    public static void setHasMipMap(@NonNull Bitmap bm, boolean hasMipMap) {
        Api17Impl.setHasMipMap(bm, hasMipMap);
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static class Api17Impl {
        @DoNotInline
        public static boolean hasMipMap(Bitmap bm) {
            return bm.hasMipMap();
        }

        @DoNotInline
        public static void setHasMipMap(Bitmap bm, boolean hasMipMap) {
            bm.setHasMipMap(hasMipMap);
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static class Api19Impl {
        @DoNotInline
        public static int getAllocationByteCount(Bitmap bm) {
            return bm.getAllocationByteCount();
        }
    }

    @RequiresApi(Build.VERSION_CODES.O_MR1)
    public static class Api27Impl {
        @DoNotInline
        public static Bitmap toSoftwareBitmap(Bitmap bm) {
            if (bm.getConfig() == Bitmap.Config.HARDWARE) {
                // From API 31 an F16 hardware buffer keeps F16 precision; on older releases
                // ARGB_8888 is used.
                Bitmap.Config swConfig = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? Api31Impl.getHardwareConfig(bm) : Bitmap.Config.ARGB_8888;
                return bm.copy(swConfig, true);
            }
            return bm;
        }

        @DoNotInline
        public static Bitmap createBitmap(int w, int h, Bitmap srcBm, boolean isGrayscale) {
            Bitmap.Config srcConfig = srcBm.getConfig();
            ColorSpace colorSpace = srcBm.getColorSpace();
            ColorSpace linearSrgb = ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB);

            // Grayscale scaling forces RGBA_F16 in linear extended sRGB unless the source is
            // already in that color space.
            if (isGrayscale && !srcBm.getColorSpace().equals(linearSrgb)) {
                Bitmap.Config linearConfig = Bitmap.Config.RGBA_F16;
                colorSpace = linearSrgb;
                srcConfig = linearConfig;
            } else if (srcBm.getConfig() == Bitmap.Config.HARDWARE) {
                srcConfig = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? Api31Impl.getHardwareConfig(srcBm) : Bitmap.Config.ARGB_8888;
            }
            // Alpha and the color space are taken from the source unless they were replaced above.
            return Bitmap.createBitmap(w, h, srcConfig, srcBm.hasAlpha(), colorSpace);
        }

        @DoNotInline
        public static boolean isF16LinearSrgb(Bitmap bm) {
            ColorSpace linearSrgb = ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB);
            return bm.getConfig() == Bitmap.Config.RGBA_F16
                    && bm.getColorSpace().equals(linearSrgb);
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    public static class Api31Impl {
        @DoNotInline
        public static Bitmap.Config getHardwareConfig(Bitmap srcBm) {
            boolean isF16Fmt = srcBm.getHardwareBuffer().getFormat()
                    == HardwareBuffer.RGBA_FP16;
            return isF16Fmt ? Bitmap.Config.RGBA_F16 : Bitmap.Config.ARGB_8888;
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public static class Api29Impl {
        @DoNotInline
        public static void setSrcBlendMode(Paint p) {
            p.setBlendMode(BlendMode.SRC);
        }
    }
}
