/*
 * Supplies the seek bar's progress drawable with a horizontal gradient through the hue stops,
 * rebuilt to the drawable's size whenever resize is called.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

class HueGradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final ColorProgressViewModel viewModel;
    public final int[] gradientColors;

    public HueGradientShaderFactory(ColorProgressViewModel model, int[] colors) {
        this.viewModel = model;
        this.gradientColors = colors;
    }

    @Override
    public Shader resize(int width, int height) {
        // The line runs along the vertical middle from left to right edge, and a null positions
        // array spaces the stops evenly; MIRROR only affects pixels outside that span.
        return new LinearGradient(0.0F, height * 0.5F, width, height * 0.5F, this.gradientColors, null, Shader.TileMode.MIRROR);
    }
}
