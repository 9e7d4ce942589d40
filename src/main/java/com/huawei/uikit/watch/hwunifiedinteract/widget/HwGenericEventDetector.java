/*
 * Turns rotary encoder input into either whole progress steps or scroll deltas for watch widgets.
 * onGenericMotionEvent hands rotary-source events to rotaryEventTracker, which calls the anonymous
 * rotaryListener at the begin, middle and end of a rotation. Each callback converts the axis value
 * with getScrollDelta and adds it to the shared scrollOffset. A registered
 * OnChangeProgressListener2 takes precedence and gets whole steps through dispatchStepProgress;
 * otherwise an OnScrollListener2 gets deltas once the accumulated rotation passes the touch slop.
 */
package com.huawei.uikit.watch.hwunifiedinteract.widget;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Watch generic event detector.
 */
public class HwGenericEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector {
    private final HwRotaryEventTracker rotaryEventTracker;

    /**
     * Rotation accumulated in converted units. It is replaced on each begin, reduced by the slop
     * when scrolling starts, and reduced to the remainder after whole steps are dispatched.
     */
    private float scrollOffset = 0.0f;

    private OnChangeProgressListener2 changeProgressListener = null;

    private OnScrollListener2 scrollListener = null;

    private com.huawei.uikit.hwunifiedinteract.widget.HwRotaryConverter rotaryConverter = null;

    private com.huawei.uikit.hwunifiedinteract.widget.HwRotaryEventTracker.OnRotaryListener rotaryListener =
        new com.huawei.uikit.hwunifiedinteract.widget.HwRotaryEventTracker.OnRotaryListener() {
            private static final int STATE_IDLE = 0;
            private static final int STATE_SCROLLING = 1;

            // Reset to idle at every begin, so each rotation must pass the slop again before
            // scrolling.
            private int scrollState = STATE_IDLE;
            // Read once, when the listener is created with the detector.
            private int threshold = getTouchSlop();
            @Override
            public boolean onBeginScroll(@NonNull MotionEvent event) {
                // A new rotation replaces the offset instead of adding to it, so leftover
                // remainder from the previous rotation is discarded.
                float axisScroll = getScrollDelta(event);
                scrollOffset = axisScroll;
                scrollState = STATE_IDLE;
                if (changeProgressListener != null) {
                    changeProgressListener.onBegin();
                    return dispatchStepProgress(event);
                } else if (scrollListener != null) {
                    scrollListener.onBegin();
                    // Until the slop is passed, the event is reported as consumed but no scroll is
                    // delivered.
                    if (!startScrollIfNeeded()) {
                        return true;
                    }
                    return scrollListener.onScrollBy(0, axisScroll, event);
                } else {
                    return false;
                }
            }

            @Override
            public boolean onEndScroll(@NonNull MotionEvent event) {
                float axisScroll = getScrollDelta(event);
                scrollOffset += axisScroll;
                if (changeProgressListener != null) {
                    // Velocity is reported before the final delta is converted into steps.
                    changeProgressListener.onEnd(getVelocity());
                    return dispatchStepProgress(event);
                } else if (scrollListener != null) {
                    return scrollListener.onEnd(getVelocity());
                } else {
                    return false;
                }
            }

            @Override
            public boolean onMiddleScroll(@NonNull MotionEvent event) {
                float axisScroll = getScrollDelta(event);
                scrollOffset += axisScroll;
                if (changeProgressListener != null) {
                    return dispatchStepProgress(event);
                } else if (scrollListener != null) {
                    if (!startScrollIfNeeded()) {
                        return true;
                    }
                    return scrollListener.onScrollBy(0, axisScroll, event);
                } else {
                    return false;
                }
            }

            // With threshold 8 and an accumulated offset of 10, the state becomes scrolling, the
            // offset becomes 2 and it returns true. An offset of -5 returns false and the state
            // stays idle.
            private boolean startScrollIfNeeded() {
                if (scrollState == STATE_SCROLLING) {
                    return true;
                }
                if (Math.abs(scrollOffset) < threshold) {
                    return false;
                }
                scrollState = STATE_SCROLLING;
                if (scrollOffset > 0) {
                    scrollOffset -= threshold;
                } else {
                    scrollOffset += threshold;
                }
                return true;
            }

    };

    /**
     * Constructs a new HwGenericEventDetector from arguments.
     *
     * @param context application runtime context
     */
    public HwGenericEventDetector(@NonNull Context context) {
        super(context);
        rotaryEventTracker = new HwRotaryEventTracker(context);
    }

