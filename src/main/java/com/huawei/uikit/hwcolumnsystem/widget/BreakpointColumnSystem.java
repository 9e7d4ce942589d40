/*
 * Picks grid margins, gutters and column counts from three window size classes: below 520 dp, from
 * 520 dp up to 840 dp, and 840 dp or more. Each style spec reads a pair of three-entry arrays at
 * the inherited sizeIndex, using the first array as the column count and the second as the maximum
 * column count. Every spec also takes the same margin and gutter, converted from dp to pixels on
 * each call. selectLabel and getBreakpointInfo map a width to a column count and a size index, and
 * getSpecForIndex reads two 22-row tables at that index.
 */
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

/**
 * Selects margins, gutters, and column counts based on Breakpoints
 */
class BreakpointColumnSystem extends ColumnSystemBase {
    /**
     * Thresholds in dp: widths at or above 840 count as large, widths from 520 up to 840 count as
     * medium, and narrower widths count as small.
     */
    private static final int smallBreakpoint = 520;
    private static final int largeBreakpoint = 840;
    private static final int smallColumns = 4;
    private static final int mediumColumns = 8;
    private static final int largeColumns = 12;
    /**
     * Slots into the label arrays and the three-entry count arrays for the medium and large
     * classes; slot 0 is the small class.
     */
    private static final int smallIndex = 1;
    private static final int mediumIndex = 2;
    /**
     * Margin and gutter in dp, converted to pixels by dpToPx when a spec is built.
     */
    private static final int defaultMargin = 32;
    private static final int defaultGutter = 16;
    /**
     * Total columns per size class, indexed by sizeIndex, so 4, 8 and 12 for small, medium and
     * large.
     */
    private static final int[] columnCounts =
        {smallColumns, mediumColumns, largeColumns};
    /**
     * Each style below is a pair of arrays, each holding one entry per size class: the plain array
     * supplies ColumnInfo's column count and the Max array its maximum column count.
     */
    private static final int[] denseColumnCounts =
        {4, 6, 8};
    private static final int[] denseMaxColumnCounts =
        {4, 6, 8};
    private static final int[] compactColumnCounts =
        {2, 3, 4};
    private static final int[] compactMaxColumnCounts =
        {4, 6, 8};
    private static final int[] mediumColumnCounts =
        {2, 3, 4};
    private static final int[] mediumMaxColumnCounts =
        {4, 6, 8};
    private static final int[] customColumnCounts =
        {4, 6, 8};
    private static final int[] customMaxColumnCounts =
        {4, 6, 8};
    private static final int[] largeColumnCounts =
        {4, 6, 6};
    private static final int[] largeMaxColumnCounts =
        {4, 6, 6};
    private static final int[] sparseColumnCounts =
        {4, 6, 8};
    private static final int[] sparseMaxColumnCounts =
        {4, 6, 8};
    private static final int[] alternateColumnCounts =
        {4, 6, 8};
    private static final int[] alternateMaxColumnCounts =
        {4, 6, 8};
    private static final int[] flexColumnCounts =
        {2, 2, 2};
    private static final int[] flexMaxColumnCounts =
        {4, 6, 6};
    private static final int[] tightColumnCounts =
        {2, 2, 2};
    private static final int[] tightMaxColumnCounts =
        {4, 6, 6};
    private static final int[] roomyColumnCounts =
        {4, 6, 10};
    private static final int[] roomyMaxColumnCounts =
        {4, 6, 10};
    private static final int[] compactGutterColumnCounts =
        {-2, 8, 12};
    private static final int[] compactGutterMaxColumnCounts =
        {-2, 8, 12};
    private static final int[] airyColumnCounts =
        {4, 6, 6};
    private static final int[] airyMaxColumnCounts =
        {4, 6, 6};
    private static final int[] wideGutterColumnCounts =
        {-2, 8, 8};
    private static final int[] wideGutterMaxColumnCounts =
        {-2, 8, 8};
    private static final int[] wideColumnCounts =
        {4, 6, 10};
    private static final int[] wideMaxColumnCounts =
        {4, 6, 10};
    private static final int[] condensedColumnCounts =
        {4, 6, 8};
    private static final int[] condensedMaxColumnCounts =
        {4, 6, 8};
    private static final int[] extraWideColumnCounts =
        {4, 6, 6};
    private static final int[] extraWideMaxColumnCounts =
        {4, 6, 6};
    private static final int[] narrowColumnCounts =
        {-2, 6, 6};
    private static final int[] narrowMaxColumnCounts =
        {-2, 6, 6};
    /**
     * Rows are chosen by the index checked in isValidIndex; the three columns follow the
     * size-class order and give the column count in getSpecForIndex.
     */
    private static final int[][] breakpointSpecTable = new int[][]{
        {4, 6, 8},
        {2, 3, 4},
        {4, 6, 8},
        {4, 6, 8},
        {4, 6, 6},
        {2, 2, 2},
        {4, 6, 6},
        {-2, 8, 8},
        {4, 6, 10},
        {-2, 8, 12},
        {2, 2, 2},
        {4, 6, 8},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {2, 3, 4},
        {4, 6, 8},
        {-2, 6, 6},
        {4, 6, 10},
        {4, 6, 6},
    };
    /**
     * Same row and column layout as the spec table; getSpecForIndex reads it as the maximum column
     * count. Both tables hold 22 rows.
     */
    private static final int[][] breakpointGutterTable = new int[][]{
        {4, 6, 8},
        {4, 6, 8},
        {4, 6, 8},
        {4, 6, 8},
        {4, 6, 6},
        {4, 6, 6},
        {4, 6, 6},
        {-2, 8, 8},
        {4, 6, 10},
        {-2, 8, 12},
        {4, 6, 6},
        {4, 6, 8},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 4, 5},
        {4, 6, 8},
        {4, 6, 8},
        {-2, 6, 6},
        {4, 6, 10},
        {4, 6, 6},
    };

    /**
     * Shared by every spec this class builds; kept in dp, not pixels.
     */
    private int margin = defaultMargin;
    private int gutter = defaultGutter;

    {
        // Instance initializers run after super(cx) returns, so the inherited thresholds hold
        // these dp values once construction finishes.
        smallBreakpointPx = smallBreakpoint;
        largeBreakpointPx = largeBreakpoint;
    }

    public BreakpointColumnSystem(@NonNull Context cx) {
        super(cx);
    }

    @NonNull
    @Override
    public ColumnInfo getCustomSpec() {
        // Margin and gutter come first to match ColumnInfo's (margin, gutter, columnCount,
        // maxColumnCount) parameter order.
        return new ColumnInfo(getMarginPx(), getGutterPx(), customColumnCounts[sizeIndex],
            customMaxColumnCounts[sizeIndex]);
    }

    @NonNull
    @Override
    public ColumnInfo getAlternateSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), alternateColumnCounts[sizeIndex],
            alternateMaxColumnCounts[sizeIndex]);
    }

    @NonNull
    @Override
    public ColumnInfo getDenseSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), denseColumnCounts[sizeIndex],
            denseMaxColumnCounts[sizeIndex]);
    }

    @NonNull
    @Override
    public ColumnInfo getSparseSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), sparseColumnCounts[sizeIndex],
            sparseMaxColumnCounts[sizeIndex]);
    }

    private int getGutterPx() {
        // Converted on each call rather than cached, so the result follows whatever dpToPx uses at
        // that time.
        return dpToPx(gutter);
    }

    private int getMarginPx() {
        return dpToPx(margin);
    }

    @Override
    public int getColumnCount() {
        // With sizeIndex 1, for example, this returns 8.
        return columnCounts[sizeIndex];
    }

    @Override
    public Pair<Integer, String> selectLabel(int windowWidth, String[] itemsLabel,
        float displayDensity) {
        int columnCount;
        String label;
        // Thresholds are converted with the given density, so the width must be in pixels. At
        // density 2, a 1200 px window is 600 dp: it is below 840 but at or above 520, so it gets
        // itemsLabel[1] and 8 columns.
        if (windowWidth >= dpToPxWithDensity(largeBreakpoint, displayDensity)) {
            // itemsLabel must hold at least three entries when the width reaches the large class,
            // and at least two for the medium class.
            label = itemsLabel[mediumIndex];
            columnCount = largeColumns;
        } else if (windowWidth >= dpToPxWithDensity(smallBreakpoint, displayDensity)) {
            label = itemsLabel[smallIndex];
            columnCount = mediumColumns;
        } else {
            label = itemsLabel[0];
            columnCount = smallColumns;
        }
        return new Pair<>(columnCount, label);
    }

    @Override
    public Pair<Integer, Integer> getBreakpointInfo(float breakpoint) {
        int columnCount;
        int arrayIndex;
        // The floatEquals check makes a value exactly at a threshold fall into the larger class.
        // 840 gives (12, 2), 700 gives (8, 1), and 519.9 gives (4, 0).
        if (breakpoint > largeBreakpoint || floatEquals(breakpoint, largeBreakpoint)) {
            columnCount = largeColumns;
            arrayIndex = mediumIndex;
        } else if (breakpoint > smallBreakpoint || floatEquals(breakpoint, smallBreakpoint)) {
            columnCount = mediumColumns;
            arrayIndex = smallIndex;
        } else {
            columnCount = smallColumns;
            arrayIndex = 0;
        }
        // The second element is the size index that getSpecForIndex takes as breakpointIndex.
        return new Pair<>(columnCount,arrayIndex);
    }

    @NonNull
    @Override
    public boolean isValidIndex(int index) {
        // An index is accepted only if it is a row in both tables, which is 0 to 21 here. This
        // keeps getSpecForIndex within range for either lookup.
        if (index < 0) return false;
        if (index >= breakpointSpecTable.length) return false;
        if (index >= breakpointGutterTable.length) return false;
        return true;
    }

    @NonNull
    @Override
    public ColumnInfo getSpecForIndex(int width, @NonNull Pair<Integer, Integer> breakpointInfo, int index,
        int breakpointIndex, float density) {
        // Only index and breakpointIndex choose the counts. For example, index 7 with
        // breakpointIndex 1 yields column count 8 and maximum 8, alongside the shared margin and
        // gutter.
        return new ColumnInfo(getMarginPx(), getGutterPx(), breakpointSpecTable[index][breakpointIndex],
            breakpointGutterTable[index][breakpointIndex]);
    }

    @Override
    public int getOffset(int columns, int index, int extraColumns) {
        // Returns 0 for any arguments.
        return 0;
    }

    @Override
    @NonNull
    public ColumnInfo getNarrowSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), narrowColumnCounts[sizeIndex],
            narrowMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getCompactSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), compactColumnCounts[sizeIndex],
            compactMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getMediumSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), mediumColumnCounts[sizeIndex],
            mediumMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getLargeSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), largeColumnCounts[sizeIndex],
            largeMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getWideSpec(int columns, int index, int extraColumns) {
        // The count arrays are read at sizeIndex alone, so the three arguments do not change the
        // result.
        return new ColumnInfo(getMarginPx(), getGutterPx(), wideColumnCounts[sizeIndex],
            wideMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getFlexSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), flexColumnCounts[sizeIndex],
            flexMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getTightSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), tightColumnCounts[sizeIndex],
            tightMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getRoomySpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), roomyColumnCounts[sizeIndex],
            roomyMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getAirySpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), airyColumnCounts[sizeIndex],
            airyMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getCompactGutterSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), compactGutterColumnCounts[sizeIndex],
            compactGutterMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getWideGutterSpec() {
        return new ColumnInfo(getMarginPx(), getGutterPx(), wideGutterColumnCounts[sizeIndex],
            wideGutterMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getExtraWideSpec(int columns, int index, int extraColumns) {
        // As with the wide spec, only sizeIndex chooses the counts.
        return new ColumnInfo(getMarginPx(), getGutterPx(), extraWideColumnCounts[sizeIndex],
            extraWideMaxColumnCounts[sizeIndex]);
    }

    @Override
    @NonNull
    public ColumnInfo getCondensedSpec(int columns, int index, int extraColumns) {
        // Only sizeIndex chooses the counts. In every size class the two arrays hold the same
        // entries, so the column count equals the maximum.
        return new ColumnInfo(getMarginPx(), getGutterPx(), condensedColumnCounts[sizeIndex],
            condensedMaxColumnCounts[sizeIndex]);
    }
}
