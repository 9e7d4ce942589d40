/*
 * Chooses card backgrounds from the system UI package's resources by name, according to the blur
 * settings and the kind of device, and applies them to views, optionally with changed corner radii
 * or a clipped outline. Each lookup goes through getSystemUiDrawable with the system UI context
 * from ControlCenterManager, and a theme color is set instead when a drawable is not found. Two
 * overlay color resource ids are also cached in static fields, which BlurLayout draws over its
 * blurred bitmap. These load lazily, with 0 meaning not yet loaded.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.view.ViewEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;

import unnamed.DeviceEnvironment;

/**
 * BitmapProcess for blur background compat
 *
 */
public class BitmapProcess {
    public static final String TAG = "IotPlayBP";

    /**
     * The resource type passed to getIdentifier for every background lookup.
     */
    public static final String DRAWABLE = "drawable";

    // systemui中的资源名
    public static final String SYSTEMUI_BACKGROUND_DRAWABLE = "control_center_card_bg";

    public static final String SYSTEMUI_BACKGROUND_DRAWABLE_BLUR_2 = "qs_background_primary";

    public static final String SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE = "media_center_card_bg_no_blur";

    public static final String SYSTEMUI_CUSTOMIZE_BACKGROUND_COLOR = "qs_customize_background_color1";

    public static final String CONTROL_CENTER_CARD_BG_COVER = "control_center_card_bg_cover";

    public static final String BIG_SCREEN_BACKGROUND_DRAWABLE = "media_center_card_bg_big_pad";

    /**
     * The package against which every background and color name in this class is resolved.
     */
    public static final String SYSTEM_UI_PACKAGE_NAME = "com.android.systemui";

    /**
     * Corner radius in dp used by clipCandidateBg, both as the outline radius and as the extra
     * outline height.
     */
    public static final float CANDIDATE_BG_RADIUS_DP = 32.0f;

    /**
     * Evaluated once when the class loads, so it does not follow later changes to the blur flag.
     */
    public static final boolean IS_BLUR_PAD = isBlurFeatureEnabled() && DensityUtils.isPad();

    /**
     * Cached color resource id. 0 means not loaded, and getFirstLayerColor keeps reloading while
     * it stays 0.
     */
    public static int sFirstLayerColor = 0;

    public static int sSecondLayerColor = 0;