    @Override
    public float getVelocity() {
        // The tracker computes the current velocity first, and the result is scaled by the
        // vertical scroll factor.
        if (rotaryEventTracker != null) {
            rotaryEventTracker.computeCurrentVelocity();
            float velocity = rotaryEventTracker.getVelocity();
            return getVerticalScrollFactor() * velocity;
        }
        return 0;
    }

    /**
     * Handles generic motion events, passing rotary encoder events to the rotary tracker first.
     *
     * @param event motion event
     * @return handle result.
     */
    @Override
    public boolean onGenericMotionEvent(@NonNull final MotionEvent event) {
        // Only rotary events that the tracker consumes stop here. All other events go to the base
        // detector.
        if (event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER) && rotaryEventTracker != null
            && rotaryEventTracker.onGenericMotionEvent(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Set change progress listener.
     *
     * @param target widget
     * @param listener change progress listener
     */
    @Override
    public void setOnChangeProgressListener(@NonNull View target, OnChangeProgressListener listener) {
        // Any other listener type clears the field, so the rotary callbacks stop sending progress
        // to it. The base class still receives the listener.
        if (listener instanceof OnChangeProgressListener2) {
            rotaryEventTracker.setOnRotaryListener(target, rotaryListener);
            changeProgressListener = (OnChangeProgressListener2) listener;
        } else {
            changeProgressListener = null;
        }
        super.setOnChangeProgressListener(target, listener);
    }

    /**
     * Set scroll listener.
     *
     * @param target widget
     * @param listener scroll listener.
     */
    @Override
    public void setOnScrollListener(@NonNull View target, OnScrollListener listener) {
        // Same pattern as the progress listener. When both are set, the progress listener is
        // checked first in every callback.
        if (listener instanceof OnScrollListener2) {
            rotaryEventTracker.setOnRotaryListener(target, rotaryListener);
            scrollListener = (OnScrollListener2) listener;
        } else {
            scrollListener = null;
        }
        super.setOnScrollListener(target, listener);
    }

    @Override
    public void setRotaryConverter(com.huawei.uikit.hwunifiedinteract.widget.HwRotaryConverter rotaryConverter) {
        // When set, this converter replaces the default sign flip and scaling in getScrollDelta.
        this.rotaryConverter = rotaryConverter;
    }

    /**
     * Retrieve the delta distance for generic motion events.
     *
     * @param event Generic motion event.
     * @return delta distance
     */
    private float getScrollDelta(@NonNull MotionEvent event) {
        float scrollValue = event.getAxisValue(MotionEvent.AXIS_SCROLL);

        // Scrolling down and pushing the rotating stem away from the user generate negatives
        // So must flip
        if (rotaryConverter != null) {
            return rotaryConverter.convertScrollValue(scrollValue);
        } else {
            // Default conversion: negate and scale by the vertical scroll factor.
            return -scrollValue * getVerticalScrollFactor();
        }
    }

    /**
     * Pass rotary events to a listener interested in progress changes
     *
     * @param event MotionEvent
     * @return True if the listener has consumed the event
     */
    private boolean dispatchStepProgress(@NonNull MotionEvent event) {
        if (changeProgressListener == null) {
            return false;
        }

        // Example with step value 10 and offset 25: clockwise, remainder 5, count round(20/10) =
        // 2, offset left at 5, progress +2. With offset -25: step -10, remainder -5, count 2,
        // progress -2.
        boolean isClockwise = scrollOffset > 0;

        float stepValue = getStepValue();
        float step = isClockwise ? stepValue : -stepValue;
        // A zero step value falls back to the vertical scroll factor. If that is zero too, nothing
        // is dispatched, so the modulo and division below never use a zero step.
        if (Float.compare(step, 0) == 0) {
            step = getVerticalScrollFactor();
            if (Float.compare(step, 0) == 0) {
                return false;
            }
        }

        float offset = isClockwise ? scrollOffset : -scrollOffset;

        // Steps are sent only once the size of the offset reaches one step value. Smaller
        // rotations keep accumulating.
        if (Float.compare(offset, stepValue) >= 0) {
            float resetOffset = scrollOffset % step;
            int count = Math.round((scrollOffset - resetOffset) / step);
            scrollOffset = resetOffset;
            return changeProgressListener.onChangeProgress(0, isClockwise ? count : -count, event);
        }
        return false;
    }

}
