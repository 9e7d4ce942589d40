/*
 * Lays out child views in a grid with a configurable column count and can draw thin vertical
 * dividers between the columns. onMeasure records the width, child count, row count and a single
 * row height taken from the first child, then sizes the view from those values and the configured
 * margins. onLayout derives the cell width and divider limit from that state and centres each
 * child in its cell. onDraw reuses the same state, so it depends on measure and layout having run
 * first. Unless alignLeft is set, the children of the last row are centred as a group.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;

import unnamed.LinearMath;
import unnamed.MathUtils;

/**
 * 类似GridLayout画各个子View之间的分隔线
 *
 */
public class CustomViewGroup extends ViewGroup
{
    public static final String LOG_TAG = CustomViewGroup.class.getSimpleName();

    /**
     * Divisor used to halve widths when centring a child or the leftover space of the last row.
     */
    public static final float DEFAULT_SCALE = 2.0f;

    /**
     * Serves both as the half-cell offset to a cell's centre and as the default divider stroke
     * width in dp.
     */
    public static final float HALF_OFFSET = 0.5f;

    public static final int DEFAULT_COLUMN_COUNT = 4;

    public static final int DEFAULT_MARGIN = 0;

    public static final int DEFAULT_PADDING = 0;

    public static final float DEFAULT_WEIGHT = 1;

    // 分割线颜色，格式：0x1A000000，前两位格式表示透明度
    public static final int DEFAULT_LINE_COLOR = 0x1a000000;

    public static final int DEFAULT_SPAN = 1;

    public static final int DEFAULT_ROW_COUNT = 1;

    // 最大透明度
    public static final int MAX_ALPHA = 255;

    // 最小计数
    public static final int MIN_COUNT = 1;

    // 列数无效时按一行处理
    public static final int COLUMN_AUTO = -1;

    public Paint linePaint;

    /**
     * False by default, so onDraw draws nothing until setBoundaryLineVisible(true) is called.
     */
    public boolean boundaryLineVisible;

    public int columnCount;

    public int rowCount;

    /**
     * viewWidth, childCount, rowCount and childHeight are written in onMeasure and read by
     * onLayout and the drawing methods.
     */
    public int viewWidth;

    public int viewHeight;

    public int childCount;

    public int childHeight;

    /**
     * Set in onLayout; drawDivider skips any divider whose computed index exceeds it.
     */
    public int maxLineIndex;

    public float cellWidth;

    public float childMarginTop;

    public float childMarginBottom;

    public float childMarginEachOther;

    public float lineStrokeWidth;

    /**
     * When false, the last row is centred rather than starting at the left edge.
     */
    public boolean alignLeft = false;

    /**
     * 画各个子View之间的分隔线
     *
     * @param context 上下文
     */
    public CustomViewGroup(Context context)
    {
        this(context, null);
    }

