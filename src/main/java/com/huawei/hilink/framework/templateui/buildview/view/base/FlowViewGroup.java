/*
 * Lays out children left to right in rows. A new row starts when the next child, with its margins,
 * would not fit in the width inside the padding plus SPACING_TOLERANCE pixels of slack. onMeasure
 * measures each child, counts rows and sums the tallest child of each row to size the group,
 * recording the row count and a row height for callers. onLayout groups the children into rows
 * again from their measured sizes and the actual width, stores them in lineViews and lineHeights,
 * then layoutLines places each row. After layout, the attached ModuleViewLayoutAdapter is told
 * that layout is complete. Only children with MarginLayoutParams take part.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.templateui.buildview.utils.ModuleViewLayoutAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支持流式自适应的ViewGroup容器
 *
 */
public class FlowViewGroup extends ViewGroup {
    /**
     * 换行判断时允许的宽度误差
     */
    public static final int SPACING_TOLERANCE = 5;

    /**
     * Row count from the last measure with a positive width. It is reset to 0 when the width is 0.
     */
    public int maxRowCount;

    // 测量尺寸属性
    public int horizontalPadding;

    public int verticalPadding;

    /**
     * Height, with margins, of the last measured child whose height is positive, not of the
     * tallest one. For example, children of 50 then 40 pixels leave it at 40.
     */
    public int oneRowHeight;

    /**
     * Rows built by the last layout, each a list of children in child order. lineHeights holds the
     * matching row heights at the same index.
     */
    public List<List<View>> lineViews;

    public List<Integer> lineHeights;

    public static final String TAG = "FlowViewGroup";

    public static final int START_INDEX = 0;

    public static final int ROW_STEP = 1;

    public static final int MODE_EXACTLY = MeasureSpec.EXACTLY;

    public static final int ROW_COUNT_MIN = 1;

    /**
     * True when the last measure had a positive width and so measured and grouped the children.
     */
    public boolean availableMeasure;

    public ModuleViewLayoutAdapter layoutAdapter;

    public FlowViewGroup(Context context) {
        this(context, null);
    }

