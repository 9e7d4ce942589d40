package unnamed;

import androidx.annotation.NonNull;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import androidx.core.view.ViewCompat;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Touch listener that scrolls a view while the pointer stays inside an edge band of the touched
 * view. Subclasses report whether each direction can scroll and apply each frame's pixel deltas in
 * scrollTo.
 */
public abstract class AutoScrollHelper implements View.OnTouchListener {

    /**
     * Used only as the default minimum velocity, in dp per second, converted to pixels in the
     * constructor.
     */
    public static final int EDGE_SIZE_DP = 315;

    /**
     * Default maximum velocity in dp per second. At density 2 this is 3150 px/s.
     */
    public static final int MAX_VELOCITY_DP = 1575;

    public static final float NO_LIMIT = Float.MAX_VALUE;

    public static final float DEFAULT_RELATIVE_EDGE = 0.2f;

    public static final float UNIT_WEIGHT = 1f;

    public static final int DEFAULT_RAMP_UP = 500;

    public static final int DEFAULT_RAMP_DOWN = 500;

    // Trigger area edge type values.

    public static final int EDGE_TYPE_INSIDE = 0;

    public static final int EDGE_TYPE_INSIDE_EXTEND = 1;

    public static final int EDGE_TYPE_OUTSIDE = 2;

    public static final int EDGE_NONE = 0;

    public static final int EDGE_INSIDE_ONLY = EDGE_TYPE_INSIDE_EXTEND;

    public static final int DEFAULT_EDGE_TYPE = EDGE_TYPE_INSIDE_EXTEND;

    public static final float ZERO_FLOAT = 0f;

    public static final float NO_MAX_EDGE = Float.MAX_VALUE;

    public static final float ZERO_VALUE = 0;

    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

    // The view that is scrolled and that receives the cancel event.
    public final View view;

    public final ScrollerState scroller = new ScrollerState();

    public final Interpolator interpolator = new AccelerateInterpolator();

    public float[] relativeEdges = new float[] { 0, 0 };

    public float[] maxEdges = new float[] { NO_MAX_EDGE, NO_MAX_EDGE };

    public float[] accelerations = new float[] { ZERO_FLOAT, ZERO_FLOAT };

    public float[] minVelocities = new float[] { ZERO_VALUE, ZERO_VALUE };

    public float[] maxVelocities = new float[] { NO_LIMIT, NO_LIMIT };

    // Whether touch events should be consumed while scrolling.
    public boolean exclusive;

    // Whether auto-scrolling is enabled. Disabling stops any active auto-scrolling.
    public boolean enabled;

    // The type of the trigger area's edge.
    public int edgeType;

    // The amount of time from when user's cursor enters the active motion region to when
    // auto-scrolling begins, in milliseconds.
    public int activationDelay;

    // Whether auto-scrolling is currently in progress.
    public boolean scrolling;

    public boolean needsCancel;

    public boolean delayStarted;

    // Whether the scroller still has to be started by the scroll runnable.
    public boolean scrollRequested;

    public Runnable scrollRunnable;

    public AutoScrollHelper(@NonNull View view) {
        this.view = view;

        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.625: 1575 * 2.625
        // = 4134.375 gives 4134, and 315 * 2.625 = 826.875 gives 827.
        final int maxVelocity = (int) (MAX_VELOCITY_DP * metrics.density + 0.5f);
        final int minVelocity = (int) (EDGE_SIZE_DP * metrics.density + 0.5f);

        // The velocity setters divide by 1000, so these are stored in pixels per millisecond to
        // match the scroller's millisecond frame deltas.
        setMaxVelocity(maxVelocity, maxVelocity);
        setMinVelocity(minVelocity, minVelocity);
        setEdgeType(DEFAULT_EDGE_TYPE);
        setMaxEdges(NO_LIMIT, NO_LIMIT);
        setRelativeEdges(DEFAULT_RELATIVE_EDGE, DEFAULT_RELATIVE_EDGE);
        setAcceleration(UNIT_WEIGHT, UNIT_WEIGHT);
        setActivationDelay(TAP_TIMEOUT);
        setRampUpDuration(DEFAULT_RAMP_UP);
        setRampDownDuration(DEFAULT_RAMP_DOWN);
    }

