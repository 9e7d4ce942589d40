// Stand-in for the EMUI UI kit's HwAdvancedCardView (outside widget library): a FrameLayout with a
// rounded outline and an elevation; the press animation of the real card is not drawn.
package com.huawei.uikit.hwadvancedcardview.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class HwAdvancedCardView extends FrameLayout {
    private float radius;

    private boolean clickAnimationEnable;

    public HwAdvancedCardView(Context context) {
        this(context, null);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwAdvancedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setClickAnimationEnable(boolean enable) {
        clickAnimationEnable = enable;
    }
}
