/*
 * Paints a card background either as a slice of a shared, downscaled blurred bitmap with two tint
 * layers on top, or as flat theme colors when blur is off or the bitmap is unusable. While
 * attached, the view listens for pre-draw events on its root view. Before each frame it compares
 * its on-screen position and size with the last recorded bounds, and it asks for a redraw only
 * when these changed and a blurred bitmap exists. Both drawing paths clip to a rounded rectangle
 * whose radius comes from the system UI context.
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

import androidx.annotation.NonNull;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.DevPlugin;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

/**
 * 用于设置自定义View的背景模糊
 */
public class BlurView extends HwAdvancedCardView implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Screen coordinates are divided by this factor to find the matching pixels in the blurred
     * bitmap.
     */
    public static final int PANEL_BACKGROUND_SCALE = 20;
    public static final String TAG = "IotPlayBView";
    public static final String SYSTEMUI_BACKGROUND_DRAWABLE = "control_center_card_bg";
    public static final String BIG_SCREEN_BACKGROUND_DRAWABLE = "media_center_card_bg_big_pad";
    public static final String SYSTEMUI_BACKGROUND_PRIMARY = "qs_background_primary";
    public static final String SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE = "media_center_card_bg_no_blur";
    /**
     * Last recorded on-screen bounds, rewritten on every pre-draw check.
     */
    public Rect mCurrentDisplayRect = new Rect();

    public BlurView(@NonNull Context context) {
        super(context);
    }

    public BlurView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true when the view moved or resized since the previous call, and stores the new
     * bounds as a side effect. A second call with unchanged layout therefore returns false. On the
     * first call the rect is empty, so any non-zero position or size counts as a change.
     */
    private boolean isNeedUpdateBg() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        boolean isPositionChanged = !(mCurrentDisplayRect.left == location[0] && mCurrentDisplayRect.top == location[1]);
        boolean isSizeChanged =
            !(getWidth() == mCurrentDisplayRect.width() && getHeight() == mCurrentDisplayRect.height());
        mCurrentDisplayRect.left = location[0];
        mCurrentDisplayRect.top = location[1];
        mCurrentDisplayRect.right = location[0] + getWidth();
        mCurrentDisplayRect.bottom = location[1] + getHeight();
        return isPositionChanged || isSizeChanged;
    }

    /**
     * Returns without drawing when the system UI context is not yet available. Otherwise it clips
     * to the rounded card shape and fills a base color followed by a second layer color.
     */
    private void setCardColor(Canvas canvas) {
        Context mContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (mContext == null) {
            return;
        }
        Rect mRect = new Rect(0, 0, getWidth(), getHeight());
        Path mPath = new Path();
        // corner radius dimension resource of the system UI context
        int radius = GuiUtil.getDimension(mContext, 33620220);
        mPath.addRoundRect(new RectF(mRect), radius, radius, Path.Direction.CW);
        canvas.clipPath(mPath);
        int resId;
        try {
            // The order of these checks picks the base fill: the no-blur color, the standard card
            // color, or the big-screen color. Only the last branch skips the base fill and paints
            // the primary background color alone.
            if (!BitmapProcess.isEmuiBlur()) {
                canvas.drawColor(mContext.getColor(GuiUtil.getColorId(mContext, SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE)));
                resId = BitmapProcess.getSecondLayerColor();
            } else if (!BitmapProcess.isBlurFeatureEnabled()) {
                canvas.drawColor(mContext.getColor(GuiUtil.getColorId(mContext, SYSTEMUI_BACKGROUND_DRAWABLE)));
                resId = BitmapProcess.getSecondLayerColor();
            } else if (BitmapProcess.isBlurFeatureEnabled(mContext)) {
                canvas.drawColor(mContext.getColor(GuiUtil.getColorId(mContext, BIG_SCREEN_BACKGROUND_DRAWABLE)));
                resId = BitmapProcess.getSecondLayerColor();
            } else {
                resId = GuiUtil.getColorId(mContext, SYSTEMUI_BACKGROUND_PRIMARY);
            }
            canvas.drawColor(mContext.getColor(resId));
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "setCardColor error.");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on the root view's observer makes the bounds check run before every frame of
        // the window, not only when this view is invalidated.
        getRootView().getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener must be removed from the same root observer it was added to.
        getRootView().getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            LogUtil.warn(TAG, "canvas is null.");
            return;
        }
        super.onDraw(canvas);
        // The flat-color path is taken when blur is disabled, or when the context-specific blur
        // check returns true.
        if (!BitmapProcess.isBlurFeatureEnabled() || BitmapProcess.isBlurFeatureEnabled(getContext())) {
            setCardColor(canvas);
            return;
        }
        Bitmap blurBitMap = DevPlugin.getBlurBitMap();
        // Drawing a recycled bitmap throws, so a missing, recycled or non-blur case is logged and
        // painted with flat colors instead.
        if (!BitmapProcess.isEmuiBlur() || blurBitMap == null || blurBitMap.isRecycled()) {
            LogUtil.warn(
                TAG, "isBlurFeatureEnable ", BitmapProcess.isEmuiBlur(), " blurBitMap: ", blurBitMap
            );
            setCardColor(canvas);
            return;
        }
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // If the visible rect has the view's full size but a different origin, it is moved to the
        // on-screen location so the bitmap is sampled where the view really is.
        if (rect.width() == getWidth()
            && rect.height() == getHeight()
            && (location[0] != rect.left || location[1] != rect.top)) {
            rect = new Rect(location[0], location[1], location[0] + rect.width(), location[1] + rect.height());
        }
        // Maps screen bounds into bitmap pixels using integer division. For example, a 400x200
        // view at (100, 600) gives a source rect of (5, 30, 25, 40). Clamping left and top to
        // size-1 and right and bottom to size keeps at least one edge pixel when the view lies
        // past the bitmap.
        Rect srcRect = new Rect(Math.min(rect.left / PANEL_BACKGROUND_SCALE, blurBitMap.getWidth() - 1),
            Math.min(rect.top / PANEL_BACKGROUND_SCALE, blurBitMap.getHeight() - 1),
            Math.min((rect.left + rect.width()) / PANEL_BACKGROUND_SCALE, blurBitMap.getWidth()),
            Math.min((rect.top + rect.height()) / PANEL_BACKGROUND_SCALE, blurBitMap.getHeight())
        );
        Rect dstRect = new Rect(0, 0, getWidth(), getHeight());
        Path mPath = new Path();
        // corner radius dimension resource of the system UI context
        int radius = GuiUtil.getDimension(
            ControlCenterManager.getInstance().getSystemUiContext(), 33620220);
        mPath.addRoundRect(new RectF(dstRect), radius, radius, Path.Direction.CW);
        canvas.clipPath(mPath);
        // The small source slice is stretched across the whole view, with filtering to smooth the
        // upscaling.
        canvas.drawBitmap(blurBitMap, srcRect, dstRect, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Context mContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (mContext == null) {
            return;
        }
        try {
            // Both tint layers are painted over the blurred image in this order, each blended over
            // what lies beneath.
            canvas.drawColor(mContext.getColor(BitmapProcess.getFirstLayerColor()));
            canvas.drawColor(mContext.getColor(BitmapProcess.getSecondLayerColor()));
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "do onDraw error.");
        }
    }

    @Override
    public boolean onPreDraw() {
        // The frame always proceeds because true is returned every time. isNeedUpdateBg runs
        // first, so the bounds are recorded even when no bitmap exists.
        if (!isNeedUpdateBg() || DevPlugin.getBlurBitMap() == null) {
            return true;
        }
        // postInvalidate only schedules a redraw, which onDraw then services.
        postInvalidate();
        return true;
    }
}
