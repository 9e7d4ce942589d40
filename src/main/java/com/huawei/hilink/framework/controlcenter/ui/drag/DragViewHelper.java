/*
 * Turns raw touch events into vertical drag steps for one view, then animates that view to a
 * resting top position. processTouchEvent records the down point and starts a drag once vertical
 * travel from it exceeds twice the system touch slop. Each step is clamped and reported through
 * the Callback. On up or cancel, a drag passes a clamped fling velocity to
 * Callback.onViewReleased, while a gesture that never became a drag is reported as a click.
 * settleDragViewAt, smoothSlideViewTo or smoothSlideViewToCollapsed start an OverScroller from
 * mShouldTop, and continueSettling must then be called repeatedly to advance it and forward each
 * frame's offset. mDragState is shared by the touch path and the animation path.
 */
package com.huawei.hilink.framework.controlcenter.ui.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import androidx.annotation.NonNull;

import unnamed.SpringAnimation;

import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * Drag view helper
 *
 */
public class DragViewHelper {
    public static final String TAG = "HiplayDVH";

    /**
     * Default minimum sensitivity
     */
    public static final int TOUCH_SLOP_DEFAULT = 48;

    /**
     * Passed to VelocityTracker.computeCurrentVelocity, so velocities and the thresholds below are
     * in pixels per second.
     */
    public static final int VELOCITY_UNITS = 1000;

    /**
     * Default maximum translation speed in the vertical direction
     */
    public static final float MAX_VELOCITY_CUSTOM = 15000;

    /**
     * Default minimum translation speed in the vertical direction
     */
    public static final float MIN_VELOCITY_CUSTOM = 150;

    /**
     * Default sliding speed in the vertical direction
     */
    public static final float DEFAULT_VELOCITY_CUSTOM = 4000;

    /**
     * Shake resistance factor
     */
    public static final int SENSITIVITY_TOUCH_SLOP = 2;

    /**
     * Interpolator parameters
     */
    public static final float MAX_SCROLL_FACTOR = 0.5f;
    /**
     * With CUBIC_BEZIER these form the control points (0.4, 0, 0.4, 1.0) of the curve used by
     * smoothSlideViewToCollapsed.
     */
    public static final float END_PERCENT = 1.0f;
    public static final float CUBIC_BEZIER = 0.4f;

    /**
     * Sliding duration
     */
    public static final int SLIDE_DURATION = 400;
    /**
     * computeSettleDuration returns a value between BASE_DURATION and MAX_DURATION milliseconds:
     * 300 at zero speed, 50 at mMaxVelocity or more.
     */
    public static final int MAX_DURATION = 300;
    public static final int BASE_DURATION = 50;

    /**
     * Idle state
     */
    public static final int STATE_IDLE = 0;

    /**
     * Dragging state
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * Rebound state
     */
    public static final int STATE_SETTLING = 2;

    /**
     * Invalid pointer id
     */
    public static final int INVALID_POINTER = -1;

    /**
     * Default pointer index
     */
    public static final int DEFAULT_POINTER_INDEX = 0;

    public static final int ZERO_VALUE = 0;

    // ------------------
    // Member Variable
    // ------------------

    public Context mContext;
    /**
     * Must be set before dragging or settling: dragTo, dispatchViewReleased and the zero-distance
     * path of forceSettleCapturedViewAt call it without a null check.
     */
    public Callback mCallback;

    /**
     * View to be dragged
     */
    public ViewGroup mDragView;

    /**
     * Current drag status
     */
    public int mDragState;

    /**
     * Sliding controller
     */
    public OverScroller mScroller;

    /**
     * Track speed
     */
    public VelocityTracker mVelocityTracker;

    /**
     * Minimum drag distance
     */
    public int mTouchSlop;

    /**
     * Maximum threshold for vertical movement speed
     */
    public float mMaxVelocity;

    /**
     * Minimum threshold of vertical movement speed
     */
    public float mMinVelocity;

