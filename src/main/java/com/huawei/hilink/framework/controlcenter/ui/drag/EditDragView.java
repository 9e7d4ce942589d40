/*
 * Hosts a DragViewHelper and, once a drag view is set, routes this layout's touches to it while
 * dragging is enabled.
 */
package com.huawei.hilink.framework.controlcenter.ui.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class EditDragView extends LinearLayout {
    public DragViewHelper mDragViewHelper;

    /**
     * When false, touches are still consumed but not processed.
     */
    public boolean mIsDrag = true;

    public EditDragView(Context context) {
        this(context, null);
    }

    public EditDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragViewHelper = DragViewHelper.create(getContext());
    }

    public DragViewHelper getDragViewHelper() {
        return mDragViewHelper;
    }

    public void setCallback(DragViewHelper.Callback cb) {
        if (null == mDragViewHelper) {
            return;
        }
        mDragViewHelper.setCallback(cb);
    }

    public void setDragView(ViewGroup view) {
        if (null != mDragViewHelper) {
            mDragViewHelper.setDragView(view);
            // The listener is installed only here, so no touch handling happens before a drag view
            // is set.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mIsDrag) {
                        mDragViewHelper.processTouchEvent(event);
                    }
                    // Always consuming the event keeps this layout's own onTouchEvent from
                    // running, even when dragging is off.
                    return true;
                }
            });
        }
    }

    public void setDragViewAt(int top, float speedY) {
        if (null == mDragViewHelper) {
            return;
        }
        // The speed is passed through and truncated to int inside the helper.
        mDragViewHelper.settleDragViewAt(top, speedY);
    }

    public void setIsDrag(boolean isDrag) {
        mIsDrag = isDrag;
    }
}
