/*
 * Supplies the math and shared state of the dots page indicator: cubic Bézier timing curves, scale
 * and offset formulas that shrink as the dot count grows up to ten, hit tests against dot
 * coordinates held in a DotsIndicatorModel, swipe checks against a SwipeState, and measure-spec
 * resolution. All methods are static and each curve factory returns a new interpolator. The only
 * mutable state is three static fields that updateRapidState writes and isRapidUpdate and
 * isScrolling read, so every caller in the process shares them. Both flags stay false until
 * updateRapidState has run at least twice, because the first call only records a timestamp.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.TimeInterpolator;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;

import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import androidx.annotation.NonNull;

/**
 * Helper class that provides utility methods for DotsPageIndicator, including animation
 * interpolators, scale and offset computation, swipe state management, hit-testing,
 * and layout helpers.
 */
class DotsIndicatorHelper {
    private static final String TAG = "HwIndicatorHelper";
    private static final boolean DEBUG_ENABLED = false;

    private static final float ONE = 1.0f;
    /**
     * DOT_DECREMENT and BASE_SCALE give the ratio BASE_SCALE - DOT_DECREMENT * min(count, 10) used
     * by computeScaledOffset and computeItemWidth: 0.2125 for one dot, 0.1 for ten or more dots.
     */
    private static final float DOT_DECREMENT = 0.0125f;
    private static final float BASE_SCALE = 0.225f;
    /**
     * Lower bound of the scale multiplier in computeScaledOffset, which runs from 1.0 at curve
     * output 0 down to 0.8 at curve output 1.
     */
    private static final float BASE_OFFSET = 0.8f;
    /**
     * Share of the spacing that computeClampedOffset adds, and also the margin below 1 that it
     * clamps to.
     */
    private static final float SPACING_RATIO = 0.05f;
    /**
     * The constants from here to FADE_Y2 are control-point coordinates passed as (x1, y1, x2, y2)
     * to the factories below. Some are reused across curves under other names; for example
     * BOUNCE_Y2 is the first x of the elastic curve. Check every factory that references a
     * constant before changing it.
     */
    private static final float LINEAR_X1 = 0.33f;
    private static final float LINEAR_Y1 = 0;
    private static final float LINEAR_X2 = 0.67f;
    private static final float ONE_ALT = 1;
    private static final float DECEL_X1 = 0.2f;
    private static final float DECEL_Y1 = 0;
    private static final float FAST_X1 = 0.7f;
    private static final float FAST_Y1 = 0.12f;
    private static final float FAST_X2 = 0.78f;
    private static final float FAST_Y2 = 0.27f;
    private static final float ACCEL_Y1 = 0;
    private static final float SMOOTH_X1 = 0.1f;
    private static final float SMOOTH_Y1 = 0.2f;
    private static final float SMOOTH_X2 = 0.48f;
    private static final float EMPH_X1 = 0.37f;
    private static final float EMPH_Y1 = 0.16f;
    private static final float EMPH_X2 = 0.57f;
    private static final float EMPH_Y2 = 0.88f;
    private static final float OVER_X1 = 0.37f;
    private static final float OVER_Y1 = 0.16f;
    private static final float OVER_Y2 = 1.03f;
    private static final float ZERO_Y = 0.0f;
    private static final float ZERO_X = 0.0f;
    private static final float CURVE_X2_A = 0.57f;
    private static final float BOUNCE_X1 = 0.2f;
    private static final float SLIDE_Y1 = 0.05f;
    private static final float SLIDE_X2 = 0.45f;
    private static final float SLIDE_Y2 = 1.13f;
    private static final float BOUNCE_Y2 = 0.65f;
    private static final float ELASTIC_Y1 = -0.04f;
    private static final float ELASTIC_Y2 = 2.0f;
    private static final float FADE_X1 = 0.97f;
    private static final float FADE_X2 = 0.96f;
    private static final float FADE_Y2 = 0.51f;

    /**
     * A gap under 100 ms between updateRapidState calls sets rapid, and a gap under 200 ms sets
     * scrolling, so rapid always implies scrolling.
     */
    private static final long RAPID_THRESHOLD_MS = 100;
    private static final long SCROLL_THRESHOLD_MS = 200;
    /**
     * Used both as the exponent 2 for squared distances in findNearestDotIndex and as the doubling
     * factor in computeItemWidth.
     */
    private static final int SIZE_FACTOR = 2;
    private static final int MAX_DOT_COUNT = 10;
    /**
     * findMaxDifferenceProgress samples progress 0.00, 0.05, ..., 0.95: twenty samples, never 1.0.
     */
    private static final int SAMPLE_COUNT = 100;
    private static final int SAMPLE_STEP = 5;
    private static final int NO_INDEX = -1;

