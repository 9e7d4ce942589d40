/*
 * Wraps a ScrollView to swap two top bars by scroll offset, report whether the whole background
 * should be blurred, and report a downward drag that ends at the top. onScrollChanged compares the
 * offset with outScrollHeight: past it the head bar is shown and blur is requested, between 0 and
 * it the other bar is shown, and at 0 both are hidden. It also sets scrollState. On release, the
 * stop listener is called when the finger moved down more than SCROLL_STOP_DISTANCE pixels while
 * the view was at the top. Until both bars are set, onScrollChanged returns early, so neither blur
 * nor scrollState is updated.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 外层的Scrollview,提供滚动停止和整个背景高斯模糊的监听
 *
 */
public class FaOutScrollview extends ScrollView {
    public RelativeLayout outTopView;

    public RelativeLayout outTopViewHead;

    public OnScrollStopListener scrollStopListener;

    public OnBlurWholeBackgroundListener blurListener;

    /**
     * Y of the last ACTION_DOWN. It is recorded in both intercept and touch handling, so a drag
     * that starts on a child is still measured.
     */
    public float touchDownY;

    /**
     * Offset in pixels past which the head bar replaces the other bar and blur is requested. It is
     * 0 until set, in which case any positive offset counts as past it.
     */
    public int outScrollHeight;

    public boolean reachedTop;

    public boolean isFaSpeaker;

    /**
     * The value is one of the STATE_ constants. It is reset to STATE_TOP at construction and after
     * a measure made while the view is at the top.
     */
    public int scrollState;

    public static final int STATE_SCROLLED_PAST = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_TOP = 2;
    /**
     * A release must be more than this many pixels below the down point to count. For example,
     * down at 100 and up at 450 gives 350, which counts.
     */
    public static final int SCROLL_STOP_DISTANCE = 300;

    public FaOutScrollview(Context context) {
        this(context, null);
    }

    public FaOutScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaOutScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetScrollState();
    }

    public final void resetScrollState() {
        // Only ever moves the state to top. At a non-zero offset the state is left as the last
        // scroll change set it.
        if (getScrollY() == 0) {
            scrollState = STATE_TOP;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A measure pass made while the view is at the top resets the state to top.
        resetScrollState();
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Set when an over-scroll is clamped at the top and cleared once the view leaves the top.
        if (scrollY == 0) {
            reachedTop = true;
        } else {
            reachedTop = false;
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (outTopView == null || outTopViewHead == null) {
            return;
        }
        boolean isBlur = false;
        if (y > outScrollHeight) {
            outTopView.setVisibility(View.GONE);
            outTopViewHead.setVisibility(View.VISIBLE);
            isBlur = true;
        } else {
            outTopViewHead.setVisibility(View.GONE);
            if (y > 0) {
                outTopView.setVisibility(View.VISIBLE);
            } else {
                outTopView.setVisibility(View.GONE);
            }
        }

        if (blurListener != null) {
            blurListener.onBlurWholeBackground(isBlur);
        }

        // For example, with outScrollHeight 200, y 150 is middle and y 250 is scrolled past.
        if (y == 0) {
            scrollState = STATE_TOP;
        } else if (y > outScrollHeight) {
            scrollState = STATE_SCROLLED_PAST;
        } else {
            scrollState = STATE_MIDDLE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // distanceY holds the release position, not a distance. The drag length is its
                // difference from touchDownY, positive when the finger moved down.
                float distanceY = event.getY();
                // The speaker case judges "at the top" by scrollState, the other case by
                // reachedTop from onOverScrolled.
                if (isFaSpeaker) {
                    if (scrollState == STATE_TOP
                            && (distanceY - touchDownY) > SCROLL_STOP_DISTANCE) {
                        scrollStopListener.onScrollStop();
                    }
                } else if ((distanceY - touchDownY) > SCROLL_STOP_DISTANCE && reachedTop) {
                    if (scrollStopListener != null) {
                        scrollStopListener.onScrollStop();
                    }
                }
                break;
            default:
                break;
        }

        // The event is always passed on, so the drag still scrolls the view after a stop is
        // reported.
        return super.onTouchEvent(event);
    }

    public void setIsFaSpeaker(boolean isSpeaker) {
        this.isFaSpeaker = isSpeaker;
    }

    public void setOnBlurWholeBackgroundListener(OnBlurWholeBackgroundListener listener) {
        blurListener = listener;
    }

    public void setOnScrollStopListener(OnScrollStopListener onScrollStopListener) {
        scrollStopListener = onScrollStopListener;
    }

    public void setOutScrollHeightHeight(int outScrollHeightHeight) {
        this.outScrollHeight = outScrollHeightHeight;
    }

    public void setOutTopView(RelativeLayout outTopView) {
        this.outTopView = outTopView;
    }

    public void setOutTopViewHead(RelativeLayout outTopViewHead) {
        this.outTopViewHead = outTopViewHead;
    }

    public interface OnScrollStopListener {
        void onScrollStop();
    }

    public interface OnBlurWholeBackgroundListener {
        void onBlurWholeBackground(boolean blur);
    }
}
