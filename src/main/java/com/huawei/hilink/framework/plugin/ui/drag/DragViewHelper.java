/*
 * Tracks vertical drags of a view group from raw touch events and animates it to a target top with
 * an OverScroller, reporting every move through a Callback. On touch down, onTouchEvent records
 * the pointer; moves past the touch slop switch to dragging and shift the view through moveViewBy.
 * Release turns the tracked velocity into an onViewReleased call, where the callback can start a
 * settle with slideTo or smoothSlideViewTo. The host then calls continueSettling each frame until
 * it returns false. The callback, dragView and shouldTop must be set first, and the state field is
 * shared by the touch and settle paths.
 */
package com.huawei.hilink.framework.plugin.ui.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.security.InvalidParameterException;
import java.util.Arrays;

import androidx.annotation.NonNull;
import unnamed.SpringAnimation;

public class DragViewHelper {
    public static final int ZERO = 0;

    public static final int MIN_SETTLE_DURATION = 50;

    public static final int SETTLE_DURATION = 300;

    public static final int SMOOTH_SETTLE_DURATION = 400;

    public static final int DEFAULT_TOUCH_SLOP = 48;

    public static final float DEFAULT_MAX_VELOCITY = 15000.0F;

    public static final float DEFAULT_MIN_VELOCITY = 150.0F;

    public static final float FLING_FRICTION = 4000.0F;

    public static final int VELOCITY_UNITS = 1000;

public static final float INTERPOLATOR_ONE = 1.0F;

public static final float INTERPOLATOR_HALF = 0.5F;

public static final float BEZIER_X1 = 0.4F;

public static final String TAG = "HiplayDVH";

public static final int STATE_NONE = 0;

public static final int STATE_IDLE = 0;

public static final int STATE_DRAGGING = 1;

public static final int STATE_SETTLED = 2;

public static final int INVALID_POINTER_ID = -1;

public static final int STATE_SETTLE = 2;

public Context context;

public ViewGroup dragView;

public Callback callback;

public OverScroller scroller;

public int touchSlop;

public float minVelocity;

public float maxVelocity;

public VelocityTracker velocityTracker;

public int state;

    public int activePointerId = INVALID_POINTER_ID;

    public float yVelocity;

    public float[] downX;

    public float[] downY;

    public float[] lastX;

    public float[] lastY;

    public int shouldTop;

    public enum DragViewState {
        EXPANDED, COLLAPSED, MIDDLE
    }

    public DragViewHelper(@NonNull Context context) {
        this.context = context;

    // Without a ViewConfiguration the fixed defaults are used. maxVelocity is the default in both
    // branches, and the scaled slop is doubled so a drag needs twice the platform's slop.
    ViewConfiguration vc = ViewConfiguration.get(context);
    if (vc == null) {
        touchSlop = DEFAULT_TOUCH_SLOP;
        minVelocity = DEFAULT_MIN_VELOCITY;
        maxVelocity = DEFAULT_MAX_VELOCITY;
    } else {
        touchSlop = vc.getScaledTouchSlop() * 2;
        minVelocity = vc.getScaledMinimumFlingVelocity();
        maxVelocity = DEFAULT_MAX_VELOCITY;
    }

    // 使用自定义插值器
    Interpolator scrollInterpolator = new SpringAnimation(FLING_FRICTION, INTERPOLATOR_HALF);
    // This scroller is only a placeholder until the first settle, because startSettle and
    // smoothSlideViewToCollapsed each build a new one.
    scroller = new OverScroller(context, scrollInterpolator);
}

    public static DragViewHelper create(Context context) {
        if (context == null) {
            throw new InvalidParameterException("DragViewHelper create context can not be null.");
        }
        return new DragViewHelper(context);
    }

    /**
     * abortAnimation jumps the scroller to its final Y, so the difference between the two readings
     * is reported as one last move. onScrollFinish is called even when nothing was settling.
     */
    public final void stopSettling() {
        resetTouchState();
        if (callback == null) {
            return;
        }
        if (state == STATE_SETTLE) {
            int oldY = scroller.getCurrY();
            scroller.abortAnimation();
            int newY = scroller.getCurrY();
            callback.onViewPositionChanged(newY - oldY);
        }
        state = STATE_IDLE;
        callback.onScrollFinish();
    }

