/*
 * Outlines a view as a rounded rectangle whose width comes from the view being outlined and whose
 * height is the stored view's height times heightScale. heightScale starts at 0, so the outline
 * has zero height until setHeightScale is called. Calling setHeightScale invalidates the stored
 * view's outline so the new scale is applied.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class BackgroundOutlineProvider extends ViewOutlineProvider {
    public View view;

    public float radius;

    public float heightScale;

    public int flags;

    public BackgroundOutlineProvider(View view, float radius, int flags) {
        this.view = view;
        this.radius = radius;
        this.flags = flags;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Example: width 200, stored height 100 and scale 0.5 give a 200 by 50 rectangle; the
        // product is truncated to an int.
        outline.setRoundRect(0, 0, view.getWidth(), (int) (this.view.getHeight() * heightScale), radius);
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
        view.invalidateOutline();
    }
}
