/*
 * Moves the background of a RelativeLayout into a LightUpBackgroundView, which is added as the
 * bottom child, whenever the light-up switch is on. Construction reads the light-up type and
 * drawable from the LightUp styleable. Configuration changes refresh that view only when dark mode
 * flips. enableFusionEffect swaps the view's drawable between a caller's drawable and the
 * attribute drawable.
 */
package com.huawei.hilink.framework.lightup.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.lightup.LightUpUtil;

import androidx.annotation.Nullable;

public class LightUpRelativeLayout extends RelativeLayout {
    public static final String TAG = "LightUpRelativeLayout";

    /**
     * Stays null when the context was null or the switch was off at construction; each method
     * checks it before use.
     */
    public LightUpBackgroundView backgroundView;

    public Drawable background;

    /**
     * Last dark-mode state seen, so onConfigurationChanged refreshes only on a real change.
     */
    public boolean darkMode;

    public LightUpRelativeLayout(Context context) {
        this(context, null);
    }

    public LightUpRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightUpRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These fields are assigned after super(...) returns, so an overridden setBackground
        // reached from the superclass constructor still sees backgroundView as null and takes its
        // early return.
        backgroundView = null;
        background = null;
        darkMode = false;
        initLightUp(context, attrs, defStyleAttr);
    }

    public final void initLightUp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (context == null || LightUpUtil.isLightSwitchOff()) {
            return;
        }
        darkMode = LightUpUtil.isDarkMode();
        String lightUpType;
        try (TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightUp, defStyleAttr, 0)) {
            lightUpType = typedArray.getString(R.styleable.LightUp_light_up_type);
            background = typedArray.getDrawable(R.styleable.LightUp_light_up_background);
        }
        backgroundView = new LightUpBackgroundView(lightUpType, getContext());
        final ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        backgroundView.setBackground(background);
        // Index 0 keeps the view behind every child added later, and MATCH_PARENT makes it cover
        // the whole layout.
        addView(backgroundView, 0, layoutParams);
    }

    /**
     * Switches the background view between the given fusion drawable and the default light-up background.
     *
     * @param enableFusionEffect whether the fusion effect is enabled
     * @param background         drawable shown while the fusion effect is enabled
     */
    public void enableFusionEffect(boolean enableFusionEffect, Drawable background) {
        if (backgroundView == null) {
            return;
        }
        // The fusion drawable is used only when the effect is enabled and the drawable is
        // non-null; every other case restores the attribute drawable held in the background field.
        if (background != null && enableFusionEffect) {
            backgroundView.enableFusionEffect(true);
            backgroundView.setBackground(background);
        } else {
            backgroundView.enableFusionEffect(false);
            backgroundView.setBackground(this.background);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (LightUpUtil.isLightSwitchOff() || backgroundView == null) {
            return;
        }

        boolean lightUpMode = LightUpUtil.isDarkMode();
        if (darkMode != lightUpMode) {
            darkMode = lightUpMode;
            backgroundView.refresh();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (LightUpUtil.isLightSwitchOff()) {
            super.setBackground(background);
            return;
        }

        // With the switch on, the layout's own background is always cleared. A non-null argument
        // is applied nowhere, and only null is forwarded to clear the background view too.
        super.setBackground(null);
        if (backgroundView == null) {
            return;
        }
        if (background == null) {
            backgroundView.setBackground(null);
        }
    }
}
