package com.huawei.uikit.hwcolumnsystem.widget;

/**
 * ColumnInfo is an internal class for Column System.
 */
class ColumnInfo {
    private int columnCount;
    private int gutter;
    private int margin;
    /**
     * Stores the maximum number of columns that will be visible
     * at any one time.
     */
    private int maxColumnCount;

    /**
     * ColumnInfo Constructor
     *
     */
    public ColumnInfo () {
        // All four values start at zero.
        this(0, 0, 0, 0);
    }

    /**
     * ColumnInfo Constructor
     *
     * @param margin The amount of horizontal space
     *               between the edge of the container and the
     *               first(last) column.
     * @param gutter The amount of horizontal space between columns.
     * @param columnCount Defines the number of all columns.
     * @param maxColumnCount The number of columns to be displayed.
     */
    public ColumnInfo (int margin, int gutter, int columnCount, int maxColumnCount) {
        this.margin = margin;
        this.gutter = gutter;
        this.columnCount = columnCount;
        this.maxColumnCount = maxColumnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getGutter() {
        return gutter;
    }

    public int getMargin() {
        return margin;
    }

    public int getMaxColumnCount() {
        return maxColumnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setGutter(int gutter) {
        this.gutter = gutter;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setMaxColumnCount(int maxColumns) {
        this.maxColumnCount = maxColumns;
    }

    @Override
    public String toString() {
        return "HwColumn{" +
            "mMargin=" + margin +
            ", mGutter=" + gutter +
            ", mColumnCount=" + columnCount +
            ", mMaxColumnCount=" + maxColumnCount +
            '}';
    }
}
