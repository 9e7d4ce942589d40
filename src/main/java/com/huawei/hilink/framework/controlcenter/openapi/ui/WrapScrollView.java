/*
 * Lets a list in a bottom sheet scroll before the sheet itself reacts to a drag. The sheet
 * listener is looked up again from the AiLifeManager singleton on each event, so the field only
 * holds the latest lookup. When intercepting, the sheet's touch handling is turned off while the
 * content can still scroll up and turned on once it is at the top. It is turned back on when a
 * gesture ends or is cancelled.
 */
package com.huawei.hilink.framework.controlcenter.openapi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.openapi.listener.BottomSheetListener;

/**
 * 根据列表能否向上滚动，控制底部滑动窗口是否响应触摸
 *
 */
public class WrapScrollView extends NestedScrollView {
    /**
     * 方向
     */
    private static final int DIRECTION = -1;

    /**
     * 底部滑动窗口的监听
     */
    private BottomSheetListener mListener;

    public WrapScrollView(Context context) {
        super(context);
    }

    public WrapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // canScrollVertically(-1) is true while the content is scrolled away from its top; for
        // example, at scroll offset 0 it is false, so the sheet takes the drag.
        boolean canScrollVertically = canScrollVertically(DIRECTION);

        mListener = AiLifeManager.getInstance().getBottomSheetListener();
        if (mListener != null) {
            mListener.setTouchEnabled(!canScrollVertically);
        }

        if (ev == null) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev != null) {
            final int action = ev.getAction();
            switch (action) {
                // At the end of any gesture the sheet becomes draggable again, so a disable set
                // during the scroll does not remain.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mListener = AiLifeManager.getInstance().getBottomSheetListener();
                    if (mListener != null) {
                        mListener.setTouchEnabled(true);
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
