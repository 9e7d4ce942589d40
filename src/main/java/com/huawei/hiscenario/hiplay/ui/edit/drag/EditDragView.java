/*
 * A LinearLayout that hands its touch events to a DragViewHelper once a drag container is set. A
 * flag can pause that forwarding without removing the listener.
 */
package com.huawei.hiscenario.hiplay.ui.edit.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hiscenario.hiplay.ui.edit.helper.DragViewHelper;

public class EditDragView extends LinearLayout {
    /**
     * Created in the three-argument constructor, which the other two constructors chain to, so
     * every construction path sets it.
     */
    private DragViewHelper mDragViewHelper;

    /**
     * Starts true, so events are forwarded as soon as setDragView installs the listener, until
     * setIsDrag(false) is called.
     */
    private boolean mIsDrag = true;

    public EditDragView(Context context) {
        this(context, null);
    }

    public EditDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragViewHelper = DragViewHelper.create(getContext());
    }

    public DragViewHelper getDragViewHelper() {
        return mDragViewHelper;
    }

    public void setCallback(DragViewHelper.Callback callback) {
        if (mDragViewHelper == null) {
            return;
        }
        mDragViewHelper.setCallback(callback);
    }

    public void setDragView(ViewGroup dragView) {
        if (mDragViewHelper != null) {
            mDragViewHelper.setDragView(dragView);
            // The listener is installed only when a helper exists. It returns true for every
            // event, so this view consumes all touches even while forwarding is switched off.
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mIsDrag) {
                        mDragViewHelper.processTouchEvent(event);
                    }

                    return true;
                }
            });
        }
    }

    public void setDragViewAt(int position, float yOffset) {
        if (mDragViewHelper == null) {
            return;
        }
        mDragViewHelper.settleDragViewAt(position, yOffset);
    }

    public void setIsDrag(boolean isDrag) {
        mIsDrag = isDrag;
    }
}
