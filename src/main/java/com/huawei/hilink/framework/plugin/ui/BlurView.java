/*
 * A card view that fills itself with the slice of the shared full-screen blur bitmap lying under
 * its visible area, clipped to rounded corners and tinted with two color layers. onDraw draws this
 * only when shouldSkipBlur returns true and the bitmap exists and is not recycled. Screen
 * coordinates are divided by BLUR_DOWNSAMPLE to index the downsampled bitmap and clamped to its
 * size. While attached, the view listens to the window's pre-draw passes and invalidates itself
 * when its screen position or size has changed and a blur bitmap is available.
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

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.systemui.DevPlugin;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import androidx.annotation.NonNull;

/**
 * 从整屏模糊图中按自身在屏幕上的位置和长宽裁切对应区域进行绘制的卡片控件，
 * 位置或大小变化时会重绘。
 */
public class BlurView extends HwAdvancedCardView implements ViewTreeObserver.OnPreDrawListener {
    public static final String LOG_TAG = "IotPlayBView";

    /**
     * 模糊的系数
     */
    public static final int BLUR_DOWNSAMPLE = 20;

    /**
     * 默认卡片颜色
     */
    public static final String CARD_BG_COLOR_RES = "control_center_card_bg";

    /**
     * 默认背景色
     */
    public static final String BACKGROUND_COLOR_RES = "qs_background_primary";

    /**
     * 不模糊颜色
     */
    public static final String NO_BLUR_CARD_COLOR_RES = "media_center_card_bg_no_blur";

    /**
     * 大屏卡片颜色
     */
    public static final String BIG_PAD_CARD_COLOR_RES = "control_center_card_bg_big_pad";

    /**
     * Screen bounds from the last isNeedUpdateBg call; they start empty.
     */
    public Rect lastBounds = new Rect();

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
     * Under the new control center UI, when its own resources can be reached, the card's own
     * corner radius dimension is used; otherwise the radius comes from the dimension GuiUtil
     * resolves in the system UI context for the given id.
     */
    private int getCornerRadius() {
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        int defaultCornerRadius = GuiUtil.getDimension(context, 33620220);
        // 新版控制中心使用卡片自身的圆角
        if (NextUtil.isNewControlCenterUi() && getContext() != null && getContext().getResources() != null) {
            return getContext().getResources().getDimensionPixelSize(R.dimen.harmony_device_card_corner_radius);
        } else {
            return defaultCornerRadius;
        }
    }

