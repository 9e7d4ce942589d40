/*
 * Picks a control-center card background from SystemUI's drawable resources by name and applies it
 * to a view, falling back to a solid theme color when the resource can't be found. The choice
 * depends on several blur and panel-background feature flags, each read from system properties,
 * the platform or the device class. Each flag is cached in a static tri-state field, computed on
 * first query and kept for the life of the process. blurCard also caches the chosen drawable name,
 * while setBackgroundChangeCorner recomputes it on each call and copies the drawable with its
 * first two layers' corners changed. The two layer colors are loaded lazily from SystemUI and can
 * be reloaded on demand.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.view.ViewEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;

import unnamed.ColorResolver;

public class BitmapProcess {
    private static final float CANDIDATE_BG_RADIUS_DP = 32.0f;
    private static final String BIG_SCREEN_BACKGROUND_DRAWABLE = "control_center_card_bg_big_pad";
    private static final String CONTROL_CENTER_CARD_BG_COVER = "control_center_card_bg_cover";
    private static final String DRAWABLE = "drawable";
    private static final String SYSTEMUI_BACKGROUND_BLUR_DRAWABLE = "control_center_card_bg_blur";
    private static final String SYSTEMUI_BACKGROUND_DRAWABLE = "control_center_card_bg";
    private static final String SYSTEMUI_BACKGROUND_DRAWABLE_BLUR_2 = "qs_background_primary";
    private static final String SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE = "control_center_card_bg_no_blur";
    private static final String SYSTEM_UI_PACKAGE_NAME = "com.android.systemui";
    private static final String SYSTEMUI_CUSTOMIZE_BACKGROUND_COLOR = "qs_customize_background_color1";
    private static final String TAG = "HiSceneBP";
    /**
     * Evaluated once at class load; isCardBlurFeatureEnable reads only this constant, so later
     * property changes are not seen.
     */
    private static final boolean PANEL_BLUR_FEATURE_ENABLED =
        WindowManagerEx.getBlurFeatureEnabled() && SystemPropertiesEx.getBoolean("hw_mc.systemui.panel_blur_enable", false);
    /**
     * Each tri-state cache starts at NOT_INIT, is set to ENABLED or DISABLED on its first query,
     * and is never reset in this class.
     */
    private static FeatureEnabledStatus isBlackPanelBackground = FeatureEnabledStatus.NOT_INIT;
    private static FeatureEnabledStatus isBlurFeatureEnabled = FeatureEnabledStatus.NOT_INIT;
    private static FeatureEnabledStatus isTwiceBlurEnabled = FeatureEnabledStatus.NOT_INIT;
    private static FeatureEnabledStatus isRealTimeBlurEnabled = FeatureEnabledStatus.NOT_INIT;
    private static FeatureEnabledStatus isRealTimeBlurEnabledEx = FeatureEnabledStatus.NOT_INIT;
    /**
     * Zero marks a layer color as not yet loaded, so a lookup that itself yields 0 is repeated on
     * every getter call.
     */
    private static int sFirstLayerColor = 0;
    private static int sSecondLayerColor = 0;
    /**
     * Set once by blurCard and reused by its later calls; setBackgroundChangeCorner neither reads
     * nor writes it.
     */
    private static String sDrawableName = null;

    private BitmapProcess() {

    }

    /**
     * blur card
     *
     * @param backgroundView backgroundView
     */
    public static void blurCard(View backgroundView) {
        if (backgroundView == null) {
            return;
        }

        // Turns on view-level blur before choosing a background, independent of which drawable is
        // chosen below.
        if (isRealTimeBlurEnabledEx()) {
            ViewEx.setBlurEnabled(backgroundView, true);
        }

        // Resolved only while the cached name is empty. For example, with qs_black_background
        // unset (so isBlackPanelBackground is true) and an EMUI SDK below 25 (so
        // isTwiceBlurEnabled is false), the name becomes control_center_card_bg.
        if (TextUtils.isEmpty(sDrawableName)) {
            if (!isBlackPanelBackground()) {
                sDrawableName = SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE;
            } else if (!isTwiceBlurEnabled()) {
                sDrawableName = SYSTEMUI_BACKGROUND_DRAWABLE;
            } else if (isRealTimeBlurEnabledEx()) {
                sDrawableName = SYSTEMUI_BACKGROUND_BLUR_DRAWABLE;
            } else if (isRealTimeBlurEnabled(ControlCenterManager.getInstance().getSystemUiContext())) {
                sDrawableName = BIG_SCREEN_BACKGROUND_DRAWABLE;
            } else {
                sDrawableName = SYSTEMUI_BACKGROUND_DRAWABLE_BLUR_2;
            }
        }

        Drawable backgroundDrawable = getSystemUiDrawable(ControlCenterManager.getInstance().getSystemUiContext(), sDrawableName);
        // A missing resource, or a null SystemUI context, leaves a null drawable; the view then
        // gets a solid theme color instead.
        if (backgroundDrawable == null) {
            LogUtil.info(TAG, "background drawable is null");
            backgroundView.setBackgroundColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                33620219));
            return;
        }
        backgroundView.setBackground(backgroundDrawable);
        backgroundView.invalidate();
    }

    /**
     * clip candidate background
     *
     * @param backgroundView backgroundView
     */
    public static void clipCandidateBg(View backgroundView) {
        if (backgroundView == null) {
            return;
        }
        // Radius 0 gives the background layers square corners, so the rounding comes only from the
        // outline set below.
        setBackgroundChangeCorner(backgroundView, 0);
        backgroundView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view == null || outline == null) {
                    return;
                }
                int left = 0;
                int top = 0;
                int right = 0 + view.getWidth();
                // The bottom edge is pushed below the view by one radius, so the lower rounded
                // corners fall outside the view and only the top corners show as rounded. At
                // density 3, 32 dp is 96 px; a 300x200 view gets the rect 0,0,300,296 with radius
                // 96.
                int bottom = top + view.getHeight() + DensityUtil.dipToPx(
                    ControlCenterManager.getInstance().getPluginContext(), CANDIDATE_BG_RADIUS_DP);
                outline.setRoundRect(left, top, right, bottom,
                    DensityUtil.dipToPx(ControlCenterManager.getInstance().getPluginContext(), CANDIDATE_BG_RADIUS_DP));
            }
        });
        // Without clipping to the outline, the rounded rect would affect only shadows and not what
        // is drawn.
        backgroundView.setClipToOutline(true);
        backgroundView.invalidate();
    }

    /**
     * get first layer color
     *
     * @return first layer color
     */
    public static int getFirstLayerColor() {
        // Read from SystemUI on first use and cached for later calls.
        if (sFirstLayerColor == 0) {
            sFirstLayerColor = GuiUtil.getColorId(ControlCenterManager.getInstance().getSystemUiContext(),
                CONTROL_CENTER_CARD_BG_COVER);
        }
        return sFirstLayerColor;
    }

    /**
     * get second layer color
     *
     * @return second layer color
     */
    public static int getSecondLayerColor() {
        if (sSecondLayerColor == 0) {
            sSecondLayerColor = GuiUtil.getColorId(ControlCenterManager.getInstance().getSystemUiContext(),
                SYSTEMUI_CUSTOMIZE_BACKGROUND_COLOR);
        }
        return sSecondLayerColor;
    }

    private static Drawable getSystemUiDrawable(Context context, String drawableName) {
        if (context == null || drawableName == null) {
            LogUtil.warn(TAG, "getSystemUiDrawable param null.");
            return null;
        }
        Drawable result = null;
        // getIdentifier returns 0 when no drawable with that name exists in the SystemUI package,
        // which the positive-id check below filters out.
        int drawableId = context.getResources().getIdentifier(drawableName, DRAWABLE, SYSTEM_UI_PACKAGE_NAME);
        if (drawableId > 0) {
            result = ColorResolver.getDrawable(context, drawableId);
        }
        return result;
    }

    /**
     * is black panel background
     *
     * @return return result
     */
    public static synchronized boolean isBlackPanelBackground() {
        // The property's value is inverted: set to true it yields DISABLED, and when absent
        // (default false) the method returns true.
        if (isBlackPanelBackground == FeatureEnabledStatus.NOT_INIT) {
            isBlackPanelBackground = SystemPropertiesEx.getBoolean("hw_mc.sysui.qs_black_background", false)
                ? FeatureEnabledStatus.DISABLED : FeatureEnabledStatus.ENABLED;
        }
        return isBlackPanelBackground == FeatureEnabledStatus.ENABLED;
    }

    /**
     * is blur enabled
     *
     * @return return result
     */
    public static synchronized boolean isBlurFeatureEnabled() {
        if (isBlurFeatureEnabled == FeatureEnabledStatus.NOT_INIT) {
            // Disabled on Android P or when the window manager reports no blur support; otherwise
            // enabled.
            isBlurFeatureEnabled = RefSystemProperties.isAndroidP() || !WindowManagerEx.getBlurFeatureEnabled()
                ? FeatureEnabledStatus.DISABLED : FeatureEnabledStatus.ENABLED;
        }
        return isBlurFeatureEnabled == FeatureEnabledStatus.ENABLED;
    }

    /**
     * card blur is enabled
     *
     * @return card blur is enabled
     */
    public static boolean isCardBlurFeatureEnable() {
        // Not cached in a tri-state field; it combines a live SDK check with the constant computed
        // at class load.
        return BuildEx.VERSION.EMUI_SDK_INT >= 25 && PANEL_BLUR_FEATURE_ENABLED;
    }

    /**
     * is real time blur enabled
     *
     * @param context context
     * @return real time blur enabled
     */
    public static synchronized boolean isRealTimeBlurEnabled(Context context) {
        if (isRealTimeBlurEnabled == FeatureEnabledStatus.NOT_INIT) {
            // The context is used only on the first call; later calls return the cached result
            // whatever context they pass.
            isRealTimeBlurEnabled = DensityUtil.isPad() && !DensityUtil.isSmallPad(context)
                && isBlurFeatureEnabled() ? FeatureEnabledStatus.ENABLED : FeatureEnabledStatus.DISABLED;
        }
        return isRealTimeBlurEnabled == FeatureEnabledStatus.ENABLED;
    }

    /**
     * phone real time blur is enabled
     *
     * @return real time blur is enabled
     */
    public static synchronized boolean isRealTimeBlurEnabledEx() {
        if (isRealTimeBlurEnabledEx == FeatureEnabledStatus.NOT_INIT) {
            // Reads the same property as PANEL_BLUR_FEATURE_ENABLED but also requires
            // isBlurFeatureEnabled, which excludes Android P.
            isRealTimeBlurEnabledEx = isBlurFeatureEnabled() && SystemPropertiesEx
                .getBoolean("hw_mc.systemui.panel_blur_enable", false) ? FeatureEnabledStatus.ENABLED
                : FeatureEnabledStatus.DISABLED;
        }
        return isRealTimeBlurEnabledEx == FeatureEnabledStatus.ENABLED;
    }

    /**
     * is two time blur is enabled
     *
     * @return two time blur is enabled
     */
    public static synchronized boolean isTwiceBlurEnabled() {
        if (isTwiceBlurEnabled == FeatureEnabledStatus.NOT_INIT) {
            // Needs EMUI SDK 25 or above together with isBlurFeatureEnabled.
            isTwiceBlurEnabled = BuildEx.VERSION.EMUI_SDK_INT >= 25 && isBlurFeatureEnabled()
                ? FeatureEnabledStatus.ENABLED : FeatureEnabledStatus.DISABLED;
        }
        return isTwiceBlurEnabled == FeatureEnabledStatus.ENABLED;
    }

    /**
     * remove view emui blur
     *
     * @param backgroundView backgroundView
     * @return result
     */
    public static boolean removeViewEmuiBlur(View backgroundView) {
        if (backgroundView == null) {
            return false;
        }
        // Acts only when isBlackPanelBackground is true; on Android P the blur flag is left
        // untouched, but the view is still redrawn and true is returned.
        if (isBlackPanelBackground()) {
            if (!RefSystemProperties.isAndroidP()) {
                ViewEx.setBlurEnabled(backgroundView, false);
            }
            backgroundView.invalidate();
            return true;
        }
        return false;
    }

    /**
     * Unlike blurCard, the name is chosen afresh on every call, and only big pads reach the
     * twice-blur branches. A device that is not a big pad and has real-time blur off gets
     * control_center_card_bg.
     */
    public static void setBackgroundChangeCorner(View backgroundView, int radius) {
        if (backgroundView == null) {
            return;
        }
        Drawable backgroundDrawable = null;
        final Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        if (isRealTimeBlurEnabledEx()) {
            ViewEx.setBlurEnabled(backgroundView, true);
        }
        String drawableName;
        if (!isBlackPanelBackground()) {
            drawableName = SYSTEMUI_BACKGROUND_NO_BLUR_DRAWABLE;
        } else if (DensityUtil.isBigPad(systemUiContext)) {
            if (!isTwiceBlurEnabled()) {
                drawableName = SYSTEMUI_BACKGROUND_DRAWABLE;
            } else if (!isRealTimeBlurEnabledEx()) {
                drawableName = isRealTimeBlurEnabled(systemUiContext)
                    ? BIG_SCREEN_BACKGROUND_DRAWABLE : SYSTEMUI_BACKGROUND_DRAWABLE_BLUR_2;
            } else {
                drawableName = SYSTEMUI_BACKGROUND_BLUR_DRAWABLE;
            }
        } else if (!isRealTimeBlurEnabledEx()) {
            drawableName = SYSTEMUI_BACKGROUND_DRAWABLE;
        } else {
            drawableName = SYSTEMUI_BACKGROUND_BLUR_DRAWABLE;
        }

        backgroundDrawable = getSystemUiDrawable(systemUiContext, drawableName);

        if (backgroundDrawable == null) {
            LogUtil.info(TAG, "background drawable is null");
            backgroundView.setBackgroundColor(GuiUtil.getThemeColor(systemUiContext, 33620219));
            return;
        }

        // The drawable passed in comes back as a copy with adjusted corners, or unchanged when it
        // can't be copied.
        backgroundView.setBackground(setCorner(backgroundDrawable, radius));
        backgroundView.invalidate();
    }

    private static Drawable setCorner(Drawable drawable, int radius) {
        Drawable newDrawable = null;
        // Without a constant state, no independent copy can be made, so the original is returned
        // with its corners unchanged.
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return drawable;
        }
        // mutate gives the copy its own state, so changing its corners does not alter other
        // drawables loaded from the same resource.
        newDrawable = state.newDrawable().mutate();
        if (newDrawable instanceof LayerDrawable) {
            LayerDrawable base = (LayerDrawable) newDrawable;
            // Fewer than two layers returns the original drawable rather than the copy; a copy
            // that is not a LayerDrawable comes back with unchanged corners.
            if (base.getNumberOfLayers() < 2) {
                return drawable;
            }
            Drawable gradientDrawable = base.getDrawable(0);
            if (gradientDrawable instanceof GradientDrawable) {
                ((GradientDrawable) gradientDrawable).setCornerRadius(radius);
            }
            gradientDrawable = base.getDrawable(1);
            if (gradientDrawable instanceof GradientDrawable) {
                ((GradientDrawable) gradientDrawable).setCornerRadius(radius);
            }
        }

        return newDrawable;
    }

    /**
     * Overwrites both cached colors unconditionally, so later getter calls return these values
     * without a new lookup.
     */
    public static void setLayerColor() {
        final Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        sFirstLayerColor = GuiUtil.getColorId(systemUiContext, CONTROL_CENTER_CARD_BG_COVER);
        sSecondLayerColor = GuiUtil.getColorId(systemUiContext, SYSTEMUI_CUSTOMIZE_BACKGROUND_COLOR);
    }

    /**
     * Tri-state marker for the lazily computed feature flags above.
     */
    public enum FeatureEnabledStatus {
        NOT_INIT, ENABLED, DISABLED
    }
}