    /**
     * Id of the tracked pointer
     */
    public int mActivePointerId = INVALID_POINTER;

    /**
     * Initial X positions, indexed by pointer id
     */
    public float[] mInitialMotionX;

    /**
     * Initial Y positions, indexed by pointer id
     */
    public float[] mInitialMotionY;
    /**
     * Raw position at the last handled move once a drag has started; each move's yDiff is measured
     * from here.
     */
    public float[] mLastMotionX;
    public float[] mLastMotionY;

    /**
     * Dragging velocity
     */
    public float mVelocityY;

    /**
     * Top position of the view being dragged
     */
    public int mShouldTop;

    /**
     * Constructor
     *
     */
    public DragViewHelper(@NonNull Context ctx) {
        // The context is kept because every settle builds a new OverScroller from it.
        mContext = ctx;
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        // Without a configuration, fixed defaults are used; the fallback slop of 48 is not
        // doubled.
        if (configuration == null) {
            mTouchSlop = TOUCH_SLOP_DEFAULT;
            mMaxVelocity = MAX_VELOCITY_CUSTOM;
            mMinVelocity = MIN_VELOCITY_CUSTOM;
        } else {
            // Doubling the scaled slop means a finger must travel twice the platform distance
            // before a drag starts.
            mTouchSlop = configuration.getScaledTouchSlop() * SENSITIVITY_TOUCH_SLOP;
            mMaxVelocity = MAX_VELOCITY_CUSTOM;
            mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        }
        // A scroller exists from the start because the zero-distance settle path and
        // continueSettling call it before any animation has run.
        SpringAnimation interpolator = new SpringAnimation(DEFAULT_VELOCITY_CUSTOM, MAX_SCROLL_FACTOR);
        mScroller = new OverScroller(mContext, interpolator);
    }

    /**
     * Create DragViewHelper
     *
     * @param ctx Context object
     * @return DragViewHelper
     */
    public static DragViewHelper create(Context ctx) {
        // Rejects null here rather than letting ViewConfiguration.get fail inside the constructor.
        if (ctx == null) {
            throw new InvalidParameterException("DragViewHelper create context can not be null.");
        }
        return new DragViewHelper(ctx);
    }

    /**
     * Set dragged view
     *
     * @param view View
     */
    public void setDragView(ViewGroup view) {
        // continueSettling does nothing while this is null, and dragTo reads its top on every
        // move.
        mDragView = view;
    }

    /**
     * Settle dragView at the given top position
     */
    public void settleDragViewAt(int finalY, float velocity) {
        // The velocity is truncated toward zero, so 1234.9 becomes 1234 and -0.7 becomes 0, which
        // then selects the default interpolator speed.
        forceSettleCapturedViewAt(finalY, (int) velocity);
    }

    /**
     * Settles the captured view at the given top position.
     *
     * @param finalTop Target top position for the view
     * @return true if animation should continue through
     */
    private boolean forceSettleCapturedViewAt(int finalTop, int velocity) {
        // mShouldTop is only changed through setShouldTop, so callers must set it to the view's
        // current top first; otherwise continueSettling's first frame jumps by the gap between the
        // two.
        final int startTop = mShouldTop;
        final int dy = finalTop - startTop;
        // With nothing to move, the animation is stopped and onScrollFinish is reported at once,
        // and the caller gets false.
        if (dy == 0) {
            mScroller.abortAnimation();
            mDragState = STATE_IDLE;
            mCallback.onScrollFinish();
            return false;
        }
        // For example, a velocity of 7500 gives 50 + (15000 - 7500) * 250 / 15000 = 175 ms.
        final int duration = computeSettleDuration(dy, velocity);

        SpringAnimation interpolator =
                new SpringAnimation(velocity == 0 ? DEFAULT_VELOCITY_CUSTOM : velocity, MAX_SCROLL_FACTOR);
        // OverScroller takes its interpolator only in its constructor, so a new scroller is built
        // for each settle, which also drops any animation still running.
        mScroller = new OverScroller(mContext, interpolator);
        mScroller.startScroll(0, mShouldTop, 0, dy, duration);
        mDragState = STATE_SETTLING;
        return true;
    }

