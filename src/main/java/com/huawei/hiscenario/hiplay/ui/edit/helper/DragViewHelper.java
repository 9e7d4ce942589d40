package com.huawei.hiscenario.hiplay.ui.edit.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.huawei.hiscenario.hiplay.util.DigitalUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.security.InvalidParameterException;
import java.util.Arrays;

import androidx.annotation.NonNull;
import unnamed.SpringAnimation;

/**
 * Util of dragibale view
 *
 */
public class DragViewHelper {
    /**
     * Dragging ViewState
     */
    public enum DragViewState {
        EXPANDED, COLLAPSED, MIDDLE
    }

    private ViewGroup mDragView;

    private float mMinVelocity;

    private float mMaxVelocity;

    private VelocityTracker mVelocityTracker;

    private int mActivePointerId = INVALID_POINTER;

    private float[] mInitialMotionX;

    private float[] mInitialMotionY;

    private float[] mLastMotionX;

    private float[] mLastMotionY;

    private int mDragState;

    private Context mContext;

    private OverScroller mScroller;

    private Callback mCallback;

    private int mTouchSlop;

    private float mVelocityY;

    private int mShouldTop;

    private static final int VELOCITY_UNITS = 1000;

    private static final String TAG = "HiSceneDVH";

    private static final int TOUCH_SLOP_DEFAULT = 48;

    private static final float DEFAULT_VELOCITY_CUSTOM = 4000.0f;

    private static final float MAX_VELOCITY_CUSTOM = 15000.0f;

    private static final float MIN_VELOCITY_CUSTOM = 150.0f;

    private static final float MAX_SCROLL_FACTOR = 0.5f;

    private static final int DEFAULT_POINTER_INDEX = 0;

    private static final int SLIDE_DURATION = 400;

    private static final int BASE_DURATION = 50;

    private static final int MAX_DURATION = 300;

    private static final float END_PERCENT = 1.0f;

    private static final int STATE_IDLE = 0;

    private static final int STATE_DRAGGING = 1;

    private static final int STATE_SETTLING = 2;

    private static final int INVALID_POINTER = -1;

    private static final int ZERO_VALUE = 0;

    private static final float CUBIC_BEZIER = 0.4f;

    private static final int SENSITIVITY_TOUCH_SLOP = 2;

    private DragViewHelper(@NonNull Context context) {
        mContext = context;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        if (viewConfiguration == null) {
            mTouchSlop = TOUCH_SLOP_DEFAULT;
            mMaxVelocity = MAX_VELOCITY_CUSTOM;
            mMinVelocity = MIN_VELOCITY_CUSTOM;
        } else {
            // Twice the system slop, so small vertical jitters are not taken as a drag. With no
            // configuration, 48 px is used.
            mTouchSlop = viewConfiguration.getScaledTouchSlop() * SENSITIVITY_TOUCH_SLOP;
            // The maximum fling speed is always the fixed 15000 px/s, not the system value.
            mMaxVelocity = MAX_VELOCITY_CUSTOM;
            mMinVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        }
        SpringAnimation customInterpolator =
                new SpringAnimation(DEFAULT_VELOCITY_CUSTOM, MAX_SCROLL_FACTOR);
        mScroller = new OverScroller(context, customInterpolator);
    }

