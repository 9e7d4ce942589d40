/*
 * Shows a floating copy of a dragged card in its own window added through WindowManager. It
 * snapshots only the child with id transparent_content_layout and displays the snapshot over a
 * blurred, tinted background. The mirrored flag gates every call the same way: mirror adds the
 * window once the bitmap exists, animateTo moves the card and posts reset, and reset removes the
 * window. isDevice chooses between two sets of blur, background and image views. The static
 * createDragLayoutParams builds the window parameters and is also used by MirrorCard.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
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

import androidx.annotation.NonNull;

/**
 * mirror card class
 * Show the image of the dragged model
 *
 */
public class MirrorFloatWindow {
    public static final String TAG = MirrorFloatWindow.class.getSimpleName();

    /**
     * Tinted background alpha: 153 of 255, about 60% opacity.
     */
    public static final int MIRROR_ALPHA = 153;

    public Context context;

    public View rootView;

    public View contentView;

    public BlurView mirrorBlurBg;

    public BlurView deviceMirrorBlurBg;

    public View mirrorBg;

    public View deviceMirrorBg;

    public View mirrorView;

    public View deviceMirrorView;

    public WindowManager windowManager;

    public WindowManager.LayoutParams windowParams;

    public boolean mirrored = false;

    public boolean isDevice = false;

    public int leftEdgeWidth = 0;

    public MirrorFloatWindow() {
        context = ControlCenterManager.getInstance().getPluginContext();
        rootView = LayoutInflater.from(context).inflate(R.layout.mirror_float_window, null);
        contentView = rootView.findViewById(R.id.mirror_content);
        mirrorBlurBg = rootView.findViewById(R.id.mirror_blur_bg);
        deviceMirrorBlurBg = rootView.findViewById(R.id.device_mirror_blur_bg);
        mirrorBg = rootView.findViewById(R.id.mirror_bg);
        deviceMirrorBg = rootView.findViewById(R.id.device_mirror_bg);
        mirrorView = rootView.findViewById(R.id.mirror);
        deviceMirrorView = rootView.findViewById(R.id.device_mirror);
        windowManager = DensityUtils.getWindowManager(context);
    }

