/*
 * A ViewGroup that wraps its children left to right into rows, starting a new row when the next
 * child's width plus horizontal margins would exceed the width left after padding. onMeasure
 * measures each visible child, adds the height of the tallest child in each row, and records a row
 * count and a row height that callers can read. onLayout then regroups the children into rows from
 * their measured sizes, and layoutChildren places them row by row. Children that are GONE or lack
 * MarginLayoutParams are skipped in all three passes and are never positioned.
 */
package com.huawei.hilink.framework.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 *
 */
@SuppressLint("NewApi")
public class FlowViewGroup extends ViewGroup {
    public static final String TAG = "FlowViewGroup";

    /**
     * Used as the zero value for counters, sizes and the reset state.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_ONE = 1;

    public static final int ROW_COUNT_INIT = 1;

    /**
     * Has the same value as MeasureSpec.EXACTLY and is compared against the mode taken from a
     * measure spec.
     */
    public static final int MEASURE_EXACTLY = 1 << 30;

    /**
     * Number of rows found by the last onMeasure that had a positive width; 0 after a zero-width
     * pass.
     */
    public int maxRowCount;

    /**
     * Height plus vertical margins of the last visible child with a positive measured height, not
     * of the tallest child.
     */
    public int oneRowHeight;

    /**
     * True when the last onMeasure received a positive width; the value is overwritten on every
     * measure pass.
     */
    public boolean isAvailableMeasure;

    /**
     * 水平方向上的Padding
     */
    public int paddingHorizontal;

    /**
     * 垂直方向上的Padding
     */
    public int paddingVertical;

    /**
     * Parallel to rows: entry i is the height of row i, including vertical margins. Both lists are
     * rebuilt in each onLayout.
     */
    public List<Integer> rowHeights;

    public List<List<View>> rows;

    public FlowViewGroup(Context context) {
        this(context, null);
    }

    public FlowViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 当前View设置的Padding
        paddingHorizontal = getPaddingLeft() + getPaddingRight();
        // Refreshed at the start of every onMeasure. onLayout and layoutChildren read the
        // current padding.
        paddingVertical = getPaddingTop() + getPaddingBottom();

        maxRowCount = 0;

