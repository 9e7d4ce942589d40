package com.huawei.hilink.framework.lightup;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.hilink.framework.lightup.model.LightUpData;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the light-up effect (the panel's content blended with the screen behind it): whether it is
 * on, whether the panel is dark, the draw filters of each light-up type, and the card layouts that
 * are redrawn when their layout changes.
 */
public final class LightUpUtil {
    private static final Map<String, LightUpData> DRAW_FILTERS = new ConcurrentHashMap<>();

    private static final Map<View, ViewTreeObserver.OnGlobalLayoutListener> LAYOUT_LISTENERS =
            new ConcurrentHashMap<>();

    private static volatile boolean sIsLightUpOn = false;

    private static volatile boolean sIsDarkMode = false;

    private LightUpUtil() {
    }

    /**
     * Reads again whether the panel needs the light-up effect.
     */
    public static void updateLightUpStatus() {
        sIsLightUpOn = NextUtil.isNeedBrightnessEffect();
    }

    public static boolean isLightSwitchOff() {
        return !sIsLightUpOn;
    }

    public static void setDarkMode(boolean isDarkMode) {
        sIsDarkMode = isDarkMode;
    }

    public static boolean isDarkMode() {
        return sIsDarkMode;
    }

    /**
     * Gives the draw filters of a light-up type, made once for each type; none for an empty type.
     *
     * @param type the light_up_type of a view
     * @return the filters, or null
     */
    public static LightUpData getDrawFilter(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return DRAW_FILTERS.computeIfAbsent(type, key -> new LightUpData(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG),
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG)));
    }

    /**
     * Redraws the view each time its layout changes, so its light-up filters follow the new bounds.
     *
     * @param rootView the card's root view
     */
    public static void addLayoutListener(View rootView) {
        if (rootView == null || LAYOUT_LISTENERS.containsKey(rootView)) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener listener = rootView::invalidate;
        LAYOUT_LISTENERS.put(rootView, listener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Removes every listener that addLayoutListener added.
     */
    public static void removeLayoutListener() {
        for (Map.Entry<View, ViewTreeObserver.OnGlobalLayoutListener> entry : LAYOUT_LISTENERS.entrySet()) {
            entry.getKey().getViewTreeObserver().removeOnGlobalLayoutListener(entry.getValue());
        }
        LAYOUT_LISTENERS.clear();
    }
}