    /**
     * 创建浮窗布局参数
     *
     * @param view 参考view
     * @return 新的布局参数
     */
    @NonNull
    public static WindowManager.LayoutParams createDragLayoutParams(View view) {
        // A null view makes this return null.
        if (null == view) {
            LogUtil.warn(TAG, "LayoutParams view is null");
            return null;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Not touchable and not focusable, so touches and key events pass to the windows
        // underneath. The format is transparent, and the attached-dialog type with the view's
        // token ties the window to the source view's window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        params.format = PixelFormat.TRANSPARENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.token = view.getWindowToken();
        return params;
    }

    /**
     * Static accessor used from the anonymous end action to reach this instance's content view.
     */
    public static View getContentView(MirrorFloatWindow window) {
        return window.contentView;
    }

    /**
     * 执行拖动
     *
     * @param view
     * @param x
     * @param y
     */
    public void mirror(View view, float x, float y) {
        if (mirrored) {
            LogUtil.warn(TAG, "mirror: re-mirror");
            updateLocation(x, y);
            return;
        }
        if (null == view || null == windowManager) {
            mirrored = false;
            LogUtil.warn(TAG, "mirror: invalid arguments");
            return;
        }
        // Only this child is drawn into the bitmap, but the window content below is sized to the
        // whole source view.
        View viewMirror = view.findViewById(R.id.transparent_content_layout);
        if (null == viewMirror) {
            mirrored = false;
            LogUtil.warn(TAG, "mirror: contentView is null");
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(viewMirror.getWidth(), viewMirror.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "get IllegalArgumentException");
        }
        if (null == bitmap) {
            LogUtil.warn(TAG, "bitmap is null");
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        viewMirror.draw(canvas);

        mirrored = true;
        updateLocation(x, y);
        // The bitmap is passed on to applyCardBackground, which places it on the image view
        // matching isDevice.
        applyCardBackground(new BitmapDrawable(context.getResources(), bitmap));
        windowParams = createDragLayoutParams(view);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.height = view.getHeight();
        layoutParams.width = view.getWidth();
        contentView.setLayoutParams(layoutParams);
        windowManager.addView(rootView, windowParams);
    }

    /**
     * 显示
     */
    public void show() {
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
     * @param alpha    是否渐变消失
     * @param runnable 动画结束操作
     */
    public void animateTo(int x, int y, boolean alpha, Runnable runnable) {
        if (!mirrored || null == rootView.getParent()) {
            return;
        }
        // When alpha is false, the background stays opaque. Unlike MirrorCard, the content scale
        // is never changed here.
        if (alpha) {
            View backgroundView = isDevice ? deviceMirrorBg : mirrorBg;
            backgroundView.animate()
                    .alpha(0f) // 渐变为完全透明
                    .setInterpolator(new AccelerateInterpolator()) // 动画属性设置
                    .withLayer()
                    .start();
        }
        // Moves the content to the adjusted target. When it ends, the end action clears the
        // animation, runs the callback, then posts reset.
        contentView.animate()
                .translationX(getAdjustedX(x))
                .translationY(getAdjustedY(y))
                .setInterpolator(new AccelerateInterpolator()) // 动画属性设置
                .withLayer()
                .withEndAction(new Runnable() {
                    /**
                     * 要执行的模组拖动卡动画及结束后相关操作
                     */
                    @Override
                    public void run() {
                        getContentView(MirrorFloatWindow.this).clearAnimation();
                        if (null != runnable) {
                            runnable.run();
                        }
                        // reset is posted with a 1 ms delay, so the window is removed only after
                        // the callback has returned.
                        contentView.postDelayed(MirrorFloatWindow.this::reset, 1);
                    }
                })
                .start();
    }

    /**
     * 重置动画及相关操作
     */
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
        return com.huawei.hilink.framework.controlcenter.util.DensityUtils.isPad()
                || com.huawei.hilink.framework.controlcenter.util.DensityUtils.isPhoneLandscape(context)
                ? x : x - leftEdgeWidth;
    }

    public final float getAdjustedY(float y) {
        return com.huawei.hilink.framework.controlcenter.util.DensityUtils.isPhoneLandscape(context)
                ? y - leftEdgeWidth : y;
    }

    public void setIsDevice(boolean isDevice) {
        this.isDevice = isDevice;
    }

    public void setLeftEdgeWidth(int leftEdgeWidth) {
        this.leftEdgeWidth = leftEdgeWidth;
    }

    /**
     * 执行拖动卡片的设置模糊背景边
     *
     * @param drawable drawable
     */
    public final void applyCardBackground(BitmapDrawable drawable) {
        // For example, when isDevice is true, the three device views are VISIBLE and the three
        // plain views are GONE.
        int visibility = isDevice ? View.GONE : View.VISIBLE;
        int deviceVisibility = isDevice ? View.VISIBLE : View.GONE;
        mirrorBlurBg.setVisibility(visibility);
        mirrorBg.setVisibility(visibility);
        mirrorView.setVisibility(visibility);
        deviceMirrorBlurBg.setVisibility(deviceVisibility);
        deviceMirrorBg.setVisibility(deviceVisibility);
        deviceMirrorView.setVisibility(deviceVisibility);
        Drawable background = context.getDrawable(R.drawable.iot_round_corner_drag_bg);
        // Visibility is already applied before this return, so a missing drawable still shows the
        // right view set, but without any background or bitmap.
        if (null == background) {
            return;
        }
        // The tint is resolved from a theme attribute in the system UI context. The alpha
        // MIRROR_ALPHA is then applied.
        background.setTint(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), 33620219));
        background.setAlpha(MIRROR_ALPHA);
        if (isDevice) {
            // Only the visible blur view is blurred. It then receives the tinted background and
            // the snapshot bitmap as its image.
            BitmapProcess.blurCard(deviceMirrorBlurBg);
            deviceMirrorBg.setBackground(background);
            deviceMirrorBg.setAlpha(1f);
            deviceMirrorView.setBackground(drawable);
        } else {
            BitmapProcess.blurCard(mirrorBlurBg);
            mirrorBg.setBackground(background);
            mirrorBg.setAlpha(1f);
            mirrorView.setBackground(drawable);
        }
    }
}
