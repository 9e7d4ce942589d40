/*
 * Drives a spring motion from MotionAnimation and reports its position in absolute coordinates
 * while the spring itself runs relative to the start position. The constructor snaps the spring to
 * 0, sets the relative end position and records the start time. Each advanceFrame call samples
 * velocity and position at the time elapsed since that start. Once the spring reaches equilibrium,
 * it pins the position to the end and the velocity to zero and returns true.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.view.animation.AnimationUtils;

import unnamed.MotionAnimation;

class SpringFlingAnimation extends MotionAnimation {
    private static final float DEFAULT_VALUE_THRESHOLD = 1.0f;
    private static final float MILLIS_PER_SECOND = 1000.0f;
    private static final float MIN_VALUE_THRESHOLD = 0.001f;
    private static final long NO_END_TIME = -1;
    private float currentPosition;
    private float startOffset;
    private long startTimeMillis;
    private float velocity;

    public float getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * Moving the start earlier makes the next frame sample delta milliseconds further along the
     * spring.
     */
    public void shiftStartTime(long delta) {
        this.startTimeMillis -= delta;
    }

    public SpringFlingAnimation(float stiffness, float damping, float startPosition, float endPosition,
                                float initialVelocity) {
        super(stiffness, damping, MIN_VALUE_THRESHOLD);
        this.startOffset = startPosition;
        this.currentPosition = startPosition;
        this.velocity = initialVelocity;
        // Replaces the MIN_VALUE_THRESHOLD passed to the superclass constructor with 1.0f.
        setValueThreshold(1.0f);
        snap(0.0f);
        // the spring runs relative to the start position
        setEndPosition(endPosition - this.startOffset, initialVelocity, -1L);
        this.startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
    }

    public float getCurrentVelocity() {
        return this.velocity;
    }

    public boolean advanceFrame() {
        // Milliseconds become seconds, e.g. 250 ms gives 0.25.
        float elapsedSeconds = (((float) (AnimationUtils.currentAnimationTimeMillis() - this.startTimeMillis)) * 1.0f) / MILLIS_PER_SECOND;
        this.velocity = getVelocity(elapsedSeconds);
        this.currentPosition = getPosition(elapsedSeconds) + this.startOffset;
        // The equilibrium test works on the relative position, the same frame the spring was set
        // up in.
        if (!isAtEquilibrium(this.currentPosition - this.startOffset, this.velocity)) {
            return false;
        }
        this.currentPosition = getEndPosition() + this.startOffset;
        this.velocity = 0.0f;
        return true;
    }
}
