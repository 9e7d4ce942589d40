package com.huawei.hilink.framework.lightup.view;

import android.content.Context;
import android.view.View;

/**
 * The full-size view that LightUpRelativeLayout puts below its children to show the light-up
 * background of its type.
 */
public class LightUpBackgroundView extends View {
    public final String type;

    public boolean fusionEffect;

    public LightUpBackgroundView(String type, Context context) {
        super(context);
        this.type = type;
        fusionEffect = false;
    }

    /**
     * Whether the background is blended with the card's status colour.
     *
     * @param enableFusionEffect whether the fusion effect is on
     */
    public void enableFusionEffect(boolean enableFusionEffect) {
        fusionEffect = enableFusionEffect;
        invalidate();
    }

    /**
     * Redraws the background, after the panel turned dark or light.
     */
    public void refresh() {
        invalidate();
    }
}
