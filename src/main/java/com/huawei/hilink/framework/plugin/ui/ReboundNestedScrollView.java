/*
 * Lets the single child of a NestedScrollView be pulled past the top or bottom edge and then slide
 * back when the finger lifts. Touch events are inspected in dispatchTouchEvent before normal
 * scrolling: moves at an edge shift the child by a damped offset from its resting rectangle, and
 * release animates it back. The resting rectangle is recorded in onLayout, and the listener is
 * told which edge finished rebounding.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose content springs back after being dragged past the top or bottom edge.
 */
public class ReboundNestedScrollView extends NestedScrollView {

    /**
     * The child moves only a quarter of the finger distance, e.g. a 40 px drag shifts it 10 px.
     */
    public static final double DRAG_FACTOR = 0.25;

    public static final int ANIMATION_DURATION = 300;

    /**
     * A scroll position within 2 px of an edge counts as being at that edge.
     */
    public static final int SCROLL_EDGE_THRESHOLD = 2;

    /**
     * Both flags default to true; turning one off blocks the pull in that direction only.
     */
    public boolean enableTopRebound = true;

    public boolean enableBottomRebound = true;

    /**
     * Resting bounds of the child, refreshed on every layout and used as the base for both
     * dragging and snapping back.
     */
    public Rect contentRect = new Rect();

    public OnReboundEndListener listener;

    public View contentView;

    /**
     * Set when a move has shifted the child, so that release starts an animation only after an
     * actual pull.
     */
    public boolean moved = false;

    /**
     * Sign records the edge: positive after pulling down at the top, negative after pulling up at
     * the bottom.
     */
    public int reboundOffset = 0;

    public int lastY;

    public float downX;

    public float downY;

    public ReboundNestedScrollView(Context context) {
        super(context);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // Without a child, rebound handling is skipped and the view scrolls normally.
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getY();
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For a mostly vertical gesture, the parent is stopped from intercepting, so this
                // view keeps receiving the drag.
                if (Math.abs(ev.getX() - downX) < Math.abs(ev.getY() - downY)) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                solveActionMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                solveActionUp();
                break;
            default:
                break;
        }
        // The event is always passed on, so normal nested scrolling still runs alongside the
        // rebound.
        return super.dispatchTouchEvent(ev);
    }

    public final boolean isScrollToBottom() {
        // Example: content height 1000, view height 600, scrollY 398 gives 1000 <= 1000, so it
        // counts as the bottom.
        return contentView.getHeight() <= getHeight() + getScrollY() + SCROLL_EDGE_THRESHOLD;
    }

    public final boolean isScrollToTop() {
        return getScrollY() < SCROLL_EDGE_THRESHOLD;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is treated as the content.
        contentView = this.getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        contentRect.set(contentView.getLeft(),
                contentView.getTop(),
                contentView.getRight(),
                contentView.getBottom());
    }

    public ReboundNestedScrollView setEnableBottomRebound(boolean enableBottomRebound) {
        this.enableBottomRebound = enableBottomRebound;
        return this;
    }

    public ReboundNestedScrollView setEnableTopRebound(boolean enableTopRebound) {
        this.enableTopRebound = enableTopRebound;
        return this;
    }

    @Override
    public void setFillViewport(boolean fillViewport) {
        // The argument is ignored and fill-viewport is always on, so a short child still fills the
        // view.
        super.setFillViewport(true);
    }

    public ReboundNestedScrollView setOnReboundEndListener(OnReboundEndListener listener) {
        this.listener = listener;
        return this;
    }

    public final void solveActionMove(MotionEvent ev) {
        // Away from both edges, lastY follows the finger, so a pull measures only the distance
        // since an edge was reached.
        if (!isScrollToTop() && !isScrollToBottom()) {
            lastY = (int) ev.getY();
            return;
        }
        int offsetY = (int) (ev.getY() - lastY);
        // A drag toward content that can still scroll, such as down while not at the top, resets
        // the reference instead of pulling.
        if ((offsetY > 0 && !isScrollToTop()) || (offsetY < 0 && !isScrollToBottom())) {
            lastY = (int) ev.getY();
            return;
        }
        if (!enableTopRebound && offsetY >= 0) {
            return;
        }
        if (!enableBottomRebound && offsetY <= 0) {
            return;
        }
        // Offset is measured from lastY, which stays fixed during a pull: lastY 100 and y 140 give
        // 40, then 10 px of shift.
        offsetY = (int) (offsetY * DRAG_FACTOR);
        contentView.layout(
                contentRect.left,
                contentRect.top + offsetY,
                contentRect.right,
                contentRect.bottom + offsetY);
        moved = true;
    }

    public final void solveActionUp() {
        if (!moved) {
            return;
        }
        // The offset is saved before the layout reset below, because the animation listener needs
        // it after the child is back in place.
        reboundOffset = contentView.getTop() - contentRect.top;
        TranslateAnimation animation = new TranslateAnimation(
                0, 0, contentView.getTop() - contentRect.top, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener == null) {
                    return;
                }
                if (reboundOffset > 0) {
                    listener.onReboundTopComplete();
                }
                if (reboundOffset < 0) {
                    listener.onReboundBottomComplete();
                }
                reboundOffset = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animation);
        contentView.layout(
                contentRect.left,
                contentRect.top,
                contentRect.right,
                contentRect.bottom);
        moved = false;
    }

    public interface OnReboundEndListener {
        void onReboundBottomComplete();

        void onReboundTopComplete();
    }
}
