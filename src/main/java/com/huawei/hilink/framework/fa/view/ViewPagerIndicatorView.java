/*
 * Draws a single page indicator mark as a fixed-size view. At construction it resolves its bitmap
 * size and radius from dimension resources, allocates an offscreen bitmap with its own canvas, and
 * picks the paint color by the selected flag. onDraw repaints that bitmap as a centered rounded
 * bar when selected or a centered circle otherwise, then copies it to the screen. onMeasure sizes
 * the view from the bitmap dimensions.
 */
package com.huawei.hilink.framework.fa.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.huawei.hilink.framework.fa.R;
import com.huawei.iotplatform.security.common.util.LogUtil;

import unnamed.ColorResolver;
import androidx.annotation.NonNull;

public class ViewPagerIndicatorView extends View {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECTED = 2;

    public static final String TAG = "ViewPagerIndicatorView";

    //设置相当圆半径
    public int radius;
    //位图宽度
    public int bitmapWidth;
    //位图高度
    public int bitmapHeight;
    public Context context;
    //是否选中
    public boolean selected;
    //画布
    public Canvas canvas;
    public Paint paint;
    /**
     * Set only for selected views; it holds the bar bounds used by onDraw's selected branch.
     */
    public RectF rect;
    public Bitmap bitmap;

    public ViewPagerIndicatorView(@NonNull Context context, boolean selected) {
        super(context);
        this.context = context;
        this.selected = selected;
        this.initPaint();
    }


    /**
     * Resolves a dimension resource to pixels, returning 0 instead of throwing when the context or
     * resources are missing or the id is not found.
     */
    public final int getDimen(int resid) {
        try {
            if (context == null) {
                LogUtil.warn(TAG, "getDimensionPixelSize context is null");
                return 0;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                LogUtil.warn(TAG, "getDimensionPixelSize resources is null");
                return 0;
            }

            return resources.getDimensionPixelSize(resid);
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "getDimensionPixelSize Exception");
        }
        return 0;
    }

    public final void initPaint() {
        bitmapWidth = getDimen(R.dimen.indicator_bitmap_width);
        bitmapHeight = getDimen(R.dimen.indicator_bitmap_height);
        // Both dimensions must resolve to positive values, because Bitmap.createBitmap throws for
        // a width or height of 0, which is getDimen's fallback.
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        paint = new Paint();
        if (selected) {
            paint.setColor(ColorResolver.getColor(context, R.color.speaker_select_color));
        } else {
            paint.setColor(ColorResolver.getColor(context, R.color.indicator_gray_circle));
        }
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //设置定值半径
        radius = getDimen(R.dimen.indicator_default_radius);
        // The bar is centered horizontally, twice the bitmap height wide and as tall as the
        // bitmap. With a width of 20 and a height of 6 px, left is 10 - 6 = 4 and right is 16,
        // giving a 12 by 6 bar.
        if (selected) {
            float left = bitmapWidth / 2f - getDimen(R.dimen.indicator_bitmap_height);
            float right = left + getDimen(R.dimen.indicator_bitmap_height) * 2;
            this.rect = new RectF(left, 0, right, bitmapHeight);
        }
    }

    @Override
    public void onDraw(Canvas cvs) {
        if (cvs == null) {
            return;
        }
        // Clearing to transparent leaves everything outside the drawn shape see-through, so the
        // parent shows around the mark.
        bitmap.eraseColor(Color.TRANSPARENT);
        if (selected) {
            // Each draw clears the cached bitmap and paints the same shape again, then copies the
            // whole bitmap onto the view's canvas at 0,0.
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            // Unselected views draw a circle of the resource radius centered in the bitmap.
            canvas.drawCircle(bitmapWidth / 2f,
                    bitmapHeight / 2f, radius, paint);
        }
        cvs.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * 测量View的宽高
     *
     * @param widthMeasureSpec  模式和尺寸
     * @param heightMeasureSpec 模式和尺寸
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; both sizes come from bitmapWidth and
        // bitmapHeight resolved in initPaint.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(bitmapWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY));
    }
}
