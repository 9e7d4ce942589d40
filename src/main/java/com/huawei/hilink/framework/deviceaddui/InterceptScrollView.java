/*
 * Lets a vertical drag take the touch stream away from child views. The raw position of each
 * ACTION_DOWN is stored, and any ACTION_MOVE whose vertical distance from it exceeds the system
 * touch slop is intercepted. Every other event is left to NestedScrollView's own decision.
 */
package com.huawei.hilink.framework.deviceaddui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;

/**
 * 可阻止子类滑动的ScrollView
 */
public class InterceptScrollView extends NestedScrollView {
    public final int touchSlop; // 系统判定为产生滑动事件的最小距离
    public int downX; // 当用户触摸屏幕时，首次接触的横坐标
    public int downY; // 当用户触摸屏幕时，首次接触的纵坐标

    public InterceptScrollView(@NonNull Context context) {
        this(context, null);
    }

    public InterceptScrollView(@NonNull Context pContext, AttributeSet pAttributeSet) {
        this(pContext, pAttributeSet, 0);
    }

    public InterceptScrollView(@NonNull Context pContext, AttributeSet pAttributeSet, int pDefStyle) {
        super(pContext, pAttributeSet, pDefStyle);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(pContext);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = (int) ev.getRawX();
                this.downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // 判断是否滑动
                int moveY = (int) ev.getRawY();
                // Raw screen coordinates keep the distance independent of scrolling. For example,
                // with a slop of 8 and a down at y=100, a move to y=109 is intercepted (9 > 8) but
                // a move to y=108 is not.
                if (Math.abs(moveY - this.downY) > this.touchSlop) {
                    // Returning true hands the rest of the gesture to this view and cancels it for
                    // the child.
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