    /**
     * 画各个子View之间的分隔线
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public CustomViewGroup(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 画各个子View之间的分隔线
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyleAttr 样式
     */
    public CustomViewGroup(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Every constructor reaches this call, which reads the styled attributes and creates the
        // divider paint.
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Draws the vertical line on the left edge of column columnIndex + 1 in row rowIndex; both
     * indices are 1-based.
     */
    public final void drawDivider(Canvas canvas, int rowIndex, int columnIndex)
    {
        float stopX;
        // 不画最后一个
        int scaleOffset = LinearMath.scaleOffset(columnCount, DEFAULT_ROW_COUNT, rowIndex - 1, columnIndex);
        // Dividers past the last child are skipped, so an incomplete row gets no line after its
        // final child.
        if (scaleOffset > maxLineIndex)
        {
            return;
        }
        // 最后一行没布满,修改分割线长度
        if (rowIndex == rowCount && !alignLeft)
        {
            int lastRowChildCount = getLastRowChildCount();
            if (lastRowChildCount == 0)
            {
                return;
            }
            // With viewWidth 400 and 2 children in the last row, the divider at columnIndex 1
            // lands at 400 / 2 * 1 = 200, between the two centred children.
            stopX = ObjectConvertUtil.floatToInt(viewWidth * DEFAULT_WEIGHT / lastRowChildCount * columnIndex);
        }
        else
        {
            stopX = ObjectConvertUtil.floatToInt(cellWidth * columnIndex);
        }
        float childViewMarginTop = childMarginTop;
        // Uses the same vertical formula as onLayout, so the line spans the height of that row's
        // children.
        int startY = ObjectConvertUtil.floatToInt(((rowIndex - 1) * (childHeight + childMarginEachOther))
                + childViewMarginTop);
        int stopY = startY + childHeight;
        // Shortened by one pixel at each end so the line stays inside the row.
        canvas.drawLine(stopX, startY + 1, stopX, stopY - 1, linePaint);
    }

    public final void drawDividers(Canvas canvas)
    {
        for (int rowIndex = 1; rowIndex <= rowCount; rowIndex++)
        {
            // Starts at column 1 and stops before columnCount, so no line is drawn on the outer
            // left or right edge.
            for (int columnIndex = DEFAULT_SPAN; columnIndex < columnCount; columnIndex++)
            {
                drawDivider(canvas, rowIndex, columnIndex);
            }
        }
    }

    private int getLastRowChildCount()
    {
        // With 6 children, 4 columns and 2 rows this gives 6 - 1 * 4 = 2.
        return childCount - (rowCount - 1) * columnCount;
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // With no context nothing is read and no paint is created.
        if (context == null)
        {
            return;
        }
        Resources.Theme theme = context.getTheme();
        // Default style resource is 0 (DEFAULT_MARGIN), so only the attributes and the theme
        // supply values.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.CustomViewGroup, defStyleAttr,
                DEFAULT_MARGIN);
        try
        {
            // Missing attributes fall back to a 0.5 dp stroke, 4 columns and margins of 0 dp.
            lineStrokeWidth = typedArray.getDimension(R.styleable.CustomViewGroup_linePaintStrokeWidth,
                    DensityUtilsBase.dipToPx(getContext(), HALF_OFFSET));
            columnCount = typedArray.getInteger(R.styleable.CustomViewGroup_column, DEFAULT_COLUMN_COUNT);
            childMarginTop = typedArray.getDimension(R.styleable.CustomViewGroup_childViewMarginTop,
                    DensityUtilsBase.dipToPx(getContext(), DEFAULT_PADDING));
            childMarginBottom = typedArray.getDimension(R.styleable.CustomViewGroup_childViewMarginBottom,
                    DensityUtilsBase.dipToPx(getContext(), DEFAULT_PADDING));
            childMarginEachOther = typedArray.getDimension(R.styleable.CustomViewGroup_childViewMarginEachOther,
                    DensityUtilsBase.dipToPx(getContext(), DEFAULT_PADDING));
        }
        catch (UnsupportedOperationException | Resources.NotFoundException e)
        {
            Log.error(true, LOG_TAG, "get UnsupportedOperationException or NotFoundException");
        }
        finally
        {
            // Recycled in finally so the TypedArray is released even when reading fails.
            typedArray.recycle();
        }
        // A ViewGroup skips onDraw by default; clearing this flag lets the dividers be drawn.
        setWillNotDraw(false);
        // Runs after the attributes are read so the paint takes the styled stroke width.
        initPaint();
    }

