/*
 * Snapshots a dragged view into a bitmap and shows it as a scaled-down card in its own window,
 * added through WindowManager. The card follows the pointer and animates to an end point before
 * the window is removed. The mirrored flag gates every step: mirror sets it only after the bitmap
 * is drawn and then adds the window, updateLocation, show and animateToEndAction act only while it
 * is true, and reset removes the window and clears it. isDevice selects one of two background
 * views, and leftEdgeWidth offsets coordinates depending on orientation. Both setters must be
 * called before mirror to affect the first position and the background.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.util.GuiUtil;

public class MirrorCard {
    public static final String TAG = MirrorCard.class.getSimpleName();

    /**
     * Scale applied while dragging. animateToEndAction animates back to SCALE_NORMAL.
     */
    public static final float SCALE_SMALL = 0.98F;

    public static final float SCALE_NORMAL = 1.0F;

    /**
     * Card background alpha: 204 of 255, about 80% opacity.
     */
    public static final int CARD_ALPHA = 204;

    public Context context;

    public View rootView;

    public View contentView;

    public View mirrorBg;

    public View deviceMirrorBg;

    public View mirrorView;

    public WindowManager windowManager;

    public WindowManager.LayoutParams windowParams;

    /**
     * True from a successful mirror until reset. It prevents the same root view from being added
     * twice.
     */
    public boolean mirrored = false;

    public boolean isDevice = false;

    /**
     * Subtracted from x on a portrait phone, or from y on a landscape phone, before a position is
     * applied.
     */
    public int leftEdgeWidth = 0;

    public MirrorCard() {
        context = ControlCenterManager.getInstance().getPluginContext();
        // Inflated without a parent. It is shown only through windowManager.addView.
        rootView = LayoutInflater.from(context).inflate(R.layout.mirror_card, null);
        contentView = rootView.findViewById(R.id.mirror_content);
        mirrorBg = rootView.findViewById(R.id.mirror_bg);
        deviceMirrorBg = rootView.findViewById(R.id.device_mirror_bg);
        mirrorView = rootView.findViewById(R.id.mirror);
        windowManager = DensityUtils.getWindowManager(context);
    }

    /**
     * mirror操作
     *
     * @param view
     * @param x
     * @param y
     */
    public void mirror(View view, float x, float y) {
        // A repeated call while the card is shown only moves it. No new snapshot is taken.
        if (mirrored) {
            LogUtil.warn(TAG, "re-mirror");
            updateLocation(x, y);
            return;
        }
        if (null == view || null == windowManager) {
            mirrored = false;
            LogUtil.warn(TAG, "invalid arguments");
            return;
        }
        Bitmap bitmap = null;
        // createBitmap throws for a zero width or height, for example when the view is not laid
        // out yet. The method then returns with mirrored still false.
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "get IllegalArgumentException");
        }
        if (null == bitmap) {
            LogUtil.warn(TAG, "bitmap is null");
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // Set before updateLocation, because updateLocation does nothing while mirrored is false.
        mirrored = true;
        updateLocation(x, y);
        mirrorView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        // 缩小至0.98倍
        contentView.setScaleX(SCALE_SMALL);
        contentView.setScaleY(SCALE_SMALL);
        // Window parameters reuse MirrorFloatWindow's builder, which ties the window to the source
        // view's window token.
        windowParams = MirrorFloatWindow.createDragLayoutParams(view);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The content is sized to the source view, so the bitmap background fills it at a 1:1
        // size.
        layoutParams.height = view.getHeight();
        layoutParams.width = view.getWidth();
        contentView.setLayoutParams(layoutParams);
        applyCardBackground();
        // The background is chosen before the window is added, so the card appears already styled.
        windowManager.addView(rootView, windowParams);
    }

    /**
     * 显示
     */
    public void show() {
        // Re-adds the window only after it has been detached while still mirrored, for example
        // after it was removed by other code.
        if (mirrored && null == rootView.getParent()) {
            windowManager.addView(rootView, windowParams);
        }
    }

    /**
     * 更新位置
     *
     * @param x
     * @param y
     */
    public void updateLocation(float x, float y) {
        if (mirrored) {
            contentView.setX(getAdjustedX(x));
            contentView.setY(getAdjustedY(y));
        }
    }

    /**
     * 执行动画至结束位置
     *
     * @param x    x 终点位置
     * @param y    y 终点位置
     * @param task 动画结束操作
     */
    public void animateToEndAction(int x, int y, Runnable task) {
        // When the card is not mirrored or not attached, this returns at once and the task is
        // never run.
        if (!mirrored || null == rootView.getParent()) {
            return;
        }
        // Only the background that applyCardBackground made visible is faded.
        View backgroundView = isDevice ? deviceMirrorBg : mirrorBg;
        backgroundView.animate()
                .alpha(0f) // 渐变为完全透明
                .setInterpolator(new AccelerateInterpolator()) // 动画属性设置
                .withLayer()
                .start();
        // Moves the card to the adjusted target and restores full scale at the same time.
        // finishAnimation runs when the animation ends.
        contentView.animate()
                .translationX(getAdjustedX(x))
                .translationY(getAdjustedY(y))
                .scaleX(SCALE_NORMAL)
                .scaleY(SCALE_NORMAL)
                .setInterpolator(new AccelerateInterpolator()) // 动画属性设置
                .withLayer()
                .withEndAction(() -> finishAnimation(task))
                .start();
    }

    public void reset() {
        if (!mirrored) {
            return;
        }
        if (null != rootView.getParent()) {
            windowManager.removeView(rootView);
        }
        mirrored = false;
    }

    public final float getAdjustedX(float x) {
        // For example, with leftEdgeWidth 40 on a portrait phone, x = 300 becomes 260. On a pad or
        // a landscape phone it stays 300.
        return com.huawei.hilink.framework.controlcenter.util.DensityUtils.isPad()
                || com.huawei.hilink.framework.controlcenter.util.DensityUtils.isPhoneLandscape(context)
                ? x : x - leftEdgeWidth;
    }

    public final float getAdjustedY(float y) {
        // For example, on a landscape phone with leftEdgeWidth 40, y = 500 becomes 460. In every
        // other case y is unchanged.
        return com.huawei.hilink.framework.controlcenter.util.DensityUtils.isPhoneLandscape(context)
                ? y - leftEdgeWidth : y;
    }

    public final void dismiss() {
        reset();
    }

    public final void finishAnimation(Runnable task) {
        contentView.clearAnimation();
        if (null != task) {
            task.run();
        }
        // Dismissal is posted to run after the task, so the window is removed on a later message.
        contentView.postDelayed(this::dismiss, 1);
    }

    public void setIsDevice(boolean isDevice) {
        this.isDevice = isDevice;
    }

    public void setLeftEdgeWidth(int leftEdgeWidth) {
        this.leftEdgeWidth = leftEdgeWidth;
    }

    public final void applyCardBackground() {
        Drawable drawable = context.getDrawable(R.drawable.iot_round_corner_drag_bg);
        if (null == drawable) {
            return;
        }
        // Tinted from a theme attribute resolved in the system UI context, then given CARD_ALPHA.
        drawable.setTint(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), 33620219));
        drawable.setAlpha(CARD_ALPHA);
        // Exactly one of the two backgrounds is made visible and fully opaque. The other is set to
        // GONE.
        if (isDevice) {
            deviceMirrorBg.setBackground(drawable);
            deviceMirrorBg.setAlpha(1f);
            deviceMirrorBg.setVisibility(View.VISIBLE);
            mirrorBg.setVisibility(View.GONE);
        } else {
            mirrorBg.setBackground(drawable);
            mirrorBg.setAlpha(1f);
            mirrorBg.setVisibility(View.VISIBLE);
            deviceMirrorBg.setVisibility(View.GONE);
        }
    }
}