    /**
     * The tracker is recycled here and obtained again on the next addVelocityMovement.
     */
    public final void resetTouchState() {
        activePointerId = INVALID_POINTER_ID;
        yVelocity = 0f;
        clearPointerData();
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final boolean isBeyondTouchSlop(float touchDelta) {
        return Math.abs(touchDelta) > touchSlop;
    }

    /**
     * Returns true while a settle is running, so the host keeps calling it once per frame. Before
     * the settle-state check passes, it only reports the state.
     */
    public boolean continueSettling() {
        if (state != STATE_SETTLED || dragView == null || callback == null) {
            return state == STATE_SETTLED;
        }
        boolean keepSettling = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        // The step is measured against the view's real top, not the previous scroller value, so
        // any gap left by the callback is closed on the next frame.
        int dy = y - dragView.getTop();

        if (dy != 0) {
            callback.onViewPositionChanged(dy);
        }
        // Once the scroller reaches its final Y early, the animation is aborted so the settle ends
        // on this frame instead of idling out the remaining duration.
        if (keepSettling && y == scroller.getFinalY()) {
            scroller.abortAnimation();
            keepSettling = !scroller.isFinished();
        }
        if (!keepSettling) {
            state = STATE_IDLE;
            if (callback != null) {
                callback.onScrollFinish();
            }
        }
        return state == STATE_SETTLED;
    }

    public boolean isDragViewMoving() {
        return state == STATE_DRAGGING || state == STATE_SETTLED;
    }

    public void onTouchEvent(MotionEvent mE) {
        if (mE == null) {
            return;
        }
        // Touch state is reset before the movement is added, so each gesture's velocity starts
        // from a new tracker.
        if (mE.getAction() == MotionEvent.ACTION_DOWN) {
            resetTouchState();
        }
        addVelocityMovement(mE);
        switch (mE.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = mE.getRawX();
                float y = mE.getRawY();
                int pointerId = mE.getPointerId(0);
                savePointerDown(x, y, pointerId);
                activePointerId = pointerId;
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(mE);
                break;
            // A cancel is handled like an up, so a cancelled touch that never passed the slop also
            // calls performClick.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (state == STATE_DRAGGING) {
                    releaseDrag();
                } else if (callback != null) {
                    callback.performClick();
                }
                resetTouchState();
                break;
            default:
                break;
        }
    }

    public final void savePointerPosition(MotionEvent mE) {
        int id = mE.getPointerId(0);
        float x = mE.getRawX();
        float y = mE.getRawY();
        if (lastX != null && lastY != null && id < lastX.length && id < lastY.length) {
            lastX[id] = x;
            lastY[id] = y;
        }
    }

    /**
     * The slop test uses downY of pointer 0, while the step uses the active pointer's last Y.
     * Example with a slop of 48: downY 500 and a move to 560 give dy 60, so dragging starts and
     * the view moves the full 60 at once, slop included.
     */
    public final void handleMove(MotionEvent mE) {
        final float y = mE.getRawY();
        float dy = downY.length > 0 ? y - downY[0] : 0f;
        float yd = lastY.length > activePointerId && activePointerId >= 0 ? (int) (y - lastY[activePointerId]) : 0;
        if (isBeyondTouchSlop(dy)) {
            state = STATE_DRAGGING;
            moveViewBy((int) yd);
            savePointerPosition(mE);
        } else if (state == STATE_DRAGGING) {
            moveViewBy((int) yd);
            savePointerPosition(mE);
        }
    }

    /**
     * Velocity is in pixels per second (units 1000) and capped at maxVelocity before clamping, so
     * values below minVelocity reach onRelease as 0.
     */
    public final void releaseDrag() {
        velocityTracker.computeCurrentVelocity(VELOCITY_UNITS, maxVelocity);
        yVelocity = velocityTracker.getYVelocity();
        onRelease(clampVelocity(yVelocity, minVelocity, maxVelocity));
    }

    public final void savePointerDown(float x, float y, int pointerId) {
        ensurePointerCapacity(pointerId);
        if (pointerId >= 0 && pointerId < downX.length) {
            downX[pointerId] = x;
        }
        if (pointerId >= 0 && pointerId < lastX.length) {
            lastX[pointerId] = x;
        }
        if (pointerId >= 0 && pointerId < downY.length) {
            downY[pointerId] = y;
        }
        if (pointerId >= 0 && pointerId < lastY.length) {
            lastY[pointerId] = y;
        }
    }

    /**
     * Grows all four arrays together to pointerId + 1 and keeps the old values. Example: pointer 3
     * with length 2 gives arrays of length 4 with entries 0 and 1 copied.
     */
    public final void ensurePointerCapacity(int pointerId) {
        if (downX == null || downX.length <= pointerId) {
            float[] dx = new float[pointerId + 1];
            float[] dy = new float[pointerId + 1];
            float[] lx = new float[pointerId + 1];
            float[] ly = new float[pointerId + 1];

            if (downX != null) {
                System.arraycopy(downX, ZERO, dx, ZERO, downX.length);
                System.arraycopy(downY, ZERO, dy, ZERO, downY.length);
                System.arraycopy(lastX, ZERO, lx, ZERO, lastX.length);
                System.arraycopy(lastY, ZERO, ly, ZERO, lastY.length);
            }
            downX = dx;
            downY = dy;
            lastX = lx;
            lastY = ly;
        }
    }

