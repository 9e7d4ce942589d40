/*
 * A LinearLayout that owns a DragViewHelper and drives it only through a touch listener installed
 * by setDragView. The listener passes each event to the helper while dragEnabled is true and
 * returns true even when dragging is off, so the view consumes every touch. setCallback and
 * setDragViewAt forward to the helper, and setDragViewAt starts a settle.
 */
package com.huawei.hilink.framework.plugin.ui.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * EditDragView 自定义控件。此控件不使用onInterceptTouchEvent 和 onTouchEvent来监听触摸事件，仅使用setOnTouchListener 来监听触摸事件。
 */
public class EditDragView extends LinearLayout {
    public DragViewHelper dragViewHelper;

    public boolean dragEnabled = true;

    public EditDragView(Context context) {
        this(context, null);
    }

    public EditDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // create throws InvalidParameterException for a null context, so the helper is non-null
        // after construction.
        dragViewHelper = DragViewHelper.create(getContext());
    }

    public static boolean isDragEnabled(EditDragView view) {
        return view.dragEnabled;
    }

    public static DragViewHelper dragViewHelperOf(EditDragView view) {
        return view.dragViewHelper;
    }

    public DragViewHelper getDragViewHelper() {
        return dragViewHelper;
    }

    public void setCallback(DragViewHelper.Callback callback) {
        if (dragViewHelper == null) {
            return;
        }
        dragViewHelper.setCallback(callback);
    }

    public void setDragView(ViewGroup viewGroup) {
        if (dragViewHelper == null) {
            return;
        }
        dragViewHelper.setDragView(viewGroup);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isDragEnabled(EditDragView.this)) {
                    dragViewHelper.onTouchEvent(event);
                }
                return true;
            }
        });
    }

    /**
     * dragViewOffset is truncated to int and used as the settle velocity; the slide starts from
     * the helper's shouldTop.
     */
    public void setDragViewAt(int desPoint, float dragViewOffset) {
        if (dragViewHelper == null) {
            return;
        }
        dragViewHelper.slideTo(desPoint, dragViewOffset);
    }

    public void setIsDrag(boolean isDrag) {
        dragEnabled = isDrag;
    }
}
