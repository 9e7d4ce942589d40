/*
 * Sets blurred or plain backgrounds on the plug-in's cards, picking a system UI drawable by name
 * from the blur checks inherited from the control centre's BitmapProcess. Backgrounds and colours
 * are read through the system UI context held by ControlCenterManager, so that context must be
 * available before any method here runs. The two cover colours are cached in static fields: the
 * getters read them lazily, and setLayerColor rereads both.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.huawei.android.os.BuildEx;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.util.GuiUtil;

/**
 * Blur backgrounds of the plug-in's cards. The checks of the blur features are those of the control
 * centre's BitmapProcess; the system UI's context and colours come from the plug-in's
 * ControlCenterManager.
 */
public class BitmapProcess extends com.huawei.hilink.framework.controlcenter.ui.BitmapProcess {
    /**
     * Cached cover colours; 0 means not read yet, so a resource colour that is itself 0 is looked
     * up again on every getter call.
     */
    public static int sFirstLayerColor = 0;

    public static int sSecondLayerColor = 0;

    /**
     * 判断卡片是否使用面板模糊
     *
     * @return true 卡片模糊
     */
    public static boolean isCardBlurFeatureEnable() {
        // Both checks must pass: the EMUI SDK level must be at least 25, and NextUtil must report
        // blur as enabled.
        return BuildEx.VERSION.EMUI_SDK_INT >= 25 && NextUtil.isBlurEnable();
    }

    /**
     * 处理背景模糊
     *
     * @param imageCard imageCard background set view
     */
    public static void blurCard(View imageCard) {
        if (imageCard == null) {
            return;
        }
        String backgroundResId;
        // Checks run in order: without EMUI blur, the no-blur drawable is used; with EMUI blur but
        // the feature off, the plain drawable is used; otherwise the system UI context picks the
        // big-screen drawable when its blur check passes, else the second blur drawable.
        if (!isEmuiBlur()) {
            backgroundResId = SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE;
        } else if (!isBlurFeatureEnabled()) {
            backgroundResId = SYSTEMUI_BACKGROUND_DRAWABLE;
        } else {
            backgroundResId = isBlurFeatureEnabled(ControlCenterManager.getInstance().getSystemUiContext())
                    ? BIG_SCREEN_BACKGROUND_DRAWABLE : SYSTEMUI_BACKGROUND_DRAWABLE_BLUR_2;
        }
        // A radius of -1 sets the drawable as it is, leaving its own corners unchanged.
        setSystemUiBackground(imageCard, backgroundResId, -1);
    }

    /**
     * 设置View背景并改变圆角
     *
     * @param needChangeCornerView needChangeCornerView
     * @param dpRadius dpRadius
     */
    public static void setBackgroundChangeCorner(View needChangeCornerView, int dpRadius) {
        if (needChangeCornerView == null) {
            return;
        }
        // Unlike blurCard, this checks only EMUI blur, and it always applies the given radius
        // through setCorner.
        setSystemUiBackground(needChangeCornerView,
                isEmuiBlur() ? SYSTEMUI_BACKGROUND_DRAWABLE : SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE, dpRadius);
    }

    /**
     * 设置候选区背景，只有上边两角为圆角
     *
     * @param targetView targetView
     */
    public static void processBackground(View targetView) {
        if (targetView == null) {
            return;
        }
        // Radius 0 gives square corners to the background drawable itself; the rounding comes from
        // the outline set below.
        setBackgroundChangeCorner(targetView, 0);
        targetView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view == null || outline == null) {
                    return;
                }
                int radius = DensityUtils.dipToPx(ControlCenterManager.getInstance().getPluginContext(),
                        CANDIDATE_BG_RADIUS_DP);
                // The outline extends one radius below the view, so its two lower rounded corners
                // fall outside and are clipped away. For example, with a 300 px tall view and a
                // radius of 48 px, the rect runs to 348, and only the top corners show as round.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
            }
        });
        // Without clipping to the outline, the rounded outline would only shape shadows and would
        // not cut the drawn content.
        targetView.setClipToOutline(true);
        targetView.invalidate();
    }

    /**
     * 获取一层cover颜色
     *
     * @return int
     */
    public static int getFirstLayerColor() {
        // Read once from the system UI context, then served from the cache until setLayerColor
        // overwrites it.
        if (sFirstLayerColor == 0) {
            sFirstLayerColor = GuiUtil.getColorId(ControlCenterManager.getInstance().getSystemUiContext(),
                    CONTROL_CENTER_CARD_BG_COVER);
        }
        return sFirstLayerColor;
    }

    /**
     * 获取二层cover颜色
     *
     * @return int
     */
    public static int getSecondLayerColor() {
        if (sSecondLayerColor == 0) {
            sSecondLayerColor = GuiUtil.getColorId(ControlCenterManager.getInstance().getSystemUiContext(),
                    SYSTEMUI_CUSTOMIZE_BACKGROUND_COLOR);
        }
        return sSecondLayerColor;
    }

    /**
     * 设置背景层颜色
     */
    public static void setLayerColor() {
        // Rereads both colours unconditionally, replacing the cached values that the getters keep
        // while they are not 0.
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        sFirstLayerColor = GuiUtil.getColorId(systemUiContext, CONTROL_CENTER_CARD_BG_COVER);
        sSecondLayerColor = GuiUtil.getColorId(systemUiContext, SYSTEMUI_CUSTOMIZE_BACKGROUND_COLOR);
    }

    private static void setSystemUiBackground(View view, String drawableName, int dpRadius) {
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        Drawable backgroundDrawable = getSystemUiDrawable(systemUiContext, drawableName);
        // When the named drawable cannot be found, a theme colour from the system UI context is
        // used instead, so the view never stays without a background.
        if (backgroundDrawable == null) {
            LogUtil.info(TAG, "background drawable is null");
            view.setBackgroundColor(GuiUtil.getThemeColor(systemUiContext, 33620219));
            return;
        }
        // A negative radius keeps the drawable unchanged; zero or more gives it that corner radius
        // through setCorner.
        view.setBackground(dpRadius < 0 ? backgroundDrawable : setCorner(backgroundDrawable, dpRadius));
        view.invalidate();
    }
}
