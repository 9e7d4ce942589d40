package com.huawei.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * Bottom sheet whose slidable view fades with a soft light animation.
 */
public class HwSoftLightAnimBottomSheet extends HwBottomSheet {
    /**
     * The alpha is slideOffset × 20 − 17, clamped at 0. It is 0 up to an offset of 0.85, 0.5 at
     * 0.875 and 1 at 0.9; above 0.9 it is forced to 1.
     */
    private static final float FULL_SLIDE_OFFSET = 0.9F;
    private static final float ALPHA_SCALE = 20.0f;
    private static final float ALPHA_OFFSET = 17;
    private boolean isSettling = false;

    /**
     * Construct a bottom sheet of soft light animation.
     *
     * @param context context
     */
    public HwSoftLightAnimBottomSheet(@NonNull Context context) {
        super(context, null);
    }

    /**
     * Construct a bottom sheet of soft light animation.
     *
     * @param context context
     * @param attrs   attrs
     */
    public HwSoftLightAnimBottomSheet(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Construct a bottom sheet of soft light animation.
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public HwSoftLightAnimBottomSheet(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public HwSoftLightAnimViewDragHelper createViewDragHelper() {
        return HwSoftLightAnimViewDragHelper.createWithSensitivity(this, getNormalSensitivity(), getDragCallback());
    }

    // While settling or in offset alpha mode the alpha follows the slide offset,
    // otherwise it comes from the drag helper.
    @Override
    public float updateSlidableViewAlpha() {
        float alpha;
        if (isOffsetAlphaMode() || isSettling) {
            if (getSlideOffset() > FULL_SLIDE_OFFSET) {
                alpha = 1.0f;
            } else {
                alpha = Math.max(getSlideOffset() * ALPHA_SCALE - ALPHA_OFFSET, 0.0f);
            }
        } else {
            alpha = getViewDragHelper().computeAlpha();
        }
        getSlidableView().setAlpha(alpha);
        return alpha;
    }

    @Override
    public void computeScroll() {
        // While the helper is still settling, the frame is requested again. Once it finishes,
        // isSettling is cleared and the alpha comes from the drag helper again.
        if (getViewDragHelper() != null && getViewDragHelper().continueSettling(true)) {
            // A disabled sheet aborts the running settle and requests no further frame.
            if (!isEnabled()) {
                getViewDragHelper().abort();
                return;
            }
            postInvalidateOnAnimation();
        } else {
            isSettling = false;
        }
    }

    @Override
    public void settleCapturedViewAt(int finalLeft, int finalTop) {
        // The flag must be set before updating the alpha, so the first value uses the offset
        // formula.
        isSettling = true;
        updateSlidableViewAlpha();
        getViewDragHelper().settleCapturedViewAt(finalLeft, finalTop);
    }
}