    public FlowViewGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlowViewGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Refreshed at the start of every onMeasure. Layout reads the current padding.
        this.horizontalPadding = getPaddingLeft() + getPaddingRight();
        this.verticalPadding = getPaddingTop() + getPaddingBottom();
        this.maxRowCount = 0;
        this.lineViews = new ArrayList<>(ROW_COUNT_MIN);
        this.lineHeights = new ArrayList<>(ROW_COUNT_MIN);
    }

    /**
     * Places each row's children from the left padding, advancing x by each child's margins plus
     * width, and moves down by that row's height after each row. A child's top is the row top plus
     * its own top margin, so children in a row line up at the top. GONE children are skipped here
     * and get no position.
     */
    public final void layoutLines() {
        MarginLayoutParams marginLayoutParams;
        int x = getPaddingLeft();
        int y2 = getPaddingTop();
        int rowAmount = this.lineViews.size();
        for (int r = 0; r < rowAmount; r++) {
            List<View> lineView = this.lineViews.get(r);

            int hRowHeight = this.lineHeights.get(r);
            int s = lineView.size();
            for (int sCount = 0; sCount < s; sCount++) {
                View child = lineView.get(sCount);
                if (child != null && child.getVisibility() != View.GONE
                        && child.getLayoutParams() instanceof MarginLayoutParams) {
                    marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                    int w = marginLayoutParams.leftMargin + x;
                    int h = marginLayoutParams.topMargin + y2;
                    child.layout(w, h, child.getMeasuredWidth() + w, child.getMeasuredHeight() + h);
                    x = x + marginLayoutParams.leftMargin + child.getMeasuredWidth()
                            + marginLayoutParams.rightMargin;
                }
            }
            x = getPaddingLeft();
            y2 += hRowHeight;
        }
    }

    /**
     * Resets the row count and the row height. Measuring calls it when the width is 0.
     */
    public void clearParams() {
        this.maxRowCount = 0;
        this.oneRowHeight = 0;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public boolean getIsAvailableMeasure() {
        return this.availableMeasure;
    }

    public List<View> getLineViews(int rowNumber) {
        // Returns an empty list for a row number outside the last layout's rows, including
        // negative ones.
        if (this.lineViews == null || this.lineViews.size() <= rowNumber || rowNumber < START_INDEX) {
            return Collections.emptyList();
        } else {
            return this.lineViews.get(rowNumber);
        }
    }

    public int getMaxRowCount() {
        return this.maxRowCount;
    }

    public int getOneRowHeight() {
        return this.oneRowHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清空下,防止重复添加
        this.lineViews.clear();
        this.lineHeights.clear();

        // Wrapping here uses the group's actual width rather than the measure spec.
        int width = getWidth();

        // 当前行的子View
        List<View> lineViews1 = new ArrayList<>(ROW_COUNT_MIN);
        // lineHeight:当前行的高度
        int lineHeight = 0;
        // lineWidth当前行宽度
        int lineWidth = 0;

        int childCount = getChildCount();

        // 对每个child按行分组，lineViews里面是各行，最终再遍历每行上的child进行布局
        for (int i = START_INDEX; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            LayoutParams layoutParams = child.getLayoutParams();
            if (!(layoutParams instanceof MarginLayoutParams)) {
                continue;
            }
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();

            // child获取测量的size
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // For example, with width 300, padding 10 on each side and a row already at 200, a
            // child of 90 including margins makes 290. That exceeds 285, so the child starts a new
            // row.
            if (lineWidth + cWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                    > width + SPACING_TOLERANCE - getPaddingLeft() - getPaddingRight()) {
                // 记录上一行的高度
                lineHeights.add(lineHeight);

                // 记录上一行的子View
                lineViews.add(lineViews1);

                // 新一行的高度从当前child开始计算
                lineHeight = cHeight + marginLayoutParams.topMargin
                        + marginLayoutParams.bottomMargin;

                // 新建下一行的链表
                lineViews1 = new ArrayList<>(ROW_COUNT_MIN);
                lineWidth = 0;
            }

            lineWidth = lineWidth + cWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            lineHeight = Math.max(lineHeight,
                    cHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);
            lineViews1.add(child);
        }
        // 记录最后一行
        lineHeights.add(lineHeight);
        lineViews.add(lineViews1);

        // 按行进行布局
        layoutLines();

        // Runs after layoutLines, so rows and positions are final when the adapter is told.
        if (this.layoutAdapter != null) {
            // 标识布局完成
            this.layoutAdapter.onLayoutComplete();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int globalWidth = 0;
        int globalHeight = 0;
        int rowHeight = 0;
        int rowWidth = 0;
        int maxWidth = 0;
        int rowCount = 0;
        int childCount = getChildCount();
        // The wrap width comes from the spec size whatever its mode. A width of 0 skips child
        // measuring entirely and gives a content height of 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.horizontalPadding = getPaddingLeft() + getPaddingRight();
        this.verticalPadding = getPaddingTop() + getPaddingBottom();
        if (width > 0) {
            this.availableMeasure = true;
            for (int i = START_INDEX; i < childCount; i++) {
                View child = getChildAt(i);
                if (child == null) {
                    continue;
                }
                LayoutParams layoutParams = child.getLayoutParams();
                if (!(layoutParams instanceof MarginLayoutParams)) {
                    continue;
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                if (cHeight > 0) {
                    this.oneRowHeight = cHeight;
                }

                // The first child opens the first row. Later rows are counted when a child wraps.
                if (i == START_INDEX) {
                    rowCount++;
                }
                // This is the same wrap rule as in layout, using the current padding. The first
                // child never wraps here.
                if (i > START_INDEX && rowWidth + cWidth
                        > (width - horizontalPadding + SPACING_TOLERANCE)) {
                    maxWidth = Math.max(maxWidth, rowWidth);
                    // Total height grows by the height of the tallest child of each finished row.
                    globalHeight += rowHeight;
                    rowHeight = cHeight;
                    rowWidth = cWidth;
                    rowCount++;
                } else {
                    rowWidth += cWidth;
                    rowHeight = Math.max(rowHeight, cHeight);
                }
                if (i == childCount - 1) {
                    maxWidth = Math.max(rowWidth, width);
                }
            }
            // Adds the last row, which the loop never closes. For example, rows whose tallest
            // children are 40 and 50 give 90 before padding.
            globalHeight += rowHeight;
            this.maxRowCount = rowCount;
            globalWidth = maxWidth;
        } else {
            this.availableMeasure = false;
            globalHeight = 0;
            clearParams();
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int actualWidth;
        int actualHeight;

        // An exact height spec replaces the content height, padding included. Otherwise the
        // vertical padding is added to it.
        if (heightMode == MODE_EXACTLY) {
            globalHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            globalHeight += verticalPadding;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width spec is used as is. Otherwise the width is the measured content width
        // plus the horizontal padding.
        if (widthMode == MODE_EXACTLY) {
            globalWidth = MeasureSpec.getSize(widthMeasureSpec);
            actualWidth = globalWidth;
            actualHeight = globalHeight;
        } else {
            actualWidth = globalWidth + horizontalPadding;
            actualHeight = globalHeight;
        }
        setMeasuredDimension(actualWidth, actualHeight);
    }

    public void setIsAvailableMeasure(boolean availableMeasure) {
        this.availableMeasure = availableMeasure;
    }

    /**
     * 设置“ModuleViewLayoutAdapter”视图布局适配器
     *
     * @param adapter 视图布局适配器对象
     */
    public void setSizeAdapter(ModuleViewLayoutAdapter adapter) {
        this.layoutAdapter = adapter;
    }

    /**
     * The next measure with a positive width overwrites this value.
     */
    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    /**
     * The next measure overwrites this value if any child has a positive height.
     */
    public void setOneRowHeight(int oneRowHeight) {
        this.oneRowHeight = oneRowHeight;
    }
}