    /**
     * 判断是否是系统模糊的特性
     *
     * @return 如果是支持系统模糊的产品，那么返回true，否则返回false
     */
    public static boolean isBlurFeatureEnabled() {
        // Builds with an SDK level below 25 report no blur without querying the window manager.
        if (BuildEx.VERSION.EMUI_SDK_INT < 25) {
            return false;
        }
        if (WindowManagerEx.getBlurFeatureEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否需要模糊背景
     *
     * @param context context
     * @return true:处理背景模糊  false：不处理
     */
    public static boolean isBlurFeatureEnabled(Context context) {
        // Unlike the no-argument overload, this checks no SDK level but adds device checks: it is
        // true only on a pad that DensityUtils does not count as small for this context.
        return WindowManagerEx.getBlurFeatureEnabled() && DensityUtils.isPad() && !DensityUtils.isSmallPad(context);
    }

    /**
     * 是否emui blur
     *
     * @return true emui blur, false: hw blur
     */
    public static boolean isEmuiBlur() {
        // The property defaults to false, so blur counts as on unless the property is set to true.
        return !SystemPropertiesEx.getBoolean("hw_mc.sysui.qs_black_background", false);
    }

    /**
     * 去除view的emui模糊
     *
     * @param view 处理view
     * @return true 已处理, false: 不做处理
     */
    public static boolean removeViewEmuiBlur(View view) {
        if (view == null) {
            return false;
        }
        boolean emuiBlur = isEmuiBlur();
        // Returns true only when blur was switched off on the view; if the property says there is
        // no blur, the view is left as is.
        if (emuiBlur) {
            ViewEx.setBlurEnabled(view, false);
            view.invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取systemUi 背景图
     *
     * @param context 插件的上下文（用于获取systemUi的上下文，从而获取资源）
     * @param drawableName 需要获取的背景图
     * @return Drawable
     */
    public static Drawable getSystemUiDrawable(Context context, String drawableName) {
        if (context == null || drawableName == null) {
            LogUtil.warn(TAG, "getSystemUiDrawable param null.");
            return null;
        }

        // getIdentifier returns 0 when the name is not in that package, which becomes null here.
        // The lookup relies on the given context being able to resolve the other package's
        // resources.
        int id = context.getResources().getIdentifier(drawableName, DRAWABLE, SYSTEM_UI_PACKAGE_NAME);
        return id > 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    /**
     * 处理背景模糊
     *
     * @param imageCard imageCard background set view
     */
    public static void blurCard(View imageCard) {
        if (imageCard == null || DeviceEnvironment.isWatchDevice()) {
            return;
        }
        Drawable backgroundDrawable;
        String backgroundResId;

        boolean emuiBlur = isEmuiBlur();
        // Three cases: with no blur, the no-blur card is used. With blur on but the blur feature
        // off, the standard card is used. With the blur feature on, the big-pad card is used on
        // pads that are not small, and qs_background_primary otherwise.
        if (!emuiBlur) {
            // emui 无模糊
            backgroundResId = SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE;
        } else if (!isBlurFeatureEnabled()) {
            // emui 手机模糊
            backgroundResId = SYSTEMUI_BACKGROUND_DRAWABLE;
        } else {
            // emui 平板模糊
            boolean blurFeatureEnabled =
                isBlurFeatureEnabled(ControlCenterManager.getInstance().getSystemUiContext());
            backgroundResId = blurFeatureEnabled ? BIG_SCREEN_BACKGROUND_DRAWABLE : SYSTEMUI_BACKGROUND_DRAWABLE_BLUR_2;
        }
        Context serviceContext = ControlCenterManager.getInstance().getSystemUiContext();
        backgroundDrawable = getSystemUiDrawable(serviceContext, backgroundResId);

        if (backgroundDrawable == null) {
            LogUtil.info(TAG, "background drawable is null");
            // Falls back to a theme color when the chosen name is missing from the system UI
            // resources.
            imageCard.setBackgroundColor((GuiUtil.getThemeColor(serviceContext, 33620219)));
            return;
        }
        imageCard.setBackground(backgroundDrawable);
        imageCard.invalidate();
    }

    /**
     * 裁圆角
     *
     * @param targetView targetView
     */
    public static void clipCandidateBg(View targetView) {
        if (targetView == null) {
            return;
        }
        // Radius 0 gives square background corners, and the rounding comes from the outline below.
        setBackgroundChangeCorner(targetView, 0);
        targetView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view == null || outline == null) {
                    return;
                }
                // The outline is one radius taller than the view, so its bottom corners fall
                // outside and only the top corners are clipped round. For example, 32 dp at
                // density 3 is 96 px, added to the height and used as the radius.
                outline.setRoundRect(0, 0, view
                        .getWidth(), view.getHeight() + DensityUtils.dipToPx(
                        ControlCenterManager.getInstance().getPluginContext(), CANDIDATE_BG_RADIUS_DP),
                        DensityUtils.dipToPx(
                        ControlCenterManager.getInstance().getPluginContext(), CANDIDATE_BG_RADIUS_DP));
            }
        });
        // Clipping to the outline is what applies the rounded top corners to the view's drawing.
        targetView.setClipToOutline(true);
        targetView.invalidate();
    }

    /**
     * 获取一层cover颜色
     *
     * @return int
     */
    public static int getFirstLayerColor() {
        // Once a nonzero id is cached, it is kept until setLayerColor reloads both ids.
        if (sFirstLayerColor == 0) {
            sFirstLayerColor = GuiUtil.getColorId(ControlCenterManager.getInstance()
                    .getSystemUiContext(), CONTROL_CENTER_CARD_BG_COVER);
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
            sSecondLayerColor = GuiUtil.getColorId(ControlCenterManager.getInstance()
                    .getSystemUiContext(), SYSTEMUI_CUSTOMIZE_BACKGROUND_COLOR);
        }
        return sSecondLayerColor;
    }

    /**
     * 设置背景层颜色
     */
    public static void setLayerColor() {
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        // Reloads both ids unconditionally, replacing any cached values.
        sFirstLayerColor = GuiUtil.getColorId(systemUiContext, CONTROL_CENTER_CARD_BG_COVER);
        sSecondLayerColor = GuiUtil.getColorId(systemUiContext, SYSTEMUI_CUSTOMIZE_BACKGROUND_COLOR);
    }

    /**
     * 获取Drawable
     *
     * @param bgDrawable bgDrawable
     * @param dpRadius dpRadius
     * @return Drawable
     */
    public static Drawable setCorner(Drawable bgDrawable, int dpRadius) {
        // A drawable without constant state cannot be copied, so it is returned unchanged.
        Drawable.ConstantState constantState = bgDrawable.getConstantState();
        if (constantState == null) {
            return bgDrawable;
        }
        // newDrawable followed by mutate gives a copy with its own state, so changing its radii
        // does not alter other drawables made from the same resource.
        Drawable newBackground = constantState.newDrawable().mutate();
        if (newBackground instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) newBackground;
            int layerCount = layerDrawable.getNumberOfLayers();
            // Fewer than two layers returns the original drawable untouched. A copy that is not a
            // LayerDrawable is returned with no radius change.
            if (layerCount < 2) {
                return bgDrawable;
            }
            Drawable firstLayerDrawable = layerDrawable.getDrawable(0);
            Drawable secondLayerDrawable = layerDrawable.getDrawable(1);
            if (firstLayerDrawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) firstLayerDrawable;
                // dpRadius is handed to setCornerRadius unconverted. Only layers 0 and 1 are
                // changed, and only when they are GradientDrawables.
                gradientDrawable.setCornerRadius(dpRadius);
            }
            if (secondLayerDrawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) secondLayerDrawable;
                gradientDrawable.setCornerRadius(dpRadius);
            }
        }
        return newBackground;
    }

    /**
     * 设置View背景并改变圆角
     *
     * @param needChangeCornerView needChangeCornerView
     * @param dpRadius dpRadius
     */
    public static void setBackgroundChangeCorner(View needChangeCornerView, int dpRadius) {
        if (needChangeCornerView == null || DeviceEnvironment.isWatchDevice()) {
            return;
        }
        Drawable backgroundDrawable;
        String backgroundResId;
        boolean emuiBlur = isEmuiBlur();
        // Makes the same choice as blurCard without the pad branch: the no-blur card or the
        // standard card.
        if (!emuiBlur) {
            // emui 无模糊
            backgroundResId = SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE;
        } else {
            // emui 手机模糊
            backgroundResId = SYSTEMUI_BACKGROUND_DRAWABLE;
        }
        Context serviceContext = ControlCenterManager.getInstance().getSystemUiContext();
        backgroundDrawable = getSystemUiDrawable(serviceContext, backgroundResId);

        if (backgroundDrawable == null) {
            LogUtil.info(TAG, "background drawable is null");
            needChangeCornerView
                    .setBackgroundColor((GuiUtil.getThemeColor(serviceContext, 33620219)));
            return;
        }
        // The radius is applied to a copy, so the drawable resolved from the resources keeps its
        // original corners.
        backgroundDrawable = setCorner(backgroundDrawable, dpRadius);
        needChangeCornerView.setBackground(backgroundDrawable);
        needChangeCornerView.invalidate();
    }
}
