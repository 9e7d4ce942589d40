/*
 * Draws, behind its children, the part of a shared downscaled blur bitmap from DevPlugin that
 * matches where the layout sits on screen, then tints it with two overlay colors from
 * BitmapProcess. A pre-draw listener on the root view tree compares the layout's screen position
 * and size with the rectangle saved at the previous check. When either has changed it requests a
 * redraw, so the background follows moves and resizes. The bitmap is drawn only when the blur
 * feature is enabled, blur is on and a bitmap that has not been recycled is available.
 */
package com.huawei.hilink.framework.controlcenter.ui;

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

import androidx.annotation.NonNull;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.DevPlugin;

/**
 * 模糊底板
 *
 */
public class BlurLayout extends RelativeLayout implements ViewTreeObserver.OnPreDrawListener {
    /**
     * TAG
     */
    public static final String TAG = "IotPlayBLayout";

    /**
     * 模糊bitmap相对屏幕的缩放比例
     */
    public static final int PANEL_BACKGROUND_SCALE = 20;

    /**
     * 保存模糊区域的可视区域
     */
    public Rect mCurrentDisplayRect = new Rect();

    /**
     * constructor
     *
     * @param context context
     */
    public BlurLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs AttributeSet
     */
    public BlurLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs AttributeSet
     * @param defStyleAttr defStyleAttr
     */
    public BlurLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断是否需要更新
     *
     * @return true 需要. false：不需要
     */
    private boolean isNeedUpdateBg() {
        // Compares the current screen position and size with the rectangle from the last call,
        // then stores the new values, so each change is reported only once.
        int[] position = new int[2];
        getLocationOnScreen(position);

        // 判断位移
        boolean isTranslate = !((mCurrentDisplayRect.left == position[0]) && mCurrentDisplayRect.top == position[1]);

        // 判断size
        boolean isSizeChange = !((this.getWidth() == mCurrentDisplayRect.width()) &&
            (this.getHeight() == mCurrentDisplayRect.height()));

        // 保存最新的值
        mCurrentDisplayRect.left = position[0];
        mCurrentDisplayRect.top = position[1];
        mCurrentDisplayRect.right = position[0] + getWidth();
        mCurrentDisplayRect.bottom = position[1] + getHeight();

        // Because the saved rectangle starts empty, the first check reports a change unless the
        // layout sits at 0,0 with zero size.
        return isTranslate || isSizeChange;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener goes on the root's tree so any draw pass in the window triggers a check,
        // and onDetachedFromWindow removes it from that same tree.
        ViewTreeObserver observer = getRootView().getViewTreeObserver();
        observer.addOnPreDrawListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewTreeObserver observer = getRootView().getViewTreeObserver();
        observer.removeOnPreDrawListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            LogUtil.warn(TAG, "canvas is null.");
            return;
        }
        super.onDraw(canvas);
        // With the blur feature off, only the base RelativeLayout drawing happens.
        if (!BitmapProcess.isBlurFeatureEnabled()) {
            return;
        }
        Bitmap bitmap = DevPlugin.getBlurBitMap();
        if (!BitmapProcess.isEmuiBlur() || bitmap == null || bitmap.isRecycled()) {
            LogUtil.warn(TAG, "isBlurFeatureEnable ", BitmapProcess.isEmuiBlur(), " blurBitMap: ", bitmap);
            return;
        }

        Rect src = new Rect();
        // 模糊底板面板在窗口中可视区域
        getGlobalVisibleRect(src);

        int[] position = new int[2];
        getLocationOnScreen(position);

        // 按缩放比例取出源图中与底板位置对应的区域
        int srcLeft = src.left / PANEL_BACKGROUND_SCALE;
        int srcTop = src.top / PANEL_BACKGROUND_SCALE;
        int srcRight = Math.min((src.left + src.width()) / PANEL_BACKGROUND_SCALE, bitmap.getWidth());
        int srcBottom = Math.min((src.top + src.height()) / PANEL_BACKGROUND_SCALE, bitmap.getHeight());
        src.set(srcLeft, srcTop, srcRight, srcBottom);

        // dst 为控件资源，把模糊源区域内容按照比例染色到底板上
        int left = 0;
        int top = 0;
        int right = this.getWidth();
        int bottom = this.getHeight();

        // The scaled source region is stretched over the whole layout, and the bitmap filter flag
        // smooths the upscaling.
        Rect dst = new Rect(left, top, right, bottom);
        Path path = new Path();
        float radius = 0;

        // With radius 0, the clip is simply the layout's rectangular bounds.
        path.addRoundRect(new RectF(dst), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Context mContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (mContext == null) {
            return;
        }

        // 叠加两层cover颜色
        try {
            // The two overlay colors are drawn in order over the bitmap. If a color resource is
            // missing, the error is logged and the tint stops there.
            canvas.drawColor(mContext.getColor(BitmapProcess.getFirstLayerColor()));
            canvas.drawColor(mContext.getColor(BitmapProcess.getSecondLayerColor()));
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "do onDraw error.");
        }
    }

    @Override
    public boolean onPreDraw() {
        // 判断窗口变化的监听
        if (isNeedUpdateBg()) {
            // postInvalidate schedules a redraw, and returning true lets the current draw pass
            // continue.
            postInvalidate();
        }

        return true;
    }
}
