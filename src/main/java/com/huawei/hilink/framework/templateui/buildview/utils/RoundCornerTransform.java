/*
 * Copies a loaded image into a new bitmap of the same size, drawn through a shader as one rounded
 * rectangle, and returns the copy in place of the source.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the loaded image.
 */
public class RoundCornerTransform implements Transformation {
    private final int radius;

    /**
     * @param radius corner radius in pixels
     */
    public RoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // getConfig can return null, and ARGB_8888 is the fallback so createBitmap always gets a
        // config.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rect covers the whole bitmap, so the shader paints only inside it and leaves
        // the corners unpainted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius,
            paint);
        // Picasso requires the source to be recycled when a transformation returns a new bitmap,
        // so the source must not be used after this point.
        source.recycle();
        return rounded;
    }

    @Override
    public String key() {
        // Picasso folds this key into its cache key, so different radii cache separately: radius
        // 12 gives "roundCorner12".
        return "roundCorner" + radius;
    }
}
