/*
 * A NestedScrollView that shifts its first child by a quarter of the finger's travel when the user
 * drags past the top or bottom edge, then snaps it back on release. dispatchTouchEvent records the
 * Y position on ACTION_DOWN, sends moves to solveActionMove and up or cancel to solveActionUp,
 * then always passes the event to the superclass. onLayout caches the child's bounds in mRect,
 * which both the shift and the restore are measured from, and mIsRebound marks that the child is
 * currently displaced.
 */
package com.huawei.hiscenario.hiplay.ui.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ReboundNestedScrollView extends NestedScrollView {
    /**
     * Scales finger travel into child shift; a 100 px drag moves the child by 25 px.
     */
    private static final double DAMPING_COEFFICIENT = 0.25;

    private boolean mIsEnableTopRebound = true;

    private boolean mIsEnableBottomRebound = true;

    private View mContentView;

    private Rect mRect = new Rect();

    private int mLastY;

    private boolean mIsRebound = false;

    public ReboundNestedScrollView(Context context) {
        super(context);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isScrollToBottom() {
        if (mContentView == null) {
            return false;
        }

        // For example, a child 1000 px tall in a 600 px view counts as at the bottom once scrollY
        // reaches 400.
        return mContentView.getHeight() <= getHeight() + getScrollY();
    }

    private boolean isScrollToTop() {
        return getScrollY() == 0;
    }

    private void solveActionMove(MotionEvent ev) {
        // Away from both edges only the last Y is tracked, so the drag distance is later counted
        // from where the edge was reached.
        if (!isScrollToTop() && !isScrollToBottom()) {
            mLastY = (int) ev.getY();
            return;
        }

        int dragDistance = (int) (ev.getY() - mLastY);
        // A positive distance means the finger moves down, which only pulls past the top; moving
        // away from the edge just resets the reference point.
        if ((dragDistance > 0 && !isScrollToTop()) || (dragDistance < 0 && !isScrollToBottom())) {
            mLastY = (int) ev.getY();
            return;
        }
        // A zero distance matches both conditions, so it is ignored if either direction is
        // disabled.
        if ((!mIsEnableTopRebound && dragDistance >= 0)
            || (!mIsEnableBottomRebound && dragDistance <= 0)) {
            return;
        }

        int offset = (int) (dragDistance * DAMPING_COEFFICIENT);
        if (mContentView == null) {
            return;
        }

        // The offset is applied to the cached bounds rather than the current position, so each
        // move sets an absolute shift instead of adding to the previous one.
        mContentView.layout(mRect.left, mRect.top + offset, mRect.right,
            mRect.bottom + offset);
        mIsRebound = true;
    }

    private void solveActionUp() {
        if (!mIsRebound || mContentView == null) {
            return;
        }

        mContentView.layout(mRect.left, mRect.top, mRect.right, mRect.bottom);
        mIsRebound = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }

        if (mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                solveActionMove(ev);
                break;
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                solveActionUp();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked, so the effect assumes a single content child.
        mContentView = getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mContentView == null) {
            return;
        }
        mRect.set(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight(),
            mContentView.getBottom());
    }

    @Override
    public void setFillViewport(boolean fillViewport) {
        // The argument is ignored and the viewport is always filled.
        super.setFillViewport(true);
    }

    /**
     * Returns this so calls can be chained with setEnableTopRebound.
     */
    public ReboundNestedScrollView setEnableBottomRebound(boolean enabled) {
        mIsEnableBottomRebound = enabled;
        return this;
    }

    public ReboundNestedScrollView setEnableTopRebound(boolean enabled) {
        mIsEnableTopRebound = enabled;
        return this;
    }
}
