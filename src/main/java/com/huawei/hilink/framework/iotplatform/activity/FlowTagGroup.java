/*
 * Arranges child views as wrapping tags: onMeasure walks the visible children in order, breaks
 * them into rows that fit the content width, and records each row's height. onLayout then walks
 * them again with the same break test and uses the recorded heights to move down a row. Layout
 * therefore depends on a measure pass over the same children at the same width. Children must
 * carry MarginLayoutParams, because both passes cast to that type to add margins.
 */
package com.huawei.hilink.framework.iotplatform.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out as tags, left to right, and starts a new row when the next tag no longer
 * fits the width. Child margins are kept. The row list of the last layout pass is kept until
 * clearParams or the next measure.
 */
public class FlowTagGroup extends ViewGroup {
    /**
     * Row heights from the last measure, margins included, in row order. onLayout reads this list,
     * so it must come from a measure of the current children.
     */
    private final List<Integer> rowHeights = new ArrayList<>();

    public FlowTagGroup(Context context) {
        super(context);
    }

    public FlowTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forgets the rows of the last layout pass, before the tags are rebuilt.
     */
    public void clearParams() {
        rowHeights.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so every visible tag stays in a single row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
            : widthSize - getPaddingLeft() - getPaddingRight();
        rowHeights.clear();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full spec with no used width, so a tag's size
            // does not depend on where it lands in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // lineWidth > 0 lets a tag wider than the limit sit alone in a row instead of opening
            // an empty one. Example: limit 200, tags 120 and 100 wide: 120 + 100 = 220 > 200, so
            // row 0 closes at 120 and the 100 tag starts row 1.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                rowHeights.add(lineHeight);
                totalHeight += lineHeight;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Closes the last row. With no visible children no row is added and the content height
        // stays 0.
        if (lineWidth > 0) {
            rowHeights.add(lineHeight);
            totalHeight += lineHeight;
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // EXACTLY takes the given width. Otherwise the widest row plus padding is used, and under
        // AT_MOST it is capped at the given size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
            : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize fits the summed row heights plus padding to the parent's height spec.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // maxRight is the content's right edge in this view's own coordinates, so the break test
        // below matches the measure's maxWidth when the laid-out width equals the measured one.
        int maxRight = right - left - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            // The same break rule as in onMeasure, tested on x: x past the left padding means the
            // row already holds a tag.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                // A row index past the recorded list moves down by 0, so extra breaks stack tags
                // on the last row instead of throwing.
                y += row < rowHeights.size() ? rowHeights.get(row) : 0;
                row++;
                x = getPaddingLeft();
            }
            // Margins offset the child inside its slot, and each tag is aligned to its row's top.
            int childLeft = x + params.leftMargin;
            int childTop = y + params.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                childTop + child.getMeasuredHeight());
            x += childWidth;
        }
    }

    /**
     * Rejects params without margins, which onMeasure and onLayout could not cast.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap_content in both directions and zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        // Converts params from another layout type, keeping their width and height, so the cast in
        // the passes holds.
        return new MarginLayoutParams(params);
    }
}