    /**
     * Zero means updateRapidState has never run; the three fields are static, so one timing
     * history is shared by all indicators.
     */
    private static long lastUpdateTime;
    private static boolean rapid;
    private static boolean scrolling;

    private DotsIndicatorHelper() {
    }

    /**
     * Control points (0.33, 0) and (0.67, 1).
     */
    public static TimeInterpolator createStandardInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(LINEAR_X1, LINEAR_Y1, LINEAR_X2, ONE_ALT);
        return interpolator;
    }

    /**
     * Control points (0.2, 0) and (1, 1).
     */
    public static TimeInterpolator createDecelerateInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(DECEL_X1, DECEL_Y1, ONE_ALT, ONE_ALT);
        return interpolator;
    }

    public static TimeInterpolator createEaseInInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(FAST_X1, FAST_Y1, FAST_X2, FAST_Y2);
        return interpolator;
    }

    public static TimeInterpolator createAccelerateInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(ONE_ALT, ACCEL_Y1, ONE_ALT, ONE_ALT);
        return interpolator;
    }

    public static TimeInterpolator createSmoothInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(SMOOTH_X1, SMOOTH_Y1, SMOOTH_X2, ONE_ALT);
        return interpolator;
    }

    public static TimeInterpolator createEmphasizedInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(EMPH_X1, EMPH_Y1, EMPH_X2, EMPH_Y2);
        return interpolator;
    }

    public static TimeInterpolator createBounceInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(BOUNCE_X1, SLIDE_Y1, SLIDE_X2, SLIDE_Y2);
        return interpolator;
    }

    /**
     * The second control point has y = 2.0, so the output rises above 1 before the end; at t = 0.8
     * the curve's y is about 1.28.
     */
    public static TimeInterpolator createElasticInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(BOUNCE_Y2, ELASTIC_Y1, CURVE_X2_A, ELASTIC_Y2);
        return interpolator;
    }

    public static TimeInterpolator createFadeInterpolator() {
        HwCubicBezierInterpolator interpolator =
                new HwCubicBezierInterpolator(FADE_X1, ZERO_Y, FADE_X2, FADE_Y2);
        return interpolator;
    }

    /**
     * The second control point is (0, 1.03).
     */
    public static TimeInterpolator createOvershootInterpolator() {
        TimeInterpolator interpolator =
                new HwCubicBezierInterpolator(OVER_X1, OVER_Y1, ZERO_X, OVER_Y2);
        return interpolator;
    }

    /**
     * Returns (offset, scale). scale = scaleFactor * (0.8 + 0.2 * (1 - f(positionOffset))), and
     * the offset adds |positionOffset| * ratio * itemWidth to itemWidth; the curve itself receives
     * the signed positionOffset. Example: offset 0.5, 4 items, width 20 gives ratio 0.175 and
     * offset 20 + 0.5 * 0.175 * 20 = 21.75.
     */
    public static Pair<Float, Float> computeScaledOffset(
            @NonNull TimeInterpolator interpolator,
            float positionOffset,
            int itemCount,
            float itemWidth,
            float scaleFactor) {
        float multiplier = BASE_OFFSET
                + (ONE - BASE_OFFSET) * (ONE - interpolator.getInterpolation(positionOffset));
        float scale = multiplier * scaleFactor;
        float adjustedScale = BASE_SCALE - DOT_DECREMENT * Math.min(itemCount, MAX_DOT_COUNT);
        float offset = Math.abs(positionOffset) * adjustedScale * itemWidth + itemWidth;
        return new Pair<>(offset, scale);
    }

    /**
     * Returns the sampled progress at which the two curves differ most. It returns 0 when either
     * curve is null or no sample differs. The comparison is strict, so on a tie the earliest
     * sample wins.
     */
    public static float findMaxDifferenceProgress(
            TimeInterpolator first, TimeInterpolator second) {
        float position = 0;
        float maxDifference = 0;
        if (first == null || second == null) {
            return 0;
        }
        for (int i = 0; i < SAMPLE_COUNT; i += SAMPLE_STEP) {
            float sampleProgress = i / (float) SAMPLE_COUNT;
            float difference = Math.abs(first.getInterpolation(sampleProgress)
                    - second.getInterpolation(sampleProgress));
            if (difference > maxDifference) {
                maxDifference = difference;
                position = sampleProgress;
            }
        }
        return position;
    }

    /**
     * Width = dotSize * (1 + 2 * ratio), truncated toward zero. Example: an 8 px dot with 3 items
     * gives ratio 0.1875 and width 8 * 1.375 = 11. Counts above ten give the same width as ten,
     * and a count of 0 uses ratio 0.225.
     */
    public static int computeItemWidth(int itemCount, float dotSize) {
        float adjustRatio = BASE_SCALE - DOT_DECREMENT * Math.min(itemCount, MAX_DOT_COUNT);
        return (int) (dotSize * (ONE + SIZE_FACTOR * adjustRatio));
    }

    /**
     * Adds 5% of the spacing to the base. A sum at or above 1 becomes 0.95; anything below 1,
     * negatives included, passes through. Example: base 0.9 with spacing 3 gives 1.05, which is
     * replaced by 0.95.
     */
    public static float computeClampedOffset(float baseOffset, float spacing) {
        float offset = baseOffset + SPACING_RATIO * spacing;
        if (Float.compare(offset, ONE) >= 0) {
            offset = ONE - SPACING_RATIO;
        }
        return offset;
    }

    /**
     * Treats each entry of the model's item sizes as a dot's x coordinate and the model's dot
     * radius as the shared y. It returns the first index within innerRadius of (x, y), or within
     * outerRadius for the selected index. The loop stops at the first hit, so an earlier dot
     * inside innerRadius wins over a later selected dot. It returns -1 when the sizes are null or
     * no dot is in range.
     */
    public static int findNearestDotIndex(
            @NonNull DotsIndicatorModel model,
            float outerRadius,
            float innerRadius,
            float x,
            float y) {
        float[] dotSizes = model.getItemSizes();
        if (dotSizes == null) {
            return NO_INDEX;
        }
        int nearestIndex = NO_INDEX;
        for (int i = 0, size = dotSizes.length; i < size; i++) {
            double xDistance = Math.pow(dotSizes[i] - x, SIZE_FACTOR);
            double yDistance = Math.pow(model.getDotRadius() - y, SIZE_FACTOR);
            float distance = (float) Math.sqrt(xDistance + yDistance);
            if ((model.getSelectedIndex() == i && Float.compare(distance, outerRadius) <= 0)
                    || Float.compare(distance, innerRadius) <= 0) {
                nearestIndex = i;
                break;
            }
        }
        return nearestIndex;
    }

    /**
     * The horizontal branch tests x in [getViewStart, getViewEnd) and the vertical branch tests x
     * in [getViewEnd, getViewStart). Both test y in [getViewTop, getViewBottom). Lower bounds are
     * inclusive and upper bounds exclusive, and the getters resolve start and end per the model's
     * RTL flag.
     */
    public static boolean isPointInBounds(
            @NonNull DotsIndicatorModel model, boolean horizontalOrientation, float x, float y) {
        float maxX = model.getViewEnd();
        float maxY = model.getViewTop();
        float minX = model.getViewStart();
        float minY = model.getViewBottom();
        if (horizontalOrientation) {
            return (x >= minX && x < maxX && y >= maxY && y < minY);
        }
        return (x >= maxX && x < minX && y >= maxY && y < minY);
    }

    /**
     * Uses the same direction test as isSwipeTriggered but without the distance gate. For LTR it
     * is true when a selected swipe moves to a coordinate above the start, or an unselected one
     * moves below it; RTL mirrors both. It is false when the position equals the start or both
     * flags are false.
     */
    public static boolean isSwipeDirectionValid(
            @NonNull SwipeState swipeState,
            float access,
            boolean rtl,
            boolean unselected,
            boolean selected) {
        boolean rtlInvalidSwipe = rtl
                && ((selected && access < swipeState.getStartPosition())
                || (unselected && access > swipeState.getStartPosition()));
        boolean ltrInvalidSwipe = !rtl
                && ((selected && access > swipeState.getStartPosition())
                || (unselected && access < swipeState.getStartPosition()));
        return ltrInvalidSwipe || rtlInvalidSwipe;
    }

    /**
     * First requires |position - start| >= maxDistance; a maxDistance left at 0 lets any movement
     * pass. The direction must then match the set flag. Example (LTR, selected): start 100, max
     * 30, event 140 passes both checks, while event 70 passes the distance but fails the
     * direction.
     */
    public static boolean isSwipeTriggered(
            @NonNull SwipeState swipeState,
            float eventAccessPosition,
            boolean rtl,
            boolean unselected,
            boolean selected) {
        if (Math.abs(eventAccessPosition - swipeState.getStartPosition())
                < swipeState.getMaxDistance()) {
            return false;
        }
        boolean ltrProgressiveSwipe =
                !rtl
                        && selected
                        && eventAccessPosition - swipeState.getStartPosition() > 0;
        boolean ltrRegressiveSwipe =
                !rtl
                        && unselected
                        && eventAccessPosition - swipeState.getStartPosition() < 0;
        boolean rtlProgressiveSwipe =
                rtl
                        && selected
                        && eventAccessPosition - swipeState.getStartPosition() < 0;
        boolean rtlRegressiveSwipe =
                rtl
                        && unselected
                        && eventAccessPosition - swipeState.getStartPosition() > 0;
        return ltrProgressiveSwipe
                || ltrRegressiveSwipe
                || rtlProgressiveSwipe
                || rtlRegressiveSwipe;
    }

    /**
     * For width, AT_MOST keeps the desired width even above the spec size, and every other mode
     * uses the spec size. For height, EXACTLY uses the spec size, while AT_MOST and UNSPECIFIED
     * take the smaller of spec size and desired height, so UNSPECIFIED with size 0 gives 0.
     * Returned as (width, height).
     */
    public static Pair<Integer, Integer> resolveMeasuredSize(
            int widthMeasureSpec, int heightMeasureSpec, int width, int height) {
        int measureSpecWidth = width;
        int measureSpecHeight = height;
        final int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        switch (widthSpecMode) {
            case View.MeasureSpec.AT_MOST:
                measureSpecWidth = width;
                break;
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                measureSpecWidth = widthSpecSize;
                break;
        }
        final int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        switch (heightSpecMode) {
            case View.MeasureSpec.EXACTLY:
                measureSpecHeight = heightSpecSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                measureSpecHeight = Math.min(heightSpecSize, height);
                break;
            default:
                measureSpecHeight = height;
                break;
        }
        return Pair.create(measureSpecWidth, measureSpecHeight);
    }

    public static void updateRapidState(boolean rapidEnabled) {
        long currentTime = SystemClock.uptimeMillis();
        // The first call ever only stores the time, because there is no earlier call to measure a
        // gap from.
        if (lastUpdateTime == 0) {
            lastUpdateTime = currentTime;
            return;
        }

        // Disabling clears both flags without moving the timestamp, so the next enabled call
        // measures from the last enabled call or from the first call.
        if (!rapidEnabled) {
            rapid = false;
            scrolling = false;
            return;
        }

        // Example: calls 80 ms apart set both flags, 150 ms apart set only scrolling, and 250 ms
        // apart clear both.
        long interval = currentTime - lastUpdateTime;
        scrolling = interval < SCROLL_THRESHOLD_MS;
        rapid = interval < RAPID_THRESHOLD_MS;
        lastUpdateTime = currentTime;
    }

    public static boolean isRapidUpdate() {
        return rapid;
    }

    public static boolean isScrolling() {
        return scrolling;
    }

    /**
     * Mutable swipe parameters; the helper's swipe checks read only the start position and max
     * distance. enabled starts true and every float starts at 0.
     */
    public static class SwipeState {
        private float startPosition;
        private float endPosition;
        private float velocity;
        private float maxDistance;
        private float minDistance;
        private boolean enabled = true;

        public SwipeState() {
        }

        public float getStartPosition() {
            return startPosition;
        }

        public float getEndPosition() {
            return endPosition;
        }

        public float getVelocity() {
            return velocity;
        }

        public float getMaxDistance() {
            return maxDistance;
        }

        public float getMinDistance() {
            return minDistance;
        }

        public void setStartPosition(float startPosition) {
            this.startPosition = startPosition;
        }

        public void setEndPosition(float endPosition) {
            this.endPosition = endPosition;
        }

        public void setVelocity(float velocity) {
            this.velocity = velocity;
        }

        public void setMaxDistance(float maxDistance) {
            this.maxDistance = maxDistance;
        }

        public void setMinDistance(float minDistance) {
            this.minDistance = minDistance;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
