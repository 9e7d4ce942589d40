/*
 * Vertical scroll view that adds step haptics and bounded overscroll to scroll input delivered
 * through its generic event detector. The base class obtains the detector and listener through
 * createGenericEventDetector and createOnScrollListener. The listener's onBegin pauses running
 * animations and resets its counters. onScrollBy moves the content through overScrollBy with up to
 * half the view height of overscroll, checking for vibration every 30dp moved. onEnd springs back
 * when the position is out of range, or flings otherwise.
 */
package com.huawei.uikit.watch.hwscrollview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.uikit.hwcommon.utils.HwVibrateUtil;
import com.huawei.uikit.watch.hwscrollview.R;
import com.huawei.uikit.watch.hwunifiedinteract.widget.HwGenericEventDetector;

import androidx.annotation.NonNull;

/**
 * 垂直滚动视图。
 */
public class HwScrollView extends com.huawei.uikit.hwscrollview.widget.HwScrollView {
    private static final String TAG = "HwScrollView";

    private static final int HAPTIC_LEVEL = 2;

    /**
     * Pixels per dp, read once in the constructor and used to turn SCROLL_STEP_DP into pixels.
     */
    private float mDensity = 1.0F;

    private boolean mEnableHaptic = true;

    public HwScrollView(@NonNull Context context) {
        this(context, null);
    }

    public HwScrollView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwScrollViewStyle);
    }

    @Override
    public HwGenericEventDetector createGenericEventDetector() {
        return new HwGenericEventDetector(getContext());
    }

    public HwScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Vibrates only when both the view's haptic setting and mEnableHaptic allow it; a boundary and
     * an ordinary step pass different effect values.
     */
    private void vibrateForScroll(boolean reachBoundary) {
        if (isHapticFeedbackEnabled() && mEnableHaptic) {
            if (reachBoundary) {
                HwVibrateUtil.vibratorEx(this, 12, 0);
            } else {
                HwVibrateUtil.vibratorEx(this, 10, 0);
            }
        }
    }

    /**
     * If the content sits above the top or below the bottom limit, it springs back and requests an
     * animation frame; otherwise it flings with the given velocity.
     */
    private void setScrollRange(int velocityY) {
        if (getScrollY() < 0 || getScrollY() > getScrollRange()) {
            hwSpringBack();
            postInvalidateOnAnimation();
        } else {
            fling(velocityY);
        }
    }

    @Override
    public com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector.OnScrollListener createOnScrollListener() {
        return new com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector.OnScrollListener2() {
            private static final float SCROLL_STEP_DP = 30.0f;

            // Set after a boundary vibration so that repeated steps at an edge vibrate only once,
            // until the content moves back inside or a new gesture begins.
            private boolean mScrollFeedbackEnabled = false;

            private int mAccumulatedScroll = 0;

            private void checkScrollBounds() {
                float scrollY = getScrollY();
                // A position strictly inside the range counts as an ordinary step and re-arms
                // boundary feedback; a position at or past either end goes to triggerHaptic.
                if (Float.compare(scrollY, 0.0f) > 0 && Float.compare(scrollY, maxScrollRange(HwScrollView.this)) < 0) {
                    mScrollFeedbackEnabled = false;
                    vibrateForScroll(false);
                } else {
                    triggerHaptic();
                }
            }

            private void triggerHaptic() {
                if (!mScrollFeedbackEnabled) {
                    mScrollFeedbackEnabled = true;
                    vibrateForScroll(true);
                }
            }

            @Override
            public boolean onBegin() {
                pauseAnimations(HwScrollView.this);
                mScrollFeedbackEnabled = false;
                mAccumulatedScroll = 0;
                return true;
            }

            @Override
            public boolean onScrollBy(float distanceX, float distanceY, @NonNull MotionEvent motionEvent) {
                // For example, a 400px-tall view may overshoot by 200px at either end.
                int overEdge = (int) HwScrollView.this.getHeight() / 2;
                int preY = HwScrollView.this.getScrollY();
                overScrollBy(0, (int) distanceY, 0, getScrollY(), 0, scrollRangeOf(HwScrollView.this), 0, overEdge, false);
                // Counts what the view actually moved rather than the requested distance, so
                // scrolling blocked at the limit adds nothing.
                mAccumulatedScroll += (getScrollY() - preY);
                int scrollFeedbackStep = (int) (getDensity(HwScrollView.this) * SCROLL_STEP_DP);
                if (scrollFeedbackStep <= 0) {
                    return false;
                }
                if (mAccumulatedScroll >= scrollFeedbackStep || mAccumulatedScroll <= -scrollFeedbackStep) {
                    // Keeps the remainder with its sign: at density 2 the step is 60px, so 130px
                    // accumulated triggers one check and leaves 10.
                    mAccumulatedScroll %= scrollFeedbackStep;
                    checkScrollBounds();
                }
                return true;
            }

            @Override
            public boolean onEnd(float velocityY) {
                setScrollRange((int) velocityY);
                return true;
            }
        };
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, final int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        int nowScroll = this.getScrollY();
        // Once the position is at or beyond the overscroll limit in the direction of travel, these
        // returns stop further movement; moving back toward the content still reaches the base
        // method.
        if (nowScroll <= -maxOverScrollY && deltaY < 0) {
            // already past the top overscroll limit and still moving up, do nothing
            return true;
        } else if (nowScroll >= getScrollRange() + maxOverScrollY && deltaY > 0) {
            // already past the bottom overscroll limit and still moving down, do nothing
            return true;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public static void vibrateOnScroll(HwScrollView scrollView, boolean reachBoundary) {
        scrollView.vibrateForScroll(reachBoundary);
    }

    public static int maxScrollRange(HwScrollView scrollView) {
        return scrollView.getScrollRange();
    }

    public static float getDensity(HwScrollView scrollView) {
        return scrollView.mDensity;
    }

    public static void pauseAnimations(HwScrollView scrollView) {
        scrollView.pauseAllAnimations();
    }

    public static int scrollRangeOf(HwScrollView scrollView) {
        return scrollView.getScrollRange();
    }

    public static void flingOrSpringBack(HwScrollView scrollView, int velocityY) {
        scrollView.setScrollRange(velocityY);
    }
}
