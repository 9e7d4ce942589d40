/*
 * Draws the slice of a shared full-screen blur bitmap that lies under this layout's visible area,
 * then tints it with two color layers. The bitmap is held downsampled by a factor of 20, so screen
 * coordinates are divided by BLUR_DOWNSAMPLE to find the source rectangle, and the result is
 * capped at the bitmap size. While attached, the layout listens to the whole window's pre-draw
 * passes and invalidates itself only when its screen position or size differs from the bounds
 * recorded on the previous pass.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.systemui.DevPlugin;

import androidx.annotation.NonNull;

/**
 * 从整屏模糊图中按自身在屏幕上的位置和长宽裁切对应区域进行绘制的控件，
 * 位置或大小变化时会重绘。
 */
public class BlurLayout extends RelativeLayout implements ViewTreeObserver.OnPreDrawListener {
    public static final String LOG_TAG = "IotPlayBLayout";

    /** 模糊的系数 **/
    public static final int BLUR_DOWNSAMPLE = 20;

    /**
     * Screen bounds seen on the last pre-draw pass. It starts as (0,0,0,0), so the first check
     * reports a change unless the view sits at the origin with zero size.
     */
    public Rect lastBounds = new Rect();

    public BlurLayout(@NonNull Context context) {
        super(context);
    }

    public BlurLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Expects the array from getLocationOnScreen, with x at index 0 and y at index 1; right and
     * bottom add the current width and height.
     */
    public final void updateBounds(int[] ints) {
        lastBounds.left = ints[0];
        lastBounds.top = ints[1];
        lastBounds.right = lastBounds.left + getWidth();
        lastBounds.bottom = ints[1] + getHeight();
    }

    public final boolean boundsChanged() {
        int[] ints = new int[2];
        getLocationOnScreen(ints);
        boolean leftTopChanged = lastBounds.left != ints[0] || lastBounds.top != ints[1];
        boolean sizeChanged = getWidth() != lastBounds.width() || getHeight() != lastBounds.height();
        // Bounds are recorded on every call, so each pass compares against the previous pass, not
        // the first one.
        updateBounds(ints);
        return leftTopChanged || sizeChanged;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on the root view's observer so that every pre-draw pass in the window reaches
        // onPreDraw, including one where a parent scroll moves this view; it is removed on detach
        // from the same root.
        getRootView().getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getRootView().getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            LogUtil.warn(LOG_TAG, "canvas is null.");
            return;
        }
        super.onDraw(canvas);
        // Nothing more is drawn when blur is off or when the shared bitmap is missing or recycled.
        if (!BitmapProcess.isBlurFeatureEnabled()) {
            return;
        }
        Bitmap blurBitMap = DevPlugin.getBlurBitMap();
        if (!BitmapProcess.isEmuiBlur() || blurBitMap == null || blurBitMap.isRecycled()) {
            LogUtil.warn(LOG_TAG, "isBlurFeatureEnable ", BitmapProcess.isEmuiBlur(), " blurBitMap: ",
                blurBitMap);
            return;
        }

        Rect blurRect = new Rect();
        getGlobalVisibleRect(blurRect);
        int[] locationOnScreen = new int[2];
        getLocationOnScreen(locationOnScreen);

        // Example: a visible rect at screen (100, 400) of size 600×200 maps to bitmap area (5, 20,
        // 35, 30); right and bottom are capped at the bitmap size.
        int left = blurRect.left / BLUR_DOWNSAMPLE;
        int top = blurRect.top / BLUR_DOWNSAMPLE;
        // 避免可见区域RectF.width()超过bitmap.getWidth()
        int right = Math.min((blurRect.width() + blurRect.left) / BLUR_DOWNSAMPLE, blurBitMap.getWidth());
        // 避免可见区域RectF.height()超过bitmap.getHeight()
        int bottom = Math.min((blurRect.height() + blurRect.top) / BLUR_DOWNSAMPLE, blurBitMap.getHeight());
        Rect blurArea = new Rect(left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        Rect rect = new Rect(0, 0, width, height);

        Path path = new Path();
        // Zero corner radii make the clip a plain rectangle matching the view.
        path.addRoundRect(new RectF(rect), 0f, 0f, Path.Direction.CW);
        canvas.clipPath(path);
        // 最内层绘制模糊图
        canvas.drawBitmap(blurBitMap, blurArea, rect, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Without a system UI context the colors cannot be resolved, so the blur is left untinted.
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (systemUiContext == null) {
            return;
        }

        // 其上叠加两层背景颜色
        try {
            // Each layer covers the whole clipped area. A missing color resource is logged, and
            // whatever has already been drawn stays.
            canvas.drawColor(systemUiContext.getColor(BitmapProcess.getFirstLayerColor()));
            canvas.drawColor(systemUiContext.getColor(BitmapProcess.getSecondLayerColor()));
        } catch (Resources.NotFoundException exception) {
            LogUtil.error(LOG_TAG, "BlurLayout do onDraw error.");
        }
    }

    @Override
    public boolean onPreDraw() {
        if (boundsChanged()) {
            // Invalidating only on change means the view is not redrawn on every frame; returning
            // true lets the current draw pass go on.
            postInvalidate();
        }
        return true;
    }
}