    /**
     * Velocity 0 gives the longest duration, 300 ms, and the default interpolator speed of 4000.
     */
    public boolean smoothSlideViewTo(int shouldTop) {
        return forceSettleCapturedViewAt(shouldTop, 0);
    }

    /**
     * Same start and zero-distance handling as forceSettleCapturedViewAt, but with a fixed 400 ms
     * cubic Bezier curve instead of a velocity-based duration.
     */
    public boolean smoothSlideViewToCollapsed(int finalTop) {
        final int startTop = mShouldTop;
        final int dy = finalTop - startTop;
        if (dy == 0) {
            mScroller.abortAnimation();
            mDragState = STATE_IDLE;
            mCallback.onScrollFinish();
            return false;
        }
        HwCubicBezierInterpolator interpolator = new HwCubicBezierInterpolator(
                CUBIC_BEZIER, 0.0f, CUBIC_BEZIER, END_PERCENT);
        mScroller = new OverScroller(mContext, interpolator);
        mScroller.startScroll(0, mShouldTop, 0, dy, SLIDE_DURATION);
        mDragState = STATE_SETTLING;
        return true;
    }

    /**
     * Set drag callback
     *
     * @param callback Callback
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Check whether the view is dragged or moved
     *
     * @return true if it is dragging or moving, otherwise false
     */
    public boolean isDragViewMoving() {
        // Idle is the only state that returns false.
        return mDragState == STATE_DRAGGING || mDragState == STATE_SETTLING;
    }

    /**
     * Continue the drag operation
     *
     * @return true if the view is still moving, otherwise false
     */
    public boolean continueSettling() {
        // Advances the scroller one step. The view is moved by the difference between the
        // scroller's Y and the view's actual top, so offsets from earlier frames are not applied
        // twice.
        if (mDragState == STATE_SETTLING && mDragView != null && mCallback != null) {
            boolean keepGoing = mScroller.computeScrollOffset();
            final int curTop = mScroller.getCurrY();
            final int odlTop = mDragView.getTop();
            final int dy = curTop - odlTop;
            if (dy != 0) {
                mCallback.onViewPositionChanged(dy);
            }
            // If the scroller already sits at its final Y but still reports running, aborting
            // finishes it now; after abortAnimation isFinished is true, so keepGoing becomes
            // false.
            if (keepGoing && curTop == mScroller.getFinalY()) {
                mScroller.abortAnimation();
                keepGoing = !mScroller.isFinished();
            }
            if (!keepGoing) {
                mDragState = STATE_IDLE;
                if (mCallback != null) {
                    mCallback.onScrollFinish();
                }
            }
        }
        // Also returns true while settling when the view or callback is missing, even though no
        // step was taken.
        return mDragState == STATE_SETTLING;
    }

