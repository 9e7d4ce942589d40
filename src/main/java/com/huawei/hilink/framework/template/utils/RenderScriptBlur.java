/*
 * Applies a Gaussian blur to bitmaps with one shared RenderScript context and blur intrinsic,
 * created lazily on first use. Callers either get a new blurred ARGB_8888 copy of a bitmap or have
 * the blur written into a bitmap they supply.
 */
package com.huawei.hilink.framework.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 实现了图片高斯模糊功能
 *
 */
public class RenderScriptBlur {
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;

    public static final Object lock = new Object();
    public static volatile RenderScriptBlur instance;

    public RenderScriptBlur(Context context) {
        renderScript = RenderScript.create(context);
        // blurScript is left null when no RenderScript context was made.
        if (renderScript != null) {
            blurScript = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        }
    }

    /**
     * 获取RenderScriptBlur
     *
     * @param context 上下文
     * @return RenderScriptBlur
     */
    public static RenderScriptBlur getInstance(Context context) {
        // Double-checked locking: volatile makes the built instance visible to other threads, and
        // only the first caller's context is used.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RenderScriptBlur(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取模糊后的位图
     *
     * @param bitmap 一个有效的位图, 否则为空
     * @param radius 模糊半径
     * @return Bitmap
     */
    public Bitmap blur(Bitmap bitmap, int radius) {
        Bitmap bmp = null;
        if (bitmap != null) {
            // The copy matches the source size but is always ARGB_8888, whatever the source's
            // config.
            bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            blur(bitmap, bmp, radius);
        }
        return bmp;
    }

    /**
     * @param bitmapIn  一个有效的位图, 否则为空
     * @param bitmapOut 一个有效的位图, 否则为空
     * @param radius    模糊半径
     */
    public void blur(Bitmap bitmapIn, Bitmap bitmapOut, int radius) {
        // The intrinsic only supports radii above 0 and up to 25.
        blurScript.setRadius(radius);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmapIn, Allocation.MipmapControl.MIPMAP_NONE,
            Allocation.USAGE_SCRIPT);
        // Same type as the input, so both allocations share dimensions and element.
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);

        tmpOut.copyTo(bitmapOut);
        // The temporary allocations are released once the pixels are copied out.
        tmpIn.destroy();
        tmpOut.destroy();
    }
}