    /**
     * 设置卡片区域颜色
     *
     * @param canvas 卡片画布
     */
    private void setCardColor(Canvas canvas) {
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (systemUiContext == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        Rect rect = new Rect(0, 0, width, height);

        Path path = new Path();
        // 根据配置的圆角大小绘制掩盖区域
        int cornerRadius = GuiUtil.getDimension(systemUiContext, 33620220);
        path.addRoundRect(new RectF(rect), cornerRadius, cornerRadius, Path.Direction.CW);

        canvas.clipPath(path);

        try {
            if (!BitmapProcess.isEmuiBlur()) {
                canvas.drawColor(systemUiContext.getColor(
                        GuiUtil.getColorId(systemUiContext, NO_BLUR_CARD_COLOR_RES)));
                canvas.drawColor(systemUiContext.getColor(BitmapProcess.getSecondLayerColor()));
            } else if (!BitmapProcess.isBlurFeatureEnabled()) {
                canvas.drawColor(systemUiContext.getColor(GuiUtil.getColorId(systemUiContext, CARD_BG_COLOR_RES)));
                canvas.drawColor(systemUiContext.getColor(BitmapProcess.getSecondLayerColor()));
            } else if (BitmapProcess.isBlurFeatureEnabled(systemUiContext)) {
                canvas.drawColor(systemUiContext.getColor(
                        GuiUtil.getColorId(systemUiContext, BIG_PAD_CARD_COLOR_RES)));
                canvas.drawColor(systemUiContext.getColor(BitmapProcess.getSecondLayerColor()));
            } else {
                canvas.drawColor(systemUiContext.getColor(
                        GuiUtil.getColorId(systemUiContext, BACKGROUND_COLOR_RES)));
            }
        } catch (Resources.NotFoundException exception) {
            LogUtil.error(LOG_TAG, "setCardColor error.");
        }
    }

    /**
     * True when the general blur feature is on and either blur is unavailable for this context or
     * the panel blur property is false (an unset property counts as true), provided card blur is
     * off and the new control center UI is not in use.
     */
    public final boolean shouldSkipBlur() {
        boolean isPanelBlurEnable = SystemPropertiesEx.getBoolean("hw_mc.systemui.panel_blur_enable", true);
        return BitmapProcess.isBlurFeatureEnabled() && (!BitmapProcess.isBlurFeatureEnabled(getContext())
                || !isPanelBlurEnable) && !BitmapProcess.isCardBlurFeatureEnable()
                && !NextUtil.isNewControlCenterUi();
    }

    /**
     * Compares the current screen position and size with the stored bounds, then always records
     * the current ones, so a single move is reported once.
     */
    public final boolean isNeedUpdateBg() {
        int[] ints = new int[2];
        getLocationOnScreen(ints);
        boolean isLeftTopChange = lastBounds.left != ints[0] || lastBounds.top != ints[1];
        boolean isSizeChange = getWidth() != lastBounds.width() || getHeight() != lastBounds.height();
        lastBounds.left = ints[0];
        lastBounds.top = ints[1];
        lastBounds.right = lastBounds.left + getWidth();
        lastBounds.bottom = ints[1] + getHeight();
        return isLeftTopChange || isSizeChange;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on the root's observer so that moves caused by any ancestor reach onPreDraw;
        // it is removed on detach from the same root.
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
        // The blur is drawn only when shouldSkipBlur returns true; otherwise only what super drew
        // for the card remains.
        if (!shouldSkipBlur()) {
            LogUtil.warn(LOG_TAG, "BlurView not support return!");
            return;
        }
        Bitmap blurBitMap = DevPlugin.getBlurBitMap();
        if (!BitmapProcess.isEmuiBlur() || blurBitMap == null || blurBitMap.isRecycled()) {
            LogUtil.warn(LOG_TAG, "isBlurFeatureEnable ", BitmapProcess.isEmuiBlur(), " blurBitMap: ",
                    blurBitMap);
            return;
        }

        Rect visibleRect = new Rect();
        getGlobalVisibleRect(visibleRect);
        int[] locationOnScreen = new int[2];
        getLocationOnScreen(locationOnScreen);

        Rect blurRect;
        // When the whole view is visible but the visible rect's origin differs from the view's
        // screen location, the on-screen location is used as the origin with the visible size.
        // Otherwise the visible rect is used as is. Example: a fully visible 300×150 view at (40,
        // 800) whose visible origin is (40, 780) gives blurRect (40, 800, 340, 950).
        if (visibleRect.width() == getWidth() && visibleRect.height() == getHeight()
                && (locationOnScreen[0] != visibleRect.left || locationOnScreen[1] != visibleRect.top)) {
            blurRect = new Rect(locationOnScreen[0], locationOnScreen[1],
                    visibleRect.width() + locationOnScreen[0], visibleRect.height() + locationOnScreen[1]);
        } else {
            blurRect = visibleRect;
        }

        // 避免可见区域RectF.left超过bitmap.getWidth()
        int left = Math.min(blurRect.left / BLUR_DOWNSAMPLE, blurBitMap.getWidth() - 1);
        // 避免可见区域RectF.top超过bitmap.getHeight()
        int top = Math.min(blurRect.top / BLUR_DOWNSAMPLE, blurBitMap.getHeight() - 1);
        // 避免可见区域RectF.width()超过bitmap.getWidth()
        int right = Math.min((visibleRect.width() + blurRect.left) / BLUR_DOWNSAMPLE, blurBitMap.getWidth());
        // 避免可见区域RectF.height()超过bitmap.getHeight()
        int bottom = Math.min((visibleRect.height() + blurRect.top) / BLUR_DOWNSAMPLE, blurBitMap.getHeight());
        // Example with a 54×120 bitmap: blurRect (40, 800, 340, 950) maps to (2, 40, 17, 47). A
        // left edge of 1100 would give 55, which is clamped to 53 so the source starts inside the
        // bitmap. Right and bottom add visibleRect's width and height to blurRect's origin.
        Rect blurArea = new Rect(left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();
        Rect rect = new Rect(0, 0, width, height);

        Path path = new Path();
        int cornerRadius = getCornerRadius();
        // The radius from getCornerRadius makes the clip match the card's rounded shape, so the
        // blur does not show past the corners.
        path.addRoundRect(new RectF(rect), cornerRadius, cornerRadius, Path.Direction.CW);

        // 进行圆角裁切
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
            // Both layers cover the whole rounded clip. A missing color resource is logged, and
            // whatever has already been drawn stays.
            canvas.drawColor(systemUiContext.getColor(BitmapProcess.getFirstLayerColor()));
            canvas.drawColor(systemUiContext.getColor(BitmapProcess.getSecondLayerColor()));
        } catch (Resources.NotFoundException exception) {
            LogUtil.error(LOG_TAG, "do onDraw error.");
        }
    }

    @Override
    public boolean onPreDraw() {
        // 位置或大小变化时重绘背景
        if (isNeedUpdateBg() && DevPlugin.getBlurBitMap() != null) {
            // isNeedUpdateBg runs first on every pass, so the stored bounds stay current even
            // while there is no bitmap; returning true lets the draw go on.
            postInvalidate();
        }
        return true;
    }
}
