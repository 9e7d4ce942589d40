/*
 * Draws a card whose background is a cropped slice of a shared, downscaled blurred bitmap taken
 * from ControlCenterManager. onAttachedToWindow registers the view as a pre-draw listener on the
 * root view's tree, and onDetachedFromWindow removes it again. Before each frame, onPreDraw
 * compares the card's screen position and size with those stored in mCurrentDisplayRect, and asks
 * for a redraw when they changed and a bitmap exists. onDraw clips to a rounded rectangle and
 * returns early when other blur modes are active or no usable bitmap exists. Otherwise it maps its
 * screen rectangle into bitmap coordinates and paints two color layers over the crop.
 */
package com.huawei.hiscenario.hiplay.ui.blur;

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
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import androidx.annotation.NonNull;

public class BlurView extends HwAdvancedCardView implements ViewTreeObserver.OnPreDrawListener {
    private static final String TAG = "HiSceneBView";

    /**
     * Screen coordinates are divided by this ratio to find the matching area of the blurred
     * bitmap.
     */
    private static final int PANEL_BACKGROUND_SCALE = 20;

    /**
     * Starts as all zeros, so a view placed away from the origin or with a nonzero size reports a
     * change on its first check.
     */
    private Rect mCurrentDisplayRect = new Rect();

    public BlurView(@NonNull Context context) {
        super(context);
    }

    public BlurView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isNeedUpdateBg() {
        boolean needUpdate = false;
        int[] location = new int[2];
        getLocationOnScreen(location);
        if (mCurrentDisplayRect.left != location[0] || mCurrentDisplayRect.top != location[1]) {
            needUpdate = true;
        }
        if (getWidth() != mCurrentDisplayRect.width() || getHeight() != mCurrentDisplayRect.height()) {
            needUpdate = true;
        }
        // The current position and size are stored even when nothing changed, so the next call
        // compares against this frame.
        mCurrentDisplayRect.left = location[0];
        mCurrentDisplayRect.top = location[1];
        mCurrentDisplayRect.right = mCurrentDisplayRect.left + getWidth();
        mCurrentDisplayRect.bottom = location[1] + getHeight();
        return needUpdate;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener sits on the root view's tree, so onPreDraw runs before draws of the whole
        // window and not just this view.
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
            LogUtil.warn(TAG, "canvas is null.");
            return;
        }
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Rect selfRect = new Rect(0, 0, width, height);
        Path mPath = new Path();
        int cornerRadius = GuiUtil.getDimension(ControlCenterManager.getInstance().getSystemUiContext(),
                33620220);
        mPath.addRoundRect(new RectF(selfRect), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(mPath);

        // In these cases the view keeps only the rounded clip: twice blur off, real-time blur on
        // with the system property (default true) set, or card blur enabled.
        if (!BitmapProcess.isTwiceBlurEnabled() || ((BitmapProcess.isRealTimeBlurEnabled(getContext())
                && SystemPropertiesEx.getBoolean("hw_mc.systemui.panel_blur_enable", true))
                || BitmapProcess.isCardBlurFeatureEnable())) {
            return;
        }

        Bitmap blurBitMap = ControlCenterManager.getInstance().getBlurBitMap();
        boolean isBlurFeatureEnable = BitmapProcess.isBlackPanelBackground() && blurBitMap != null
            && !blurBitMap.isRecycled();

        if (!isBlurFeatureEnable) {
            LogUtil.warn(TAG, "isBlurFeatureEnable ", BitmapProcess.isBlackPanelBackground(),
                " blurBitMap: ", blurBitMap);
            return;
        }

        Rect curRect = new Rect();
        getGlobalVisibleRect(curRect);

        int[] location = new int[2];
        getLocationOnScreen(location);

        // When the whole view is visible but the global rect's origin differs from the on-screen
        // location, the on-screen location is used so the crop lines up with the screen-sized
        // bitmap.
        if (curRect.width() == getWidth() && curRect.height() == getHeight() &&
            (location[0] != curRect.left || location[1] != curRect.top)) {
            curRect = new Rect(location[0], location[1], location[0] +
                    curRect.width(), location[1] + curRect.height());
        }

        // Example: a view at left 100 and top 400, 300 wide and 200 tall, gives the source rect
        // (5, 20, 20, 30). The min calls keep that rect inside the bitmap.
        int left = Math.min(curRect.left / PANEL_BACKGROUND_SCALE, blurBitMap.getWidth() - 1);
        int top = Math.min(curRect.top / PANEL_BACKGROUND_SCALE, blurBitMap.getHeight() - 1);
        int right =
                Math.min((curRect.left + curRect.width()) / PANEL_BACKGROUND_SCALE, blurBitMap.getWidth());
        int bottom = Math.min(
                (curRect.top + curRect.height()) / PANEL_BACKGROUND_SCALE, blurBitMap.getHeight());
        canvas.drawBitmap(blurBitMap, new Rect(left, top, right, bottom), selfRect,
            new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (systemUiContext == null) {
            return;
        }
        try {
            // The two color layers are drawn in order over the bitmap. A missing color resource is
            // only logged, so the bitmap stays drawn.
            canvas.drawColor(systemUiContext.getColor(BitmapProcess.getFirstLayerColor()));
            canvas.drawColor(systemUiContext.getColor(BitmapProcess.getSecondLayerColor()));
        } catch (Resources.NotFoundException e) {
            LogUtil.error(TAG, "do onDraw error.");
        }
    }

    @Override
    public boolean onPreDraw() {
        if (isNeedUpdateBg() && ControlCenterManager.getInstance().getBlurBitMap() != null) {
            postInvalidate();
        }
        // Returning true lets the frame continue; the redraw comes later through postInvalidate.
        return true;
    }

}