    public final void initPaint()
    {
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(DEFAULT_LINE_COLOR);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (boundaryLineVisible)
        {
            drawDividers(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // With rowCount 2, 4 columns and 6 children: 1 * 3 + 2 - 1 = 4.
        maxLineIndex = (rowCount - 1) * (columnCount - 1) + getLastRowChildCount()
                - 1;
        // Guards the division when the column count is zero.
        if (columnCount != 0)
        {
            cellWidth = (float) (viewWidth / 1.0 / columnCount);
        }
        else
        {
            cellWidth = viewWidth;
        }

        for (int rowIndex = 1; rowIndex <= rowCount; rowIndex++)
        {
            for (int columnIndex = 1; columnIndex <= columnCount; columnIndex++)
            {
                // Children are placed row by row: with 4 columns, row 2 column 1 maps to index 4.
                int index = columnIndex - 1 + columnCount * (rowIndex - 1);
                // Cells past the last child in an incomplete row are left empty.
                if (index >= childCount)
                {
                    continue;
                }
                View childView = getChildAt(index);
                int currentViewWidth = childView.getMeasuredWidth();
                // Centres the child in its cell: cellWidth 100 and child width 60 in column 2 give
                // 100 * 1.5 - 30 = 120.
                int childStartX = ObjectConvertUtil.floatToInt(cellWidth * (columnIndex
                        - HALF_OFFSET) - currentViewWidth / DEFAULT_SCALE);
                int lastChildCount = childCount - (rowIndex - 1) * columnCount;
                if (rowIndex == rowCount && !alignLeft)
                {
                    // Shifts the last row right by half the unused width: 2 children in 4 columns
                    // of 100 add (400 - 200) / 2 = 100, so the column-1 child starts at 120.
                    childStartX = ObjectConvertUtil.floatToInt(cellWidth * (columnIndex - HALF_OFFSET)
                            - currentViewWidth / DEFAULT_SCALE + (viewWidth - lastChildCount * cellWidth) / DEFAULT_SCALE);
                }
                float childViewMarginTop = childMarginTop;

                // Row top is the top margin plus the heights and gaps of all earlier rows.
                int startY = ObjectConvertUtil
                        .floatToInt(((rowIndex - 1) * 1.0f * (childHeight + childMarginEachOther)
                                + childViewMarginTop));
                int childStopX = childStartX + currentViewWidth;
                int childStopY = startY + childHeight;
                childView.layout(childStartX, startY, childStopX, childStopY);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Width is taken from the spec size whatever the mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured first because their measured height sets the row height below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        childCount = getChildCount();
        if (childCount > 0)
        {
            // A column count of COLUMN_AUTO or 0 puts everything in one row.
            if (columnCount != COLUMN_AUTO && columnCount != 0)
            {
                rowCount = MathUtils.scaleOffset(childCount, MIN_COUNT, columnCount, DEFAULT_ROW_COUNT);
            }
            else
            {
                rowCount = DEFAULT_ROW_COUNT;
            }
            // All rows use the first child's measured height.
            childHeight = getChildAt(0).getMeasuredHeight();
        }
        else
        {
            // With no children the view keeps one row of height 1.
            rowCount = DEFAULT_ROW_COUNT;
            childHeight = DEFAULT_ROW_COUNT;
        }
        float childViewMarginTop = childMarginTop;
        float childViewMarginBottom = childMarginBottom;
        float childViewMarginEachOther = childMarginEachOther;
        // Top margin 10, 2 rows of 50, gap 8 and bottom margin 10 give 10 + 100 + 8 + 10 = 128.
        viewHeight = ObjectConvertUtil.floatToInt(childViewMarginTop
                + rowCount * childHeight
                + (rowCount - 1) * childViewMarginEachOther
                + childViewMarginBottom);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 设置是否居左
     *
     * @param alignLeft 是否居左
     */
    public void setAlignLeft(boolean alignLeft)
    {
        // Takes effect at the next layout and draw.
        this.alignLeft = alignLeft;
    }

    /**
     * 分隔线透明度
     *
     * @param alpha 透明度
     */
    public void setBoundaryLineAlpha(float alpha)
    {
        // Alpha runs from 0 to 1 and is scaled to 0..255, so 0.5 gives 127.5 before conversion.
        linePaint.setAlpha(ObjectConvertUtil.floatToInt(MAX_ALPHA * alpha));
    }

    /**
     * 分隔线颜色
     *
     * @param color 颜色
     */
    public void setBoundaryLineColor(int color)
    {
        linePaint.setColor(color);
    }

    /**
     * 分隔线是否可见
     *
     * @param boundaryLineVisible boolean true ： 可见
     */
    public void setBoundaryLineVisible(boolean boundaryLineVisible)
    {
        this.boundaryLineVisible = boundaryLineVisible;
    }

    /**
     * 分隔线宽度
     *
     * @param lineStrokeWidth 线宽
     */
    public void setBoundaryLineWidth(float lineStrokeWidth)
    {
        // This value is given in dp and converted to pixels, while the styled attribute is already
        // a dimension.
        this.lineStrokeWidth = DensityUtilsBase.dipToPx(getContext(), lineStrokeWidth);
        linePaint.setStrokeWidth(this.lineStrokeWidth);
    }

    /**
     * 子控件间距
     *
     * @param childViewMarginTop 第一行上边距
     * @param childViewMarginBottom 最后一行下边距
     * @param childViewMarginEachOther 中间行上下的间距
     */
    public void setChildViewMarginValues(float childViewMarginTop, float childViewMarginBottom,
                                         float childViewMarginEachOther)
    {
        // These values are used as pixels, and they take effect at the next measure and layout
        // pass.
        this.childMarginTop = childViewMarginTop;
        this.childMarginEachOther = childViewMarginEachOther;
        this.childMarginBottom = childViewMarginBottom;
    }

    /**
     * 设置列数
     *
     * @param column 列数
     */
    public void setColumn(int column)
    {
        // COLUMN_AUTO or 0 makes onMeasure use a single row.
        this.columnCount = column;
    }
}
