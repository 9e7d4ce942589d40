/*
 * Static helpers for view presentation: a press-style scale animation that shrinks a view and
 * eases it back, a dialog entrance animation skipped on 4-inch screens, color id lookups in the
 * system UI package, dimension and color values resolved through a dialog theme wrapper, and
 * sizing a view to the full screen. The methods share no mutable state; the constants only
 * configure the animation and logging. Most lookups return 0 on bad input, while getThemeColor
 * falls back to white or black when the color cannot be resolved.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import androidx.annotation.AnimRes;

/**
 * 图形化界面工具类
 *
 */
public class GuiUtil {
    public static final String LOG_TAG = "IotPlayGUtil";

    public static final String SYSTEM_UI_PACKAGE = "com.android.systemui";

    /**
     * Duration of one direction; with one reverse repeat the whole shrink-and-return takes 300 ms.
     */
    public static final long ANIMATION_DURATION_MS = 150;

    public static final float SCALE_START = 1.0f;

    /**
     * At 0.96 the view is 4 percent smaller at the bottom of the press.
     */
    public static final float SCALE_END = 0.96f;

    /**
     * The four values are the control points (0.33, 0) and (0.67, 1) of the cubic Bezier curve
     * given to HwCubicBezierInterpolator, giving a symmetric ease-in-out.
     */
    public static final float BEZIER_X1 = 0.33f;

    public static final float BEZIER_Y1 = 0.0f;

    public static final float BEZIER_X2 = 0.67f;

    public static final float BEZIER_Y2 = 1.0f;

    /**
     * Runs on every animation frame and writes the same value to X and Y, so the view scales
     * evenly around its pivot; the instanceof check skips any frame whose value is not a Float,
     * null included.
     */
    private static void applyScaleUpdate(View view, ValueAnimator valueAnimator) {
        if (!(valueAnimator.getAnimatedValue() instanceof Float)) {
            return;
        }

        view.setScaleX((Float) valueAnimator.getAnimatedValue());
        view.setScaleY((Float) valueAnimator.getAnimatedValue());
    }

    /**
     * Returns null when view or values are null, and does not start the animator, so the caller
     * must. With {1.0, 0.96} and 150 ms the view goes 1.0 to 0.96 and back to 1.0 over 300 ms.
     */
    public static ValueAnimator createScaleAnimator(View view, float[] values, long duration) {
        if (view == null || values == null) {
            return null;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
        // REVERSE with one repeat plays the second pass backwards, so the view returns to its
        // first value instead of jumping back to it.
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setDuration(duration);
        HwCubicBezierInterpolator hwCubicBezierInterpolator = new HwCubicBezierInterpolator(
            BEZIER_X1, BEZIER_Y1, BEZIER_X2, BEZIER_Y2);
        valueAnimator.setInterpolator(hwCubicBezierInterpolator);
        valueAnimator.addUpdateListener(valueAnimator1 -> applyScaleUpdate(view, valueAnimator1));
        return valueAnimator;
    }

    /**
     * 创建view的缩放动画
     *
     * @param view：创建动画的view
     * @return 缩放动画
     */
    public static ValueAnimator createScaleAnimation(View view) {
        // Fixed preset of the scale animator; returns null when view is null.
        return createScaleAnimator(view, new float[] {SCALE_START, SCALE_END}, ANIMATION_DURATION_MS);
    }

    /**
     * 非四寸屏dialog显示动画
     *
     * @param context：上下文
     * @param rootView：显示dialog的view
     * @param animationId：dialog出现的动画资源id
     */
    public static void dealDialogAniForNot4Inch(Context context, int warn, View rootView,
        @AnimRes int animationId) {
        // On a 4-inch screen the method returns before touching rootView, so its visibility stays
        // as it was.
        if (context == null || DensityUtils.is4InchesScreen(context)) {
            Log.warn(true, LOG_TAG, "context null or 4Inch");
            return;
        }

        if (rootView == null) {
            Log.warn(true, LOG_TAG, "rootView is null");
            return;
        }
        // Made visible before the animation starts so the entrance plays on a shown view.
        rootView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        rootView.startAnimation(animation);
    }

    /**
     * 根据色彩id名称获取资源id
     *
     * @param context：上下文
     * @param colorName：色彩id名称
     * @return 色彩id
     */
    public static int getColorId(Context context, String colorName) {
        if ((context == null) || (TextUtils.isEmpty(colorName))) {
            Log.warn(true, LOG_TAG, "getSystemUiDrawable param null.");
            return 0;
        }

        // getIdentifier searches only color resources of the system UI package and returns 0 when
        // no color has that name.
        return context.getResources().getIdentifier(colorName, "color", SYSTEM_UI_PACKAGE);
    }

    /**
     * 根据尺寸id获取尺寸大小
     *
     * @param context：上下文
     * @param dimensionResId：主题下的尺寸资源id
     * @return 尺寸大小，若获取不到，则返回0
     */
    public static int getDimension(Context context, int dimensionResId) {
        if (context == null) {
            Log.warn(true, LOG_TAG, "context is null.");
            return 0;
        }

        try {
            // 对话框主题资源id
            Context dialogContext = new ContextThemeWrapper(context, 33947656);
            TypedValue typedValue = new TypedValue();
            // dimensionResId is treated as a theme attribute; with reference resolving on,
            // resourceId holds the dimen it points to. If the theme lacks the attribute,
            // resourceId stays 0, getDimensionPixelSize throws NotFoundException and the catch
            // returns 0.
            dialogContext.getTheme().resolveAttribute(dimensionResId, typedValue, true);
            return context.getResources().getDimensionPixelSize(typedValue.resourceId);
        } catch (Resources.NotFoundException ex) {
            Log.error(true, LOG_TAG, "getDimension res not fount.");
            return 0;
        }
    }

    /**
     * 判断是否黑暗模式，并获取当前主题下的色彩值
     *
     * @param context：上下文
     * @param colorId：主题下的色彩资源id
     * @return 色彩值，若获取不到， 黑暗模式返回白色，非黑暗模式返回黑色
     */
    public static int getThemeColor(Context context, int colorId) {
        if (context == null) {
            return 0;
        }

        // 对话框主题资源id
        Context wrapper = new ContextThemeWrapper(context, 33947656);
        TypedValue typedValue = new TypedValue();
        wrapper.getTheme().resolveAttribute(colorId, typedValue, true);
        // The attribute id is replaced by the color resource it points to, or 0 when the theme
        // lacks it.
        colorId = typedValue.resourceId;

        // Fallback chosen before the lookup: white in dark mode, black otherwise. It is kept only
        // when getColor throws, for example when colorId became 0 above.
        String colorHex = DarkModeUtils.isDarkMode(context) ? "#FFFFFF" : "#000000";
        int color = Color.parseColor(colorHex);
        try {
            color = wrapper.getColor(colorId);
        } catch (Resources.NotFoundException ex) {
            Log.error(true, LOG_TAG, "getThemeColor res not fount.");
        }
        return color;
    }

    /**
     * 全屏状态下，设置dialog的尺寸和背景
     * @param context 上下文
     * @param view 显示的view
     */
    public static void setDialogFull4Inch(Context context, View view) {
        if (context == null || view == null) {
            Log.warn(true, LOG_TAG, "context == null or View == null");
            return;
        }

        // The view must already have layout params, since they are written to directly; width and
        // height become the screen size in pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DensityUtilsBase.getScreenPixelWidth(context);
        layoutParams.height = DensityUtilsBase.getScreenPixelHeight(context);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.drawable.background_lcd_dialog);
    }
}
