/*
 * A FrameLayout that holds at most one child and turns off child and padding clipping on itself,
 * and on its direct parent once attached, so the child can draw past these bounds. After each
 * child draws normally, a child that implements OutLineCallback also gets onParentDraw on the
 * parent's canvas. That canvas is shifted to the child's top-left corner, so the child draws in
 * its own coordinates while reaching outside its area.
 */
package com.huawei.uikit.hwcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Container that lets its child draw outside its bounds and
 * provides the onParentDraw callback of {@link OutLineCallback}.
 */
public class HwOutLineLayout extends FrameLayout {
    public HwOutLineLayout(@NonNull Context context) {
        this(context, null);
    }

    public HwOutLineLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwOutLineLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping is turned off in the constructor so every inflation path gets it; the parent's
        // clipping has to wait for attachment because no parent exists yet.
        disableClipping();
    }

    private void disableClipping() {
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void disableParentClipping(final ViewParent parent) {
        if (parent == null) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(false);
        }
    }

    // Only a single child is accepted; further children are ignored.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            return;
        }
        super.addView(child, index, params);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (canvas == null || child == null) {
            return false;
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child instanceof OutLineCallback) {
            // Save and restore bracket the translate so the offset does not carry over into the
            // drawing of later children.
            canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            ((OutLineCallback) child).onParentDraw(canvas);
            canvas.restore();
        }
        return more;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the direct parent is changed; higher ancestors keep their clipping and may still
        // cut off drawing.
        disableParentClipping(getParent());
    }

    /**
     * Callback interface to an OutLineLayout's subclass of View.
     */
    public interface OutLineCallback {

        /**
         * Called from an OutLineLayout's overridden ViewGroup#drawChild.
         *
         * @param canvas parentView draw canvas
         */
        void onParentDraw(Canvas canvas);
    }
}