    /**
     * Also recycles the tracker, so the next event obtains a new one.
     */
    private void cancel() {
        mActivePointerId = INVALID_POINTER;
        mVelocityY = 0;
        clearMotionHistory();
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private boolean checkDragAction(float deltaY) {
        return Math.abs(deltaY) > mTouchSlop;
    }

    /**
     * Magnitudes below absoluteMin become 0, and those above absoluteMax are capped with their
     * sign kept. With 150/15000, 100 gives 0 and -20000 gives -15000.
     */
    private float clampMag(float value, float absoluteMin, float absoluteMax) {
        final float absValue = Math.abs(value);
        if (absValue < absoluteMin) {
            return 0;
        }
        if (absValue > absoluteMax) {
            return value > 0 ? absoluteMax : -absoluteMax;
        }
        return value;
    }

    private void clearMotionHistory() {
        if (mInitialMotionX == null) {
            return;
        }
        Arrays.fill(mInitialMotionX, 0);
        Arrays.fill(mInitialMotionY, 0);
        Arrays.fill(mLastMotionX, 0);
        Arrays.fill(mLastMotionY, 0);
    }

    /**
     * Returns a duration in ms that depends only on the fling speed, not on the distance. Speeds
     * below mMinVelocity count as 0, so 0 or slow gives (15000 - 0) * 250 / 15000 + 50 = 300 ms,
     * 7500 gives 175 ms and 15000 or faster gives 50 ms.
     */
    private int computeSettleDuration(int dY, int velocityY) {
        if (dY == 0) {
            return 0;
        }
        // Scroll the view to the setting state, through the duration change to make scroll smoothly
        velocityY = (int) clampMag(velocityY, (int) mMinVelocity, (int) mMaxVelocity);
        int absDelta = Math.abs(velocityY);
        return (int) ((mMaxVelocity - absDelta) * (MAX_DURATION - BASE_DURATION) / mMaxVelocity + BASE_DURATION);
    }

    /**
     * Get a instance of this class
     *
     * @param context The context of this view
     * @return DragViewHelper instance
     */
    public static DragViewHelper create(Context context) {
        // A null context is rejected here because the constructor needs it for ViewConfiguration
        // and the scroller.
        if (context == null) {
            throw new InvalidParameterException("DragViewHelper create context can not be null.");
        }
        return new DragViewHelper(context);
    }

    /**
     * The callback runs before the state is reset, so it still sees STATE_DRAGGING. If it starts a
     * settle, the state is already STATE_SETTLING and is left as is.
     */
    private void dispatchViewReleased(float yvel) {
        mCallback.onViewReleased(yvel);
        if (mDragState == STATE_DRAGGING) {
            mDragState = STATE_IDLE;
        }
    }

    private void dragTo(int dy) {
        if (mDragView == null) {
            LogUtil.error(TAG, "mDragView is null");
            return;
        }
        final int topBound = mDragView.getTop();
        // The callback decides the allowed top, and only the difference from the current top is
        // reported. The default clamp returns 0, so the reported delta is -top.
        final int newTop = mCallback.clampViewPositionVertical(mDragView.getTop() + dy);
        final int clampedDy = newTop - topBound;
        mCallback.onViewPositionChanged(clampedDy);
    }

    /**
     * Grows the four arrays to pointerId + 1 and keeps the old entries. They never shrink.
     */
    private void ensureMotionHistorySizeForId(int pointerId) {
        if (mInitialMotionX == null || mInitialMotionX.length <= pointerId) {
            final float[] imx = new float[pointerId + 1];
            final float[] imy = new float[pointerId + 1];
            final float[] lmx = new float[pointerId + 1];
            final float[] lmy = new float[pointerId + 1];

            if (mInitialMotionX != null) {
                System.arraycopy(mInitialMotionX, DEFAULT_POINTER_INDEX, imx, DEFAULT_POINTER_INDEX, mInitialMotionX.length);
                System.arraycopy(mInitialMotionY, DEFAULT_POINTER_INDEX, imy, DEFAULT_POINTER_INDEX, mInitialMotionY.length);
                System.arraycopy(mLastMotionX, DEFAULT_POINTER_INDEX, lmx, DEFAULT_POINTER_INDEX, mLastMotionX.length);
                System.arraycopy(mLastMotionY, DEFAULT_POINTER_INDEX, lmy, DEFAULT_POINTER_INDEX, mLastMotionY.length);
            }

            mInitialMotionX = imx;
            mInitialMotionY = imy;
            mLastMotionX = lmx;
            mLastMotionY = lmy;
        }
    }

    /**
     * The animation starts from mShouldTop, not from the view's current top, so callers must keep
     * mShouldTop in step with the view. Each call replaces the scroller, which drops any settle
     * still running.
     */
    private boolean forceSettleCapturedViewAt(int finalTop, int yvel) {
        final int startTop = mShouldTop;
        final int dY = finalTop - startTop;
        if (dY == 0) {
            mScroller.abortAnimation();
            mDragState = STATE_IDLE;
            mCallback.onScrollFinish();
            return false;
        }
        final int duration = computeSettleDuration(dY, yvel);
        SpringAnimation customInterpolator =
                new SpringAnimation(yvel == 0 ? DEFAULT_VELOCITY_CUSTOM : yvel, MAX_SCROLL_FACTOR);
        mScroller = new OverScroller(mContext, customInterpolator);
        mScroller.startScroll(ZERO_VALUE, startTop, ZERO_VALUE, dY, duration);
        mDragState = STATE_SETTLING;
        return true;
    }

    private void releaseViewForPointerUp() {
        // Velocity in px/s (units of 1000 ms), capped at mMaxVelocity before the magnitude clamp
        // zeroes slow flings.
        mVelocityTracker.computeCurrentVelocity(VELOCITY_UNITS, mMaxVelocity);
        mVelocityY = mVelocityTracker.getYVelocity();
        dispatchViewReleased(clampMag(mVelocityY, mMinVelocity, mMaxVelocity));
    }

    private void saveInitialMotion(float x, float y, int pointerId) {
        ensureMotionHistorySizeForId(pointerId);
        DigitalUtil.safeAssignArrayVal(mInitialMotionX, pointerId, x);
        DigitalUtil.safeAssignArrayVal(mLastMotionX, pointerId, x);
        DigitalUtil.safeAssignArrayVal(mInitialMotionY, pointerId, y);
        DigitalUtil.safeAssignArrayVal(mLastMotionY, pointerId, y);
    }

    private void saveLastMotion(MotionEvent ev) {
        final int pointerId = ev.getPointerId(DEFAULT_POINTER_INDEX);
        final float x = ev.getRawX();
        final float y = ev.getRawY();
        // Pointer ids beyond the history arrays are ignored, so the last position is not updated
        // for them.
        if (mLastMotionX != null && mLastMotionY != null && pointerId < mLastMotionX.length && pointerId < mLastMotionY.length) {
            mLastMotionX[pointerId] = x;
            mLastMotionY[pointerId] = y;
        }
    }

    private void useVelocityTracker(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // The tracker gets a copy placed at raw screen coordinates, because the view moves under
        // the finger and local coordinates would skew the velocity.
        MotionEvent event = MotionEvent.obtain(ev);
        event.setLocation(ev.getRawX(), ev.getRawY());
        mVelocityTracker.addMovement(event);
        event.recycle();
    }

    /**
     * Continue settling and scroll the drag view to target position
     *
     * @return true if still is in settling state
     */
    public boolean continueSettling() {
        if (mDragState == STATE_SETTLING) {
            // Without a view or callback nothing advances, but the state stays settling, so a
            // polling caller keeps getting true.
            if (mDragView == null || mCallback == null) {
                return mDragState == STATE_SETTLING;
            }
            boolean keepGoing = mScroller.computeScrollOffset();
            final int y = mScroller.getCurrY();
            // dy is the gap between the scroller position and the view's actual top, so the
            // callback gets a relative shift, not an absolute position.
            final int dy = y - mDragView.getTop();
            if (dy != 0) {
                mCallback.onViewPositionChanged(dy);
            }
            // Ends the settle as soon as the target Y is reached instead of waiting out the rest
            // of the duration.
            if (keepGoing && y == mScroller.getFinalY()) {
                mScroller.abortAnimation();
                keepGoing = !mScroller.isFinished();
            }
            if (!keepGoing) {
                mDragState = STATE_IDLE;
                mCallback.onScrollFinish();
            }
        }

        return mDragState == STATE_SETTLING;
    }

    /**
     * Get whether the dragView is moving
     *
     * @return true if settling or dragging
     */
    public boolean isDragViewMoving() {
        return mDragState == STATE_DRAGGING || mDragState == STATE_SETTLING;
    }

    /**
     * Let drag view listen move event and adjust the position accordingly.
     *
     * @param event motion event of drag view
     */
    public void processTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture first drops the velocity tracker and motion history of the previous
            // one. The DOWN event is then the first sample in the fresh tracker.
            cancel();
        }
        useVelocityTracker(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                final float x = event.getRawX();
                final float y = event.getRawY();
                final int pointerId = event.getPointerId(DEFAULT_POINTER_INDEX);
                saveInitialMotion(x, y, pointerId);
                mActivePointerId = pointerId;
                break;
            case MotionEvent.ACTION_MOVE:
                final float yMove = event.getRawY();
                // The slop test measures from the first pointer's start, while the actual move
                // uses the distance since the last handled MOVE. Raw coordinates keep both
                // independent of the view's own movement.
                float dragDiff = yMove - DigitalUtil.safeReadArrayVal(mInitialMotionY, 0);// positive down, negative up.
                float lastDy = yMove - DigitalUtil.safeReadArrayVal(mLastMotionY, mActivePointerId);
                if (checkDragAction(dragDiff)) {
                    mDragState = STATE_DRAGGING;
                } else if (mDragState != STATE_DRAGGING) {
                    break;
                }
                dragTo((int) lastDy);
                saveLastMotion(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mDragState == STATE_DRAGGING) {
                    releaseViewForPointerUp();
                } else {
                    if (mCallback != null) {
                        mCallback.performClick();
                    }
                }
                cancel();
                break;
        }
    }

    /**
     * Set callback to listen drag view update
     *
     * @param callback callback to listen to drag view
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setDragView(ViewGroup dragView) {
        mDragView = dragView;
    }

    public void setShouldTop(int shouldTop) {
        mShouldTop = shouldTop;
    }

    /**
     * Settles the drag view at the specified position. Note that it is the responsibility of the callers to invalidate
     * the view hierarchy after calling this method.
     *
     * @param finalTop
     * the new top for the drag view as it is sliding to its final resting position
     * @param yvel
     * the velocity at which the drag view will slide to its final resting position
     */
    public void settleDragViewAt(int finalTop, float yvel) {
        forceSettleCapturedViewAt(finalTop, (int) yvel);
    }

    /**
     * Smoothly slide drag view to the settled state. From current position to a target position
     *
     * @param finalTop target top position
     * @return true if animation should continue through {@link #continueSettling()} call
     */
    public boolean smoothSlideViewTo(int finalTop) {
        return forceSettleCapturedViewAt(finalTop, 0);
    }

    /**
     * Settles the drag view at the specified position. Note that it is the responsibility of the callers to invalidate
     * the view hierarchy after calling this method.
     *
     * @param finalTop
     * the new top for the drag view as it is sliding to its final resting position
     * @return true if the drag view still needs animation, false if view has settled into place
     */
    public boolean smoothSlideViewToCollapsed(int finalTop) {
        // Unlike settleDragViewAt, this uses a fixed 400 ms with a cubic Bezier curve (0.4, 0,
        // 0.4, 1), whatever the release speed.
        final int startTop = mShouldTop;
        final int dY = finalTop - startTop;
        if (dY == 0) {
            mScroller.abortAnimation();
            mDragState = STATE_IDLE;
            mCallback.onScrollFinish();
            return false;
        }
        HwCubicBezierInterpolator customInterpolator = new HwCubicBezierInterpolator(CUBIC_BEZIER, ZERO_VALUE,
                CUBIC_BEZIER, END_PERCENT);
        mScroller = new OverScroller(mContext, customInterpolator);
        mScroller.startScroll(ZERO_VALUE, startTop, ZERO_VALUE, dY, SLIDE_DURATION);
        mDragState = STATE_SETTLING;
        return true;
    }

    /**
     * Callback for events when drag view is scrolling
     */
    public abstract static class Callback {
        /**
         * Called when the drag view viewPager position shifting
         */
        public void onViewPositionChanged(int deltaY) {
        }

        /**
         * Called when the drag view released and flinging
         */
        public void onViewReleased(float yvel) {
        }

        /**
         * Called when the drag view viewPager scroll end, whether the view scroll by fling or drag.
         */
        public void onScrollFinish() {
        }

        /**
         * Called when the drag view is clicked
         */
        public void performClick() {
        }

        /**
         * Restrict the motion of the dragged view along the vertical axis. The default implementation returns 0,
         * preventing the view from being moved vertically.
         *
         * @param top Attempted Y position the view is being dragged to
         * @return The new position for top edge
         */
        public int clampViewPositionVertical(int top) {
            return 0;
        }
    }
}