    public final void addVelocityMovement(MotionEvent mE) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // modify position for vertical move
        MotionEvent temp = MotionEvent.obtain(mE);
        // The copy is moved to raw screen coordinates so the velocity does not change as the
        // dragged view moves under the finger. The copy is then recycled and the caller's event is
        // left untouched.
        temp.setLocation(mE.getRawX(), mE.getRawY());
        velocityTracker.addMovement(temp);
        temp.recycle();
    }

    public final void clearPointerData() {
        if (downX == null) {
            return;
        }
        Arrays.fill(downX, 0);
        Arrays.fill(downY, 0);
        Arrays.fill(lastX, 0);
        Arrays.fill(lastY, 0);
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    public void setDragView(ViewGroup dragView) {
        this.dragView = dragView;
    }

    /**
     * Faster releases get shorter settles, between MIN_SETTLE_DURATION and SETTLE_DURATION. With
     * maxVelocity 15000: velocity 0 gives 15000*250/15000+50 = 300 ms, 7500 gives 175 ms, and
     * 20000 is capped to 15000, giving 50 ms.
     */
    public final int computeSettleDuration(int dy, int yVel) {
        if (dy == ZERO) {
            return ZERO;
        }

        final int velRemainder = Math.abs((int) clampVelocity(yVel, (int) minVelocity, (int) maxVelocity));
        return (int) ((maxVelocity - velRemainder) * (SETTLE_DURATION - MIN_SETTLE_DURATION) / maxVelocity
                + MIN_SETTLE_DURATION);
    }

    /**
     * Keeps the sign and treats magnitudes below minVelo as no fling. With min 150 and max 15000:
     * 100 gives 0, -20000 gives -15000, and 3000 stays 3000.
     */
    public final float clampVelocity(float velocity, float minVelo, float maxVelo) {
        final float absVel = Math.abs(velocity);
        if (absVel < minVelo) {
            return 0;
        } else if (absVel > maxVelo) {
            return velocity > 0 ? maxVelo : -maxVelo;
        } else {
            return velocity;
        }
    }

    /**
     * The state is reset only if still dragging, so a settle the callback starts inside
     * onViewReleased keeps its settle state.
     */
    public final void onRelease(float yVelocity) {
        callback.onViewReleased(yVelocity);
        if (state == STATE_DRAGGING) {
            state = STATE_IDLE;
        }
    }

    /**
     * The callback clamps the target top and receives the resulting delta. The default Callback
     * clamps every top to 0.
     */
    public final void moveViewBy(int dy) {
        int startTop = dragView.getTop();
        int y = callback.clampViewPositionVertical(dragView.getTop() + dy);
        callback.onViewPositionChanged(y - startTop);
    }

    /**
     * The speed is truncated to an int and used both for the duration and as the interpolator's
     * first argument.
     */
    public void slideTo(int finalY, float speed) {
        startSettle(finalY, (int) speed);
    }

    /**
     * The start is shouldTop rather than the view's current top, so the caller must update
     * shouldTop before settling. A zero distance ends at once with onScrollFinish and returns
     * false.
     */
    public final boolean startSettle(int finalY, int initialSettleVelocity) {
        final int startTop = shouldTop;
        int dy = finalY - startTop;
        if (dy == ZERO) {
            scroller.abortAnimation();
            state = STATE_IDLE;
            callback.onScrollFinish();
            return false;
        }

        int duration = computeSettleDuration(dy, initialSettleVelocity);
        // use SpringAnimation Interpolator
        Interpolator scrollInterpolator = new SpringAnimation(
                initialSettleVelocity == 0 ? FLING_FRICTION : initialSettleVelocity, INTERPOLATOR_HALF);
        scroller = new OverScroller(context, scrollInterpolator);
        scroller.startScroll(ZERO, startTop, ZERO, dy, duration);
        state = STATE_SETTLE;
        return true;
    }

    /**
     * Every hook has an empty body except clampViewPositionVertical, which returns 0, so
     * subclasses override only what they need.
     */
    public abstract static class Callback {
        public void onViewReleased(float yVelocity) {
        }

        public int clampViewPositionVertical(int top) {
            return 0;
        }

        public void onViewPositionChanged(int dy) {
        }

        public void onScrollFinish() {
        }

        public void performClick() {
        }
    }

    public void setShouldTop(int shouldTop) {
        this.shouldTop = shouldTop;
    }

    public boolean smoothSlideViewTo(int finalY) {
        return startSettle(finalY, 0);
    }

    /**
     * Same start rule as startSettle, but with a fixed 400 ms duration and a cubic Bezier curve
     * instead of a velocity-based duration and interpolator.
     */
    public boolean smoothSlideViewToCollapsed(int finalY) {
        final int startTop = shouldTop;
        int dy = finalY - startTop;
        if (dy == ZERO) {
            scroller.abortAnimation();
            state = STATE_IDLE;
            callback.onScrollFinish();
            return false;
        }


        Interpolator scrollInterpolator =
                new HwCubicBezierInterpolator(BEZIER_X1, 0.0F, BEZIER_X1, INTERPOLATOR_ONE);
        scroller = new OverScroller(context, scrollInterpolator);
        scroller.startScroll(ZERO, startTop, ZERO, dy, SMOOTH_SETTLE_DURATION);
        state = STATE_SETTLE;
        return true;
    }
}
