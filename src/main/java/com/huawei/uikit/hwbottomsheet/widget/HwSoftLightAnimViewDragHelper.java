package com.huawei.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.huawei.uikit.hwclickanimation.anim.HwSpringBackHelper;

import androidx.annotation.NonNull;

/**
 * Soft light-ViewDragHelper implementation.
 */
class HwSoftLightAnimViewDragHelper extends HwViewDragHelper {
    private static final String TAG = "HwSoftLightAnimViewDragHelper";
    /**
     * Field initializers run after the super constructor, so the base spring-back helper already
     * exists here.
     */
    private final HwSpringBackHelper.HwSoftLightAnimSpringBackHelper springBackHelper = getSpringBackHelper()
            .createHwSoftLightAnimSpringBackHelper();

    private HwSoftLightAnimViewDragHelper(@NonNull Context context,
            @NonNull ViewGroup forParent,
            @NonNull HwViewDragHelper.Callback cb) {
        super(context, forParent, cb);
    }

    /**
     * create soft light style.
     *
     * @param forParent forParent
     * @param cb cb
     * @return HwSoftLightAnimViewDragHelper
     */
    public static HwSoftLightAnimViewDragHelper create(@NonNull ViewGroup forParent,
            @NonNull HwViewDragHelper.Callback cb) {
        return new HwSoftLightAnimViewDragHelper(forParent.getContext(), forParent, cb);
    }

    /**
     * Sets ViewDragHelper's sensitivity
     *
     * @param forParent forParent
     * @param sensitivity the touch slop is divided by it; zero keeps the touch slop unchanged.
     * @param cb cb
     * @return HwSoftLightAnimViewDragHelper
     */
    public static HwSoftLightAnimViewDragHelper createWithSensitivity(@NonNull ViewGroup forParent,
            float sensitivity, @NonNull HwViewDragHelper.Callback cb) {
        HwSoftLightAnimViewDragHelper helper = create(forParent, cb);
        // The slop is divided by the sensitivity, and the cast truncates. A slop of 16 becomes 8
        // at a sensitivity of 2 and 32 at a sensitivity of 0.5.
        float factor = Float.compare(sensitivity, 0.0f) != 0 ? 1.0f / sensitivity : 1.0f;
        helper.setTouchSlop((int) (helper.getTouchSlop() * factor));
        return helper;
    }

    @Override
    public boolean slideViewAt(int finalLeft, int finalTop, int xvel, int yvel) {
        if (getCapturedView() == null) {
            // Returns false without changing the drag state.
            Log.w(TAG, "slideViewAt: mCapturedView is null!");
            return false;
        }
        int startLeft = getCapturedView().getLeft();
        int startTop = getCapturedView().getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;

        // With no distance to travel, both animations are stopped and the helper goes idle.
        if (dx == 0 && dy == 0) {
            // idle state
            setDragState(0);
            getScroller().abortAnimation();
            getSpringBackHelper().abortAnimation();
            return false;
        }

        // Only a vertical change starts the soft light spring; dx is used only in the idle check
        // above.
        if (dy != 0) {
            springBackHelper.flingInSoftLightMode(null, startTop, finalTop);
        }

        // settling state
        setDragState(2);
        return true;
    }

    /**
     * Whether the soft light spring animation is still running.
     *
     * @return True if the animation is still in progress or false if the spring animation is done.
     */
    @Override
    public boolean isContinueScrolling() {
        // Reports the soft light spring, not the scroller used by the base helper.
        return springBackHelper.isContinueScrolling();
    }

    // Alpha of the soft light animation.
    @Override
    public float computeAlpha() {
        // The alpha is taken from the soft light spring's current progress.
        return springBackHelper.computeAlpha();
    }
}