        rows = new ArrayList<>(10);
        rowHeights = new ArrayList<>(10);
    }

    /**
     * Margins are read from every child, so children inflated from XML get MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public boolean getIsAvailableMeasure() {
        return isAvailableMeasure;
    }

    public int getMaxRowCount() {
        return maxRowCount;
    }

    public int getOneRowHeight() {
        return oneRowHeight;
    }

    public void setIsAvailableMeasure(boolean isAvailableMeasure) {
        this.isAvailableMeasure = isAvailableMeasure;
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    public void setOneRowHeight(int oneRowHeight) {
        this.oneRowHeight = oneRowHeight;
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The row limit is the current width minus padding. The final row is always appended, so with
     * no visible children there is one empty row of height 0.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();

        // 当前ViewGroup的宽
        final int width = getWidth();

        // 当前行的宽、高
        int lineWidth = 0;
        int lineHeight = 0;

        // 一行的View集合
        List<View> views = new ArrayList<>(10);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }

            // 如果View为GONE
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!(child.getLayoutParams() instanceof MarginLayoutParams)) {
                continue;
            }

            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wraps when this child, with its margins, would extend the current row past the
            // content width; the finished row and its height are stored before starting the new
            // one.
            if (childWidth + lineWidth + params.leftMargin + params.rightMargin > width - getPaddingLeft()
                    - getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(views);

                // 开启新的一行
                // 考虑marginTop、marginBottom
                lineHeight = childHeight + params.topMargin + params.bottomMargin;
                lineWidth = 0;
                views = new ArrayList<>(10);
            }

            lineWidth += childWidth + params.leftMargin + params.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
            views.add(child);
        }

        rowHeights.add(lineHeight);
        rows.add(views);

        // Must run after rows and rowHeights are filled, since it only reads them.
        layoutChildren();
    }

    /**
     * Worked example: width 300 with 20 horizontal padding leaves 280. Children measuring 120x40,
     * 120x50 and 100x30 (margins included) fill the first row to 240 wide and 50 tall. The third
     * child would reach 340, so it starts row 2. The result is 2 rows, a widest row of 240 and a
     * height of 50 + 30 = 80. Without an exact width spec, the measured width is 240 + 20.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        paddingHorizontal = getPaddingLeft() + getPaddingRight();
        paddingVertical = getPaddingTop() + getPaddingBottom();

        // 当前ViewGroup的宽的Mode
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 当前ViewGroup的宽的建议值
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 当前ViewGroup的高的Mode
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 当前ViewGroup的高的建议值
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 行数、行宽、行高
        int lineRowCount = MODE_NONE;
        int lineRowWidth = MODE_NONE;
        int lineRowHeight = MODE_NONE;

        // 当前ViewGroup宽、高
        int maxLinesRowWidth = MODE_NONE;
        int maxLinesRowHeight = MODE_NONE;

        // 当前ViewGroup计算出的宽、高
        int width;
        int height = MODE_NONE;

        if (widthSize > MODE_NONE) {
            isAvailableMeasure = true;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }

                // 如果View为GONE
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (!(child.getLayoutParams() instanceof MarginLayoutParams)) {
                    continue;
                }
                // 测量当前View的宽、高
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

                // 得到当前View的子View的宽、高，还有他的Margin值
                int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

                if (childHeight > MODE_NONE) {
                    oneRowHeight = childHeight;
                }

                // The first child never triggers a wrap, so a first child wider than the available
                // width stays on row 1.
                boolean isFirstChild = lineRowCount == MODE_NONE;
                if (isFirstChild) {
                    lineRowCount = ROW_COUNT_INIT;
                }

                // Total height grows by the height of the tallest child in each finished row; the
                // last row is added after the loop.
                if (!isFirstChild && lineRowWidth + childWidth > widthSize - paddingHorizontal) {
                    maxLinesRowWidth = Math.max(maxLinesRowWidth, lineRowWidth);
                    maxLinesRowHeight += lineRowHeight;
                    lineRowCount++;
                    // 新的一行从当前View开始
                    lineRowWidth = childWidth;
                    lineRowHeight = childHeight;
                } else {
                    lineRowWidth += childWidth;
                    lineRowHeight = Math.max(lineRowHeight, childHeight);
                }
                if (i == childCount - 1) {
                    maxLinesRowWidth = Math.max(lineRowWidth, maxLinesRowWidth);
                }
            }

            maxLinesRowWidth = Math.max(lineRowWidth, maxLinesRowWidth);
            maxRowCount = lineRowCount;
            // Adds the last, unfinished row's height to the finished rows.
            height = maxLinesRowHeight + lineRowHeight;
        } else {
            // A zero width spec skips child measurement; the content height stays 0 and the row
            // data is reset.
            isAvailableMeasure = false;
            clearParams();
        }

        // Only an exact spec uses the given size; other modes use the widest row or the summed row
        // heights plus padding.
        width = widthMode == MEASURE_EXACTLY ? widthSize : maxLinesRowWidth + paddingHorizontal;
        height = heightMode == MEASURE_EXACTLY ? heightSize : height + paddingVertical;

        setMeasuredDimension(width, height);
    }

    /**
     * Resets the values callers read after a measure pass without usable width.
     */
    public void clearParams() {
        maxRowCount = MODE_NONE;
        oneRowHeight = MODE_NONE;
    }

    /**
     * 设置子元素的位置
     */
    public final void layoutChildren() {
        int curL = getPaddingLeft();
        int curT = getPaddingTop();

        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            List<View> views = rows.get(i);
            int lineHeight = rowHeights.get(i);

            for (int j = 0; j < views.size(); j++) {
                View child = views.get(j);
                if (child == null) {
                    continue;
                }

                // 如果View为GONE
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (!(child.getLayoutParams() instanceof MarginLayoutParams)) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int l = curL + lp.leftMargin;
                int t = curT + lp.topMargin;
                int r = l + child.getMeasuredWidth();
                int b = t + child.getMeasuredHeight();

                child.layout(l, t, r, b);

                curL += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each new row restarts at the left padding.
            curL = getPaddingLeft();
            curT += lineHeight;
        }
    }
}
