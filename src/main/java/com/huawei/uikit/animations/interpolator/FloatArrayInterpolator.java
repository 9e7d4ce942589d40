/*
 * Maps an animation fraction onto a curve sampled at evenly spaced points in a float array,
 * blending between the two samples on either side of the input.
 */
package com.huawei.uikit.animations.interpolator;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import unnamed.Interpolations;

abstract class FloatArrayInterpolator implements Interpolator {
    private static final int MIN_POINT_COUNT = 2;

    private final float[] values;
    private final float step;

    public FloatArrayInterpolator(@NonNull float[] values) {
        this.values = values;
        step = values.length > 1 ? 1.0f / (values.length - 1) : 0.0f;
    }

    @Override
    public float getInterpolation(float input) {
        if (Float.compare(input, 1.0f) >= 0) {
            return 1.0f;
        }

        if (Float.compare(input, 0.0f) <= 0) {
            return 0.0f;
        }

        if (values.length <= MIN_POINT_COUNT - 1) {
            return values.length > 0 ? values[0] : 0.0f;
        }

        // For five samples (step 0.25) and input 0.6, index is 2 and fraction is (0.6 - 0.5) /
        // 0.25 = 0.4; the clamp keeps index + 1 inside the array.
        int index = (int) (input * (values.length - 1));
        index = (index < values.length - 2) ? index : values.length - 2;
        float fraction = (Float.compare(step, 0.0f) == 0) ? 0.0f : (input - index * step) / step;
        return Interpolations.lerp(values[index + 1], values[index], fraction, values[index]);
    }
}
