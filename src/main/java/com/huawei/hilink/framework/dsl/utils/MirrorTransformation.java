/*
 * A Picasso transformation that flips each loaded image horizontally, for right-to-left languages.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

/**
 * 图片水平镜像翻转（从右到左的语言下使用）
 */
public class MirrorTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1f, 1f);
        Bitmap mirrored = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap may return the source itself, which must then stay alive; otherwise the
        // replaced source is recycled.
        if (mirrored != source) {
            source.recycle();
        }
        return mirrored;
    }

    @Override
    public String key() {
        return "mirror";
    }
}
