/*
 * A ScrollView that shows one of three top layouts depending on how far it is scrolled, and tells
 * a listener whether the whole background should be blurred. It also fires a stop callback when a
 * downward drag of more than 300 pixels ends while the view is at the top. Callers supply
 * outTopView, outTopViewHead, the collapse height and the listeners through setters. topViewInner
 * is looked up by id in initViews after each measure. scrollState is written by onScrollChanged
 * and initViews and read by onTouchEvent in speaker mode.
 */
package com.huawei.hilink.framework.fa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.huawei.hilink.framework.fa.R;

/**
 * 总页面外层ScrollView
 */
public class FaOutScrollview extends ScrollView {
    /**
     * Values of scrollState: COLLAPSED once scrollY passes outScrollHeight, SCROLLING between 0
     * and that height, and TOP at exactly 0.
     */
    public static final int STATE_COLLAPSED = 0;

    public static final int STATE_SCROLLING = 1;

    public static final int STATE_TOP = 2;

    /**
     * Minimum downward finger travel in pixels, from down to up, before the stop callback fires.
     * For example, a down at 100 and an up at 450 gives 350, which passes.
     */
    public static final int SCROLL_THRESHOLD = 300;

    /**
     * Scroll offset past which only the head view is shown. It stays 0 until
     * setOutScrollHeightHeight is called, so until then any positive scroll counts as collapsed.
     */
    public int outScrollHeight;

    public RelativeLayout topViewInner;

    public RelativeLayout outTopView;

    public RelativeLayout outTopViewHead;

    public int scrollState;

    /**
     * Y of the last ACTION_DOWN in this view's coordinates. It is set in both touch handlers
     * because a down taken by a child reaches only onInterceptTouchEvent here.
     */
    public float touchDownY;

    public OnScrollStopListener scrollStopListener;

    public OnBlurWholeBackgroundListener blurWholeBackgroundListener;

    public boolean isFaSpeaker;

    public boolean reachedTop;

    public FaOutScrollview(Context context) {
        this(context, null);
    }

    public FaOutScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaOutScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from the constructor and again after every measure, so the inner view is found once the
     * children exist. A call made while the view is at the top also resets scrollState to STATE_TOP.
     */
    public final void initViews() {
        topViewInner = (RelativeLayout) findViewById(R.id.top_view_inner);
        if (getScrollY() == 0) {
            scrollState = STATE_TOP;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // Recording the start point does not intercept the gesture; the result still comes from
        // ScrollView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initViews();
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Set when an over-scroll is clamped at the top and cleared once the view leaves the top.
        // The non-speaker branch of onTouchEvent reads it.
        if (scrollY == 0) {
            reachedTop = true;
        } else {
            reachedTop = false;
        }
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        // Until all three layouts are set or found, scrolling changes no visibility, sends no blur
        // callback and leaves scrollState as it is.
        if (outTopView == null || topViewInner == null || outTopViewHead == null) {
            return;
        }
        boolean isBlurWholeBg = false;

        // 根据滚动距离切换顶部视图的显示
        if (scrollY > outScrollHeight) {
            // With outScrollHeight 200, scrollY 250 shows only the head and asks for a blur,
            // scrollY 120 shows only outTopView, and scrollY 0 shows only the inner view.
            topViewInner.setVisibility(GONE);
            outTopView.setVisibility(GONE);
            outTopViewHead.setVisibility(VISIBLE);
            isBlurWholeBg = true;
        } else if (scrollY > 0) {
            topViewInner.setVisibility(GONE);
            outTopViewHead.setVisibility(GONE);
            outTopView.setVisibility(VISIBLE);
        } else {
            outTopViewHead.setVisibility(GONE);
            outTopView.setVisibility(GONE);
            topViewInner.setVisibility(VISIBLE);
        }

        if (blurWholeBackgroundListener != null) {
            blurWholeBackgroundListener.onBlurWholeBackground(isBlurWholeBg);
        }
        // Uses the same thresholds as the visibility switch, so the state matches the layout that
        // is showing.
        if (scrollY == 0) {
            scrollState = STATE_TOP;
        } else if (scrollY > outScrollHeight) {
            scrollState = STATE_COLLAPSED;
        } else {
            scrollState = STATE_SCROLLING;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float touchUpY = ev.getY();
                // Speaker mode checks scrollState, while the other mode checks reachedTop, which
                // is set only when an over-scroll reports offset zero.
                if (isFaSpeaker) {
                    if (scrollState == STATE_TOP && touchUpY - touchDownY > SCROLL_THRESHOLD) {
                        scrollStopListener.onScrollStop();
                    }
                } else {
                    if (touchUpY - touchDownY > SCROLL_THRESHOLD && reachedTop) {
                        if (scrollStopListener != null) {
                            scrollStopListener.onScrollStop();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The superclass still handles every event, so the callback fires alongside normal
        // scrolling and flinging.
        return super.onTouchEvent(ev);
    }

    public void setOutTopView(RelativeLayout outTopView) {
        this.outTopView = outTopView;
    }

    public void setOutTopViewHead(RelativeLayout outTopViewHead) {
        this.outTopViewHead = outTopViewHead;
    }

    /**
     * The new height takes effect at the next scroll change.
     */
    public void setOutScrollHeightHeight(int outScrollHeight) {
        this.outScrollHeight = outScrollHeight;
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.scrollStopListener = listener;
    }

    public void setOnBlurWholeBackgroundListener(OnBlurWholeBackgroundListener listener) {
        this.blurWholeBackgroundListener = listener;
    }

    /**
     * Chooses which top check onTouchEvent uses when the finger lifts.
     */
    public void setIsFaSpeaker(boolean isFaSpeaker) {
        this.isFaSpeaker = isFaSpeaker;
    }

    /**
     * OnScrollStopListener
     */
    public interface OnScrollStopListener {
        void onScrollStop();
    }

    /**
     * OnBlurWholeBackgroundListener
     */
    public interface OnBlurWholeBackgroundListener {
        void onBlurWholeBackground(boolean isBlur);
    }
}