    /**
     * max is tested first, so if min > max the result is max.
     */
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        } else {
            return value;
        }
    }

    public static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        } else {
            return value;
        }
    }

    public abstract boolean canScrollHorizontal(int direction);

    public abstract boolean canScrollVertical(int direction);

    /**
     * Sends a cancel event to the scrolled view to reset its touch state.
     */
    public void sendCancelEvent() {
        final long now = SystemClock.uptimeMillis();

        // Down time and event time are both now, and the position is (0, 0).
        final MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);

        view.onTouchEvent(cancel);
        // The event goes back to the pool after dispatch and must not be used afterwards.
        cancel.recycle();
    }

    /**
     * Computes the scroll velocity for one axis from how far the edge is intruded.
     * <p>
     * If the value should move in the negative direction, then it is negative.
     *
     * @param axis     The trigger edge to compute: 0 for left/right, 1 for top/down.
     * @param value    The coordinate value to interpolate from.
     * @param size     The size of the target dimension.
     * @param current  The size of the scrolled view along this axis.
     * @return The interpolated edge velocity, clamped to the minimum and maximum velocity.
     */
    public final float computeEdgeValue(int axis, float value, float size, float current) {
        // Example with the defaults at density 2.625 on a 1000 px view, pointer at x = 50. The
        // edge band is 200 and the near scale is 1 - 50/200 = 0.75. The delta is -0.75,
        // interpolated to -0.5625. 0.5625 * (0.001 * 1000) is clamped up to the 0.827 px/ms
        // minimum, so the result is -0.827.
        final float relativeEdge = relativeEdges[axis];
        final float maxEdge = maxEdges[axis];
        final float edgeSize = computeEdgeDelta(relativeEdge, size, maxEdge, value);

        // Outside both bands this returns 0 before the minimum clamp, so there is no scroll rather
        // than a scroll at minimum speed.
        if (edgeSize == 0) {
            return 0;
        }

        final float acceleration = accelerations[axis];
        final float minVelocity = minVelocities[axis];
        final float maxVelocity = maxVelocities[axis];
        final float velocity = acceleration * current;

        // Clamps the velocity to the specified minimum and maximum velocity.
        if (edgeSize > 0) {
            // Any intrusion into a band scrolls at least at the minimum velocity, however shallow.
            return clamp(edgeSize * velocity, minVelocity, maxVelocity);
        } else {
            return -clamp(-edgeSize * velocity, minVelocity, maxVelocity);
        }
    }

    /**
     * Returns an interpolation value based on the distance along the edge.
     *
     * @param value     The input value to interpolate from.
     * @param maxValue  The maximum value of the supplied input value.
     * @return An interpolation value based on the specified input.
     */
    public final float computeEdgeScale(float value, float maxValue) {
        // An edge band of 0 (relative edge 0 or size 0) would divide by zero.
        if (maxValue == 0) {
            return 0;
        }

        switch (edgeType) {
            case EDGE_TYPE_INSIDE:
            case EDGE_TYPE_INSIDE_EXTEND:
                // Inside types give 1 at the view boundary and 0 at the inner side of the band. A
                // pointer past the boundary (value < 0) keeps full speed only for INSIDE_EXTEND
                // and only while already scrolling.
                if (value < maxValue) {
                    if (value >= 0) {
                        return 1 - value / maxValue;
                    } else if (scrolling && edgeType == EDGE_TYPE_INSIDE_EXTEND) {
                        return 1;
                    }
                }
                break;

            case EDGE_TYPE_OUTSIDE:
                // Grows past 1 as the pointer moves further outside. computeEdgeDelta clamps it to
                // 1 after interpolation.
                if (value < 0) {
                    return value / -maxValue;
                }
        }

        return 0;
    }

    /**
     * The near band gives a negative delta and the far band a positive one. If the bands overlap
     * on a small view, the two scales cancel.
     */
    public final float computeEdgeDelta(float relativeEdge, float size, float maxEdge, float value) {
        final float edgeSize = clamp(relativeEdge * size, ZERO_FLOAT, maxEdge);
        final float valueNear = computeEdgeScale(value, edgeSize);
        final float valueFar = computeEdgeScale(size - value, edgeSize);
        final float delta = valueFar - valueNear;

        final float interpolated;
        // The interpolator is applied to the magnitude only, so the sign survives whatever the
        // curve does with negative input.
        if (delta < 0) {
            interpolated = -interpolator.getInterpolation(-delta);
        } else if (delta > 0) {
            interpolated = interpolator.getInterpolation(delta);
        } else {
            return 0;
        }
        return clamp(interpolated, -1, 1);
    }

    /**
     * @return Whether touch events are consumed during auto-scrolling.
     */
    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Sets whether touch events should be consumed during
     * auto-scrolling. The default value is {@code false}.
     *
     * @param value true to consume touch events.
     * @return This helper, for method chaining.
     */
    public AutoScrollHelper setExclusive(boolean value) {
        exclusive = value;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables auto-scrolling. When auto-scrolling is disabled, the scrollable
     * view will never be scrolled.
     *
     * @param value true to enable auto-scrolling.
     * @return This helper, for method chaining.
     */
    public AutoScrollHelper setEnabled(boolean value) {
        // Stops only on a change from enabled to disabled. Enabling again does not start scrolling
        // by itself.
        if (enabled && !value) {
            stopScroll();
        }

        enabled = value;
        return this;
    }

    /**
     * Specifies the maximum acceleration in pixels per second squared. Used to
     * control the scrolling acceleration curve. The default values is
     * {@code (unit weight, unit weight)}.
     *
     * @param horizontal maximum horizontal acceleration.
     * @param vertical maximum vertical acceleration.
     * @return This helper, for method chaining.
     */
    @NonNull
    public AutoScrollHelper setAcceleration(float horizontal, float vertical) {
        // Stored divided by 1000. The default unit weight becomes 0.001, which computeEdgeValue
        // multiplies by the scrolled view's size.
        accelerations[0] = horizontal / 1000f;
        accelerations[1] = vertical / 1000f;
        return this;
    }

    /**
     * Specifies how the trigger area should behave at its edges. One of
     * {@link #EDGE_TYPE_INSIDE}, {@link #EDGE_TYPE_INSIDE_EXTEND} or
     * {@link #EDGE_TYPE_OUTSIDE}.
     * <p>
     * The default value is {@link #EDGE_TYPE_INSIDE_EXTEND}.
     *
     * @param edgeType the trigger edge constant.
     * @return This helper, for method chaining.
     */
    @NonNull
    public AutoScrollHelper setEdgeType(int edgeType) {
        this.edgeType = edgeType;
        return this;
    }

    /**
     * Set the amount of time, in milliseconds, to wait before scrolling starts
     * for the first time after a down event. The default value is the tap
     * timeout.
     *
     * @param delayMillis the activation delay, in milliseconds
     */
    @NonNull
    public AutoScrollHelper setActivationDelay(int delayMillis) {
        activationDelay = delayMillis;
        return this;
    }

    /**
     * Sets the maximum absolute edges in pixels. The default
     * value is {@code (no limit, no limit)}.
     *
     * @param horizontal maximum horizontal edge.
     * @param vertical maximum vertical edge.
     * @return This helper, for method chaining.
     */
    @NonNull
    public AutoScrollHelper setMaxEdges(float horizontal, float vertical) {
        maxEdges[0] = horizontal;
        maxEdges[1] = vertical;
        return this;
    }

    /**
     * Specifies the maximum scrolling velocity in pixels per second.
     *
     * @param horizontal maximum horizontal velocity.
     * @param vertical maximum vertical velocity.
     * @return This helper, for method chaining.
     */
    @NonNull
    public AutoScrollHelper setMaxVelocity(float horizontal, float vertical) {
        maxVelocities[0] = horizontal / 1000f;
        maxVelocities[1] = vertical / 1000f;
        return this;
    }

    /**
     * Specifies the minimum scrolling velocity in pixels per second.
     *
     * @param horizontal minimum horizontal velocity in pixels per second.
     * @param vertical minimum vertical velocity in pixels per second.
     * @return This helper, for method chaining.
     */
    @NonNull
    public AutoScrollHelper setMinVelocity(float horizontal, float vertical) {
        minVelocities[0] = horizontal / 1000f;
        minVelocities[1] = vertical / 1000f;
        return this;
    }

    /**
     * Specifies the fractional relative edges outside which the scrollable view
     * will begin to scroll.
     *
     * @param horizontal relative horizontal edge.
     * @param vertical relative vertical edge.
     * @return This helper, for method chaining.
     */
    @NonNull
    public AutoScrollHelper setRelativeEdges(float horizontal, float vertical) {
        relativeEdges[0] = horizontal;
        relativeEdges[1] = vertical;
        return this;
    }

    /**
     * Sets the number of milliseconds over which the scrolling acceleration
     * ramps up. The default value is 500.
     *
     * @param millis number of milliseconds.
     * @return This helper, for method chaining.
     */
    @NonNull
    public AutoScrollHelper setRampUpDuration(int millis) {
        // Ramp durations live in the scroller and are read when progress is computed or a stop is
        // requested.
        scroller.setRampUpDuration(millis);
        return this;
    }

    /**
     * Sets the number of milliseconds over which the scrolling deceleration
     * ramps down. The default value is 500.
     *
     * @param millis number of milliseconds.
     * @return This helper, for method chaining.
     */
    @NonNull
    public AutoScrollHelper setRampDownDuration(int millis) {
        scroller.setRampDownDuration(millis);
        return this;
    }

    /**
     * Starts auto-scrolling, after the activation delay if this is the first start since the last down event.
     */
    public final void startScrolling() {
        // Created once and reused for every start and every posted frame.
        if (scrollRunnable == null) {
            scrollRunnable = new ScrollRunnable();
        }

        scrolling = true;
        scrollRequested = true;

        // The activation delay applies only to the first start after ACTION_DOWN. Later starts in
        // the same gesture run at once, and a delay of 0 or less always runs at once.
        if (delayStarted || activationDelay <= 0) {
            scrollRunnable.run();
        } else {
            ViewCompat.postOnAnimationDelayed(view, scrollRunnable, activationDelay);
        }
        delayStarted = true;
    }

    /**
     * Returns whether scrolling is needed in vertical and horizontal direction.
     *
     * @return true if scrolling is possible in at least one direction.
     */
    public boolean canScroll() {
        final ScrollerState scroller = this.scroller;
        final int directionY = scroller.getDirectionY();
        final int directionX = scroller.getDirectionX();

        // A zero velocity gives direction 0, so that axis is skipped without asking the subclass.
        return (directionY != 0 && canScrollVertical(directionY)) || (directionX != 0 && canScrollHorizontal(directionX));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view handle the event as usual.
        if(!enabled) {
            return false;
        }
        boolean isCancel = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopScroll();
                // stopScroll may already have cleared scrolling if the delayed start never ran, so
                // then the up or cancel is not consumed.
                isCancel = exclusive && scrolling;
                break;

            case MotionEvent.ACTION_DOWN:
                // The first frame that actually scrolls sends a cancel so the view drops its own
                // touch handling.
                needsCancel = true;
                delayStarted = false;
                // Fall through to handle the down position like a move.

            case MotionEvent.ACTION_MOVE:
                // Edge bands come from the touched view's size. The velocity scale comes from the
                // scrolled view's size.
                final float x = computeEdgeValue(0, event.getX(), v.getWidth(), this.view.getWidth());
                final float y = computeEdgeValue(1, event.getY(), v.getHeight(), this.view.getHeight());
                scroller.setVelocity(x, y);

                // Starts only when idle and a non-zero direction can scroll. While scrolling, only
                // the velocity is updated.
                if (!scrolling && canScroll()) {
                    startScrolling();
                }
                return exclusive && scrolling;

            default:
                isCancel = exclusive && scrolling;
                break;
        }

        return isCancel;
    }

    /**
     * Stops scrolling right away if it has not started yet, otherwise ramps it down.
     */
    public final void stopScroll() {
        // Before the runnable has started the scroller, clearing scrolling is enough: the pending
        // run returns early and does not repost.
        if (scrollRequested) {
            // If we haven't scrolled, make sure to stop here.
            scrolling = false;
        } else {
            scroller.requestStop();
        }
    }

    /**
     * Receives the per-frame deltas from the scroller in pixels, not absolute positions.
     */
    public abstract void scrollTo(int dx, int dy);

    /**
     * Helper class for tracking the ramp-up and ramp-down of the scroll velocity over time.
     */
    public static class ScrollerState {

        public float rampAtStop;

        public int rampUpDuration;

        public int rampDownDuration;

        public int rampDownElapsed;

        public float velocityX;

        public float velocityY;

        /**
         * Stays at this value until start().
         */
        public long startTime = Long.MIN_VALUE;

        /**
         * Negative means no stop was requested, and computeProgress treats the scroll as ramping
         * up or at full speed.
         */
        public long stopTime = -1;

        /**
         * 0 marks a scroller that was never started. computeScrollDelta throws in that state.
         */
        public long lastTime = 0;

        public int deltaX = 0;

        public int deltaY = 0;

        public void setVelocity(float vx, float vy) {
            this.velocityX = vx;
            this.velocityY = vy;
        }

        /**
         * Set the factor representing the ramp up stage of this scroller, in milliseconds. During
         * ramp up, the curve for the velocity will be quadratic, reaching its maximum at the
         * transition to ramp down.
         *
         * @param durationMillis number of milliseconds for ramp up
         */
        public void setRampUpDuration(int durationMillis) {
            rampUpDuration = durationMillis;
        }

        /**
         * Set the factor representing the ramp down stage of this scroller, in milliseconds. During
         * ramp down, the curve for the velocity will be quadratic, heading towards 0 velocity at
         * the computed end time.
         *
         * @param durationMillis number of milliseconds for ramp down
         */
        public void setRampDownDuration(int durationMillis) {
            rampDownDuration = durationMillis;
        }

        /**
         * Resets the start time and reset the scroller.
         */
        public void start() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            stopTime = -1;
            lastTime = startTime;
            // The scale used if a stop is requested before any progress is computed.
            rampAtStop = 0.5f;
            deltaX = 0;
            deltaY = 0;
        }

        /**
         * Example: at full ramp-up (progress 0.5) the scale is 1. At -0.827 px/ms over a 16 ms
         * frame, deltaX is -13.
         */
        public void computeScrollDelta() {
            if (lastTime == 0) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }

            final long currentTime = AnimationUtils.currentAnimationTimeMillis();
            final float scale = easeOut(computeProgress(currentTime));
            final long elapsedSinceLastFrame = currentTime - lastTime;
            lastTime = currentTime;
            final float delta = elapsedSinceLastFrame * scale;

            // The cast truncates toward zero and fractions are not carried, so a very slow
            // velocity can yield 0 every frame.
            deltaX = (int) (velocityX * delta);
            deltaY = (int) (velocityY * delta);
        }

        /**
         * Returns the ramp progress of the scroll animation at the given time.
         *
         * @param currentTime the animation time in milliseconds
         * @return computed progress from 0 to 1
         */
        public final float computeProgress(long currentTime) {
            if (currentTime < startTime) {
                return 0f;
            }

            final long stopTime = this.stopTime;
            if (stopTime < 0 || currentTime < stopTime) {
                // Within the active range.
                final long elapsedRampUp = currentTime - startTime;
                // Ramp-up maps to progress 0..0.5, which easeOut turns into a scale of 0..1. At
                // 250 ms of 500, progress is 0.25 and the scale is 0.75.
                return 0.5f * clamp((float) elapsedRampUp / rampUpDuration, 0f, 1f);
            } else {
                // Within the passive range.
                final long elapsedRampDown = currentTime - stopTime;
                // Ramp-down runs progress from 1 - rampAtStop to 1. easeOut is symmetric about
                // 0.5, so it starts at the speed held at the stop and falls to 0.
                final float intermediate = (float) elapsedRampDown / rampDownElapsed;

                return clamp(intermediate, 0f, 1f) * rampAtStop + (1f - rampAtStop);
            }
        }

        /**
         * Returns direction
         *
         * @return the horizontal direction
         */
        public int getDirectionX() {
            // For a velocity of 0 this is 0/0 = NaN, and the int cast turns NaN into 0.
            return (int) (velocityX / Math.abs(velocityX));
        }

        /**
         * Returns the direction
         *
         * @return the vertical direction
         */
        public int getDirectionY() {
            return (int) (velocityY / Math.abs(velocityY));
        }

        /**
         * Returns the horizontal delta
         *
         * @return the horizontal delta
         */
        public int getDeltaX() {
            return deltaX;
        }

        /**
         * Returns the vertical delta
         *
         * @return the vertical delta
         */
        public int getDeltaY() {
            return deltaY;
        }

        /*
         * Maps the progress to a velocity scale that rises from 0 to 1 and falls back to 0.
         */
        public final float easeOut(float x) {
            // 0 maps to 0, 0.5 to 1, and 1 to 0.
            return 4 * x + -4 * x * x;
        }

        /**
         * Returns whether finished
         *
         * @return true if the deceleration phase has completed
         */
        public boolean isFinished() {
            // True only after a stop was requested and its ramp-down time has passed.
            return stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + rampDownElapsed;
        }

        /**
         * Sets the time delta and ramp factors so the scrolling decelerates to a smooth stop
         */
        public void requestStop() {
            final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();

            // Ramp-down lasts no longer than the scroll has run. A stop 200 ms after start with
            // the 500 ms default ramps down over 200 ms.
            rampDownElapsed = clamp((int) (currentAnimationTimeMillis - startTime), 0, rampDownDuration);
            // Must run before stopTime is set, because computeProgress uses stopTime to pick the
            // phase.
            rampAtStop = computeProgress(currentAnimationTimeMillis);
            stopTime = currentAnimationTimeMillis;
        }
    }

    /**
     * Runs once per animation frame and reposts itself until scrolling ends.
     */
    public class ScrollRunnable implements Runnable {

        @Override
        public void run() {
            // Ends the frame loop without reposting.
            if (!scrolling) {
                return;
            }

            // Start the scroller on the first run.
            if (scrollRequested) {
                // Starting the scroller here makes ramp-up begin after the activation delay, not
                // at the touch.
                scrollRequested = false;
                scroller.start();
            }

            final ScrollerState scroller = AutoScrollHelper.this.scroller;
            // Stops the loop once ramp-down is finished or neither direction can scroll.
            if (scroller.isFinished() || !canScroll()) {
                scrolling = false;
                return;
            }

            // Sent at most once per gesture, on the first frame that really scrolls.
            if (needsCancel) {
                needsCancel = false;
                sendCancelEvent();
            }

            scroller.computeScrollDelta();

            final int dx = scroller.getDeltaX();
            final int dy = scroller.getDeltaY();
            scrollTo(dx, dy);

            // Keep going until we're done scrolling.
            ViewCompat.postOnAnimation(view, this);
        }
    }
}