    /**
     * React to touch events
     *
     * @param event Touch event
     */
    public void processTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        // getAction is not masked, so secondary-pointer down and up actions carry index bits and
        // fall through to the default branch.
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clearing before useVelocityTracker makes the new gesture start with a fresh tracker
            // and empty motion history.
            cancel();
        }
        useVelocityTracker(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                final float downX = event.getRawX();
                final float downY = event.getRawY();
                final int pointerId = event.getPointerId(DEFAULT_POINTER_INDEX);
                saveInitialMotion(downX, downY, pointerId);
                mActivePointerId = pointerId;
                break;
            case MotionEvent.ACTION_MOVE:
                // Despite its name, this is the vertical distance from the down point stored in
                // slot 0, compared against the slop.
                final float moveXDistance = event.getRawY() - mInitialMotionY[DEFAULT_POINTER_INDEX];
                // Until the drag starts, the last position is not updated, so the first drag step
                // carries the whole travel since the down point, including the slop.
                final int yDiff = (int) (event.getRawY() - mLastMotionY[mActivePointerId]);
                // Once dragging, later moves keep dragging even if the finger returns inside the
                // slop, because the state stays STATE_DRAGGING.
                if (checkDragAction(moveXDistance)) {
                    mDragState = STATE_DRAGGING;
                } else if (mDragState != STATE_DRAGGING) {
                    return;
                }
                dragTo(yDiff);
                saveLastMotion(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that never crossed the slop counts as a click; cancel then discards
                // the tracker and history in both cases.
                if (mDragState == STATE_DRAGGING) {
                    releaseViewForPointerUp();
                } else {
                    if (mCallback != null) {
                        mCallback.performClick();
                    }
                }
                cancel();
                break;
            default:
                break;
        }
    }

    private void abort() {
        cancel();
        if (mCallback == null) {
            return;
        }
        if (mDragState == STATE_SETTLING) {
            final int oldY = mScroller.getCurrY();
            mScroller.abortAnimation();
            final int newY = mScroller.getCurrY();
            mCallback.onViewPositionChanged(newY - oldY);
        }
        mDragState = STATE_IDLE;
        mCallback.onScrollFinish();
    }

    /**
     * Motion arrays are zeroed, not freed, so their size survives for the next gesture.
     */
    private void cancel() {
        mActivePointerId = INVALID_POINTER;
        mVelocityY = ZERO_VALUE;
        clearMotionHistory();
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Release view
     */
    private void releaseViewForPointerUp() {
        // Velocity is capped at mMaxVelocity by the tracker, then clampMag also zeroes speeds
        // below mMinVelocity.
        mVelocityTracker.computeCurrentVelocity(VELOCITY_UNITS, mMaxVelocity);
        mVelocityY = mVelocityTracker.getYVelocity();
        dispatchViewReleased(clampMag(mVelocityY, mMinVelocity, mMaxVelocity));
    }

    private void dispatchViewReleased(float yvel) {
        mCallback.onViewReleased(yvel);
        // The callback may have started a settle, which sets STATE_SETTLING; that state is kept
        // and only a leftover drag state is reset.
        if (mDragState == STATE_DRAGGING) {
            mDragState = STATE_IDLE;
        }
    }

    /**
     * Example with min 150 and max 15000: 100 gives 0, -20000 gives -15000, and 500 is returned
     * unchanged.
     */
    private float clampMag(float value, float absMin, float absMax) {
        final float absValue = Math.abs(value);
        if (absValue < absMin) {
            return 0;
        }
        if (absValue > absMax) {
            return value > 0 ? absMax : -absMax;
        }
        return value;
    }

    /**
     * The parameter is an offset, not a position. With the top at 100 and an offset of 30, the
     * callback may clamp 130 to 120, and 20 is reported; the base Callback clamps to 0, which
     * reports -100.
     */
    private void dragTo(int top) {
        final int currTop = mDragView.getTop();
        int oldTop = mDragView.getTop();
        int finalTop = oldTop + top;
        finalTop = mCallback.clampViewPositionVertical(finalTop);
        mCallback.onViewPositionChanged(finalTop - currTop);
    }

    private void clearMotionHistory() {
        if (mInitialMotionX == null) {
            return;
        }
        Arrays.fill(mInitialMotionX, ZERO_VALUE);
        Arrays.fill(mInitialMotionY, ZERO_VALUE);
        Arrays.fill(mLastMotionX, ZERO_VALUE);
        Arrays.fill(mLastMotionY, ZERO_VALUE);
    }

    private void saveLastMotion(MotionEvent ev) {
        // Only the first pointer is stored, and ids beyond the arrays are ignored rather than
        // grown.
        final int pointerId = ev.getPointerId(DEFAULT_POINTER_INDEX);
        final float x = ev.getRawX();
        final float y = ev.getRawY();
        if (mLastMotionX != null
                && mLastMotionY != null
                && pointerId < mLastMotionX.length
                && pointerId < mLastMotionY.length) {
            mLastMotionX[pointerId] = x;
            mLastMotionY[pointerId] = y;
        }
    }

    private void saveInitialMotion(float x, float y, int pointerId) {
        ensureMotionHistorySizeForId(pointerId);
        mInitialMotionX[pointerId] = x;
        mLastMotionX[pointerId] = x;
        mInitialMotionY[pointerId] = y;
        mLastMotionY[pointerId] = y;
    }

    /**
     * Grows all four arrays together to pointerId + 1 and copies the old entries, so pointer id 2
     * with length 1 yields length 3 and keeps slot 0.
     */
    private void ensureMotionHistorySizeForId(int pointerId) {
        if (mInitialMotionX == null || mInitialMotionX.length <= pointerId) {
            float[] imx = new float[pointerId + 1];
            float[] imy = new float[pointerId + 1];
            float[] lmx = new float[pointerId + 1];
            float[] lmy = new float[pointerId + 1];

            if (mInitialMotionX != null) {
                System.arraycopy(mInitialMotionX, ZERO_VALUE, imx, ZERO_VALUE, mInitialMotionX.length);
                System.arraycopy(mInitialMotionY, ZERO_VALUE, imy, ZERO_VALUE, mInitialMotionY.length);
                System.arraycopy(mLastMotionX, ZERO_VALUE, lmx, ZERO_VALUE, mLastMotionX.length);
                System.arraycopy(mLastMotionY, ZERO_VALUE, lmy, ZERO_VALUE, mLastMotionY.length);
            }
            mInitialMotionX = imx;
            mInitialMotionY = imy;
            mLastMotionX = lmx;
            mLastMotionY = lmy;
        }
    }

    private int computeSettleDuration(int dy, int velocityY) {
        if (dy == ZERO_VALUE) {
            return ZERO_VALUE;
        }
        // absDy is the clamped speed, not the distance: any speed below mMinVelocity counts as 0
        // and yields the full 300 ms.
        final int absDy = Math.abs((int) clampMag(velocityY, (int) mMinVelocity, (int) mMaxVelocity));
        return (int) (BASE_DURATION
                + (mMaxVelocity - absDy) * (MAX_DURATION - BASE_DURATION) / mMaxVelocity);
    }

    private void useVelocityTracker(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // A copy is moved to raw screen coordinates, which do not shift as the dragged view moves
        // under the finger. The copy is recycled once the tracker has read it.
        MotionEvent newEvent =  MotionEvent.obtain(ev);
        newEvent.setLocation(ev.getRawX(), ev.getRawY());
        mVelocityTracker.addMovement(newEvent);
        newEvent.recycle();
    }

    /**
     * The comparison is strict, so travel exactly equal to mTouchSlop does not start a drag.
     */
    private boolean checkDragAction(float distanceY) {
        return Math.abs(distanceY) > mTouchSlop;
    }

    /**
     * Sets the start Y of the next settle animation; it has no effect on an animation already
     * running.
     */
    public void setShouldTop(int mShouldTop) {
        this.mShouldTop = mShouldTop;
    }

    /**
     * Drag state enumeration
     *
     */
    public enum DragViewState {
        EXPANDED, COLLAPSED, MIDDLE,
    }

    /**
     * Callback
     *
     * 
     */
    public abstract static class Callback {
        /**
         * View position has changed
         *
         * @param dy vertical offset
         */
        public void onViewPositionChanged(int dy) {
        }

        /**
         * Drag is complete
         */
        public void onScrollFinish() {
        }

        /**
         * Click
         */
        public void performClick() {
        }

        /**
         * View position when finger is removed from screen
         *
         * @param yvel Vertical velocity
         */
        public void onViewReleased(float yvel) {
        }

        /**
         * The base implementation pins every position to 0, so subclasses must override it for
         * dragging to move freely.
         */
        public int clampViewPositionVertical(int top) {
            return 0;
        }
    }
}
