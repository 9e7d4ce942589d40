/*
 * Draws a text view in white, tinted through a DrawFilter picked per draw by the current dark
 * mode, while the light-up switch is on. The construction path reads the light-up type and takes
 * the light and dark filters from LightUpUtil.getDrawFilter. onDraw installs the chosen filter
 * around the normal text drawing and then restores the canvas. setTextColor and setLightUpType
 * keep the real text color at white, so the filters supply the visible color.
 */
package com.huawei.hilink.framework.lightup.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.util.AttributeSet;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.lightup.LightUpUtil;
import com.huawei.hilink.framework.lightup.model.LightUpData;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.Nullable;

public class LightUpTextView extends AppCompatTextView {
    public static final String TAG = "LightUpTextView";

    /**
     * Starts as the empty string but becomes null when the layout gives no light_up_type, since
     * TypedArray.getString returns null for an absent attribute.
     */
    public String type;
    public DrawFilter lightFilter;
    public DrawFilter darkFilter;
    public boolean darkMode;

    public LightUpTextView(Context context) {
        this(context, null);
    }

    public LightUpTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightUpTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        type = "";
        lightFilter = null;
        darkFilter = null;
        darkMode = false;
        initLightUp(context, attrs, defStyleAttr);
    }

    private void initLightUp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (context == null || LightUpUtil.isLightSwitchOff()) {
            return;
        }
        darkMode = LightUpUtil.isDarkMode();
        try (TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightUp, defStyleAttr, 0)) {
            type = typedArray.getString(R.styleable.LightUp_light_up_type);
        }

        // white text
        setTextColor(Color.WHITE);

        // When no data exists for the type, both filters stay null, and onDraw then draws no text
        // at all while the switch is on.
        LightUpData lightUpData = LightUpUtil.getDrawFilter(type);
        if (lightUpData == null) {
            return;
        }
        lightFilter = lightUpData.getLightFilter();
        darkFilter = lightUpData.getDarkFilter();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (LightUpUtil.isLightSwitchOff()) {
            return;
        }

        boolean lightUpMode = LightUpUtil.isDarkMode();
        if (darkMode != lightUpMode) {
            darkMode = lightUpMode;
            // Invalidating is enough, because onDraw reads dark mode again instead of using this
            // field.
            postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (LightUpUtil.isLightSwitchOff()) {
            super.onDraw(canvas);
            return;
        }

        DrawFilter drawFilter;
        boolean lightUpMode = LightUpUtil.isDarkMode();
        if (lightUpMode) {
            drawFilter = darkFilter;
        } else {
            drawFilter = lightFilter;
        }

        // Returns without calling super.onDraw, so a null filter for the current mode leaves the
        // text undrawn.
        if (drawFilter == null) {
            return;
        }

        // The previous filter is put back after drawing, so the shared canvas is unchanged for
        // views drawn later.
        DrawFilter oldDrawFilter = canvas.getDrawFilter();
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        canvas.setDrawFilter(oldDrawFilter);
    }

    /**
     * Forces both slots to one filter, so the text looks the same in either mode. For example,
     * color -1 gives the dark filter in both, and any other value gives the light one. This runs
     * even with the switch off, and nothing changes when the type has no data.
     */
    public void setLightUpType(int color) {
        LightUpData lightUpData = LightUpUtil.getDrawFilter(type);
        if (lightUpData == null) {
            return;
        }
        if (color == -1) {
            lightFilter = lightUpData.getDarkFilter();
            darkFilter = lightUpData.getDarkFilter();
        } else {
            lightFilter = lightUpData.getLightFilter();
            darkFilter = lightUpData.getLightFilter();
        }
        super.setTextColor(Color.WHITE);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        // With the switch on, the requested color is ignored and white is applied.
        if (LightUpUtil.isLightSwitchOff()) {
            super.setTextColor(color);
            return;
        }
        // force white text, the draw filters provide the actual color
        super.setTextColor(Color.WHITE);
    }
}
