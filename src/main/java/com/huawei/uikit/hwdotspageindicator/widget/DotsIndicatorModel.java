/*
 * Holds the layout and animation state of the dots indicator: per-dot coordinate tables for the
 * normal and highlighted layouts with their animation counterparts, dot dimensions and steps, two
 * bounds rectangles, the selection, and per-page alpha values. The two layout methods fill the
 * tables from a starting coordinate using the dimensions set beforehand. Every indexed getter maps
 * the logical index through getActualIndex, so in RTL index 0 reads the last row. Each getter
 * returns 0 for a missing table or an out-of-range index. copy makes a new model that shares the
 * tables and the item-size array but copies the rectangle edges.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.graphics.RectF;

import java.util.concurrent.ConcurrentHashMap;

import androidx.annotation.NonNull;

class DotsIndicatorModel {
    /**
     * selectedIndex starts here, which matches no dot index in the helper's hit test.
     */
    private static final int NO_POSITION = -1;
    private static final int FIRST_POSITION = 0;

    private static final int STYLE_DEFAULT = 1;
    private static final int STYLE_HIGHLIGHT = 2;

    private static final int ALIGN_CENTER = 0;
    private static final int ALIGN_START = 1;
    private static final int ALIGN_END = 2;
    private static final int ALIGN_SPREAD = 3;
    private static final int ALIGN_EVEN = 3;

    private static final float DEFAULT_DOT_SIZE = 8.0f;
    private static final float DEFAULT_DOT_RADIUS = 2.0f;
    private static final float DEFAULT_SPACING = 0;

    private boolean animating;
    private boolean rtl;

    private int verticalStep;
    private int horizontalStep;
    private int currentIndex;
    private int selectedIndex = NO_POSITION;
    private int gravity;
    private int paddingStart;
    private int paddingEnd;
    private int itemCount;
    /**
     * Rows come from layoutNormalPositions; the highlight rows below come from
     * layoutHighlightPositions.
     */
    private float[][] normalPositions;
    private float[][] highlightPositions;
    /**
     * Rows of targetPositions and currentPositions hold [center, coordinate used when the dot is
     * before the reference position, coordinate used when it is after] in LTR. getPositionAt and
     * getTargetPositionAt swap columns 1 and 2 for RTL.
     */
    private float[][] targetPositions;
    private float dotWidth;
    private float selectedWidth;
    private float scaleFactor;
    private float dotSpacing;
    private float dotSize;
    private float dotRadius;
    private float[][] currentPositions;
    /**
     * The helper's findNearestDotIndex reads these entries as dot x coordinates.
     */
    private float [] itemSizes;
    private RectF contentBounds = new RectF();
    private RectF viewBounds = new RectF();
    /**
     * Stays null until the first putPageAlpha; the remove and clear methods tolerate null, and
     * isPageAlphasEmpty treats null as empty.
     */
    private ConcurrentHashMap<Integer, Float> pageAlphas;

    public DotsIndicatorModel() {
    }

    public int getVerticalStep() {
        return verticalStep;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ConcurrentHashMap<Integer, Float> getPageAlphas() {
        return pageAlphas;
    }

    public boolean isPageAlphasEmpty() {
        return pageAlphas == null || pageAlphas.size() == 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }

    /**
     * Mirrors the index in RTL: with 5 items, 0 maps to 4 and 4 maps to 0. An input outside the
     * range maps outside too (for example -1 becomes 5), so the range checks still catch it.
     */
    private int getActualIndex(int index) {
        return rtl ? itemCount - 1 - index : index;
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    /**
     * Zero and negative counts are ignored, keeping the previous count. The tables are not resized
     * here; they are rebuilt only by the next layout call.
     */
    public void setItemCount(int mItemCount) {
        if (mItemCount > FIRST_POSITION) {
            this.itemCount = mItemCount;
        }
    }

    /**
     * Lets the view-edge setters write even after the rectangle reference became null, for example
     * through the copy or via reflection-free null checks below.
     */
    private void ensureViewBounds() {
        if (viewBounds == null) {
            viewBounds = new RectF();
        }
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Shared guard for every table getter: a null table or an index outside [0, length) makes the
     * caller return 0.
     */
    private boolean isOutOfRange(float[][] normalPositions, int index) {
        return normalPositions == null
                || index < FIRST_POSITION
                || index >= normalPositions.length;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isRtl() {
        return rtl;
    }

    public void putPageAlpha(int position, float alpha) {
        if (pageAlphas == null) {
            pageAlphas = new ConcurrentHashMap<>();
        }
        pageAlphas.put(position, alpha);
    }

    /**
     * Start coordinate of a dot from the highlight layout when fixPosition is true, otherwise from
     * the normal layout.
     */
    public float getCoordinate(boolean fixPosition, int position) {
        return fixPosition ? getHighlightStart(position) : getNormalStart(position);
    }

    /**
     * Takes the dot's start and end in the chosen layout and sets a tolerance of one eighth of
     * their distance. Both |start - whichX| and |end - whichY| must be strictly below it. Example:
     * start 10 and end 26 give tolerance 2, so (11, 27) matches and (12, 26) does not. A
     * zero-width dot never matches.
     */
    public boolean isWithinDotRange(boolean fixPosition, int position, float whichX, float whichY) {
        float currentX = getCoordinate(fixPosition, position);
        float currentY = getHighlightPosition(fixPosition, position);
        float horizontalOffset = Math.abs(currentX - whichX);
        float verticalOffset = Math.abs(currentY - whichY);
        float allowance = Math.abs(currentY - currentX) / 8;
        boolean horizontalMatch = Float.compare(horizontalOffset, allowance) < 0;
        boolean verticalMatch = Float.compare(verticalOffset, allowance) < 0;
        return horizontalMatch && verticalMatch;
    }

    /**
     * In RTL both the row and the start/end columns are mirrored, so this reads column 1 of row
     * itemCount - 1 - position.
     */
    public float getNormalStart(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(normalPositions, position)) {
            return 0f;
        }
        return normalPositions[position][rtl ? 1 : 0];
    }

    public float getNormalEnd(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(normalPositions, position)) {
            return 0f;
        }
        return normalPositions[position][rtl ? 0 : 1];
    }

    /**
     * Reads column 2, which layoutNormalPositions fills with the dot's center; the column does not
     * swap in RTL.
     */
    public float getNormalSize(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(normalPositions, position)) {
            return 0f;
        }
        return normalPositions[position][2];
    }

    /**
     * Same row and column mirroring as the normal getters, applied to highlightPositions.
     */
    public float getHighlightStart(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(highlightPositions, position)) {
            return 0f;
        }
        return highlightPositions[position][rtl ? 1 : 0];
    }

    public float getHighlightEnd(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(highlightPositions, position)) {
            return 0f;
        }
        return highlightPositions[position][rtl ? 0 : 1];
    }

    public float getHighlightSize(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(highlightPositions, position)) {
            return 0f;
        }
        return highlightPositions[position][2];
    }

    /**
     * Reads column 2 in LTR and column 1 in RTL of the mirrored row; column 0 holds the center,
     * which getCurrentCenter returns.
     */
    public float getCurrentStart(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(currentPositions, position)) {
            return 0f;
        }
        return currentPositions[position][rtl ? 1 : 2];
    }

    public float getCurrentEnd(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(currentPositions, position)) {
            return 0f;
        }
        return currentPositions[position][rtl ? 2 : 1];
    }

    public float getCurrentCenter(int position) {
        position = getActualIndex(position);
        if (isOutOfRange(currentPositions, position)) {
            return 0f;
        }
        return currentPositions[position][0];
    }

    /**
     * End edge of the dot in the highlight layout when fixPosition is true, otherwise in the
     * normal layout.
     */
    public float getHighlightPosition(boolean fixPosition, int position) {
        return fixPosition ? getHighlightEnd(position) : getNormalEnd(position);
    }

    /**
     * Column 2 (the center) of the chosen layout.
     */
    public float getNormalPosition(boolean fixPosition, int position) {
        return fixPosition ? getHighlightSize(position) : getNormalSize(position);
    }

    /**
     * For the highlight layout, half the selected width minus the spacing. For the normal layout,
     * half the extra width of a dot over dotSize. Example: dotWidth 12 and dotSize 8 give 2.
     */
    public float getCenterOffset(boolean fixPosition) {
        return fixPosition ? selectedWidth / 2 - dotSpacing : (dotWidth - dotSize) / 2;
    }

    public float[] getPositionArray(boolean fixPosition, int position) {
        return fixPosition ? getCenterPositions(position) : getEndPositions(position);
    }

    /**
     * Gives the same values as getPositionArray: one entry per dot relative to position. The
     * length equals itemCount, so zero items give an empty array.
     */
    public float[] getItemPositions(boolean fixPosition, int position) {
        float[] positions = new float[itemCount];
        for (int i = 0; i < itemCount; i++) {
            float dotPos =
                    fixPosition ? getTargetPositionAt(i, position) : getPositionAt(i, position);
            positions[i] = dotPos;
        }
        return positions;
    }

    public float[] getCenterPositions(int position) {
        float[] centers = new float[itemCount];
        for (int i = 0; i < itemCount; i++) {
            centers[i] = getTargetPositionAt(i, position);
        }
        return centers;
    }

    public float[] getEndPositions(int position) {
        float[] ends = new float[itemCount];
        for (int i = 0; i < itemCount; i++) {
            ends[i] = getPositionAt(i, position);
        }
        return ends;
    }

    public float[] getItemSizes() {
        return itemSizes;
    }

    /**
     * Picks the column by comparing the logical, unmirrored index with position. The dot itself
     * gets its center, later dots get column 2 (1 in RTL) and earlier dots get column 1 (2 in
     * RTL). Example in LTR: position 2 and dot 4 read targetPositions[4][2].
     */
    public float getTargetPositionAt(int currentIndex, int position) {
        int actualIndex = getActualIndex(currentIndex);
        if (isOutOfRange(targetPositions, actualIndex)) {
            return 0f;
        }
        if (currentIndex > position) {
            return targetPositions[actualIndex][rtl ? 1 : 2];
        } else if (currentIndex < position) {
            return targetPositions[actualIndex][rtl ? 2 : 1];
        } else {
            return targetPositions[actualIndex][0];
        }
    }

    /**
     * Same column choice as getTargetPositionAt, over the animated currentPositions table.
     */
    public float getPositionAt(int currentIndex, int position) {
        int actualIndex = getActualIndex(currentIndex);
        if (isOutOfRange(currentPositions, actualIndex)) {
            return 0f;
        }
        if (currentIndex > position) {
            return currentPositions[actualIndex][rtl ? 1 : 2];
        } else if (currentIndex < position) {
            return currentPositions[actualIndex][rtl ? 2 : 1];
        } else {
            return currentPositions[actualIndex][0];
        }
    }

    public float getDotSpacing() {
        return dotSpacing;
    }

    public float getDotRadius() {
        return dotRadius;
    }

    public float getDotSize() {
        return dotSize;
    }

    public float getSelectedWidth() {
        return selectedWidth;
    }

    public float getDotWidth() {
        return dotWidth;
    }

    public int getHorizontalStep() {
        return horizontalStep;
    }

    public RectF getContentBounds() {
        return contentBounds;
    }

    public RectF getViewBounds() {
        return viewBounds;
    }

    public int getGravity() {
        return gravity;
    }

    public float[][] getNormalPositions() {
        return normalPositions;
    }

    public void setDotRadius(float dotRadius) {
        this.dotRadius = dotRadius;
    }

    public void setDotSize(float dotSize) {
        this.dotSize = dotSize;
    }

    public void setVerticalStep(int verticalStep) {
        this.verticalStep = verticalStep;
    }

    public void setHorizontalStep(int horizontalStep) {
        this.horizontalStep = horizontalStep;
    }

    /**
     * Copies the four edges into the existing rectangle instead of keeping the caller's object;
     * null input leaves the bounds unchanged.
     */
    public void setContentBounds(RectF contentBound) {
        if (contentBound == null) {
            return;
        }
        if (this.contentBounds == null) {
            this.contentBounds = new RectF();
        }
        this.contentBounds.left = contentBound.left;
        this.contentBounds.top = contentBound.top;
        this.contentBounds.right = contentBound.right;
        this.contentBounds.bottom = contentBound.bottom;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public void setNormalPositions(float[][] normalPositions) {
        this.normalPositions = normalPositions;
    }

    public void setHighlightPositions(float[][] highlightPositions) {
        this.highlightPositions = highlightPositions;
    }

    public void setTargetPositions(float[][] targetPositions) {
        this.targetPositions = targetPositions;
    }

    public void setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setSelectedWidth(float selectedWidth) {
        this.selectedWidth = selectedWidth;
    }

    public void setDotWidth(float dotWidth) {
        this.dotWidth = dotWidth;
    }

    /**
     * Silently does nothing when no size array is set or the index falls outside it; the array is
     * never grown.
     */
    public void setItemSize(int index, float itemSize) {
        if (itemSizes == null) {
            return;
        }
        if (index >= FIRST_POSITION && index < itemSizes.length) {
            itemSizes[index] = itemSize;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void removePageAlpha(int position) {
        if (pageAlphas != null) {
            pageAlphas.remove(position);
        }
    }

    public void clearPageAlphas() {
        if (pageAlphas != null) {
            pageAlphas.clear();
        }
    }

    /**
     * Keeps the caller's array itself, so later setItemSize writes show in the caller's array and
     * in any copy.
     */
    public void setItemSizes(@NonNull float[] itemSizes) {
        this.itemSizes = itemSizes;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setCurrentPositions(float[][] currentPositions) {
        this.currentPositions = currentPositions;
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public void setDotSpacing(float dotSpacing) {
        this.dotSpacing = dotSpacing;
    }

    /**
     * In LTR the start is the rectangle's right edge and the end its left edge; RTL swaps them.
     * Returns 0 when viewBounds is null.
     */
    public float getViewStart() {
        if (viewBounds != null) {
            return rtl ? viewBounds.left : viewBounds.right;
        }
        return 0;
    }

    public float getViewEnd() {
        if (viewBounds != null) {
            return rtl ? viewBounds.right : viewBounds.left;
        }
        return 0;
    }

    public float getViewTop() {
        if (viewBounds != null) {
            return viewBounds.top;
        }
        return 0;
    }

    public float getViewBottom() {
        if (viewBounds != null) {
            return viewBounds.bottom;
        }
        return 0;
    }

    /**
     * Writes the edge that getViewStart reads under the same rtl value. Changing rtl afterwards
     * swaps which stored edge each getter returns.
     */
    public void setViewStart(float x) {
        ensureViewBounds();
        if (rtl) {
            viewBounds.left = x;
        } else {
            viewBounds.right = x;
        }
    }

    public void setViewEnd(float x) {
        ensureViewBounds();
        if (rtl) {
            viewBounds.right = x;
        } else {
            viewBounds.left = x;
        }
    }

    public void setViewTop(float y) {
        ensureViewBounds();
        viewBounds.top = y;
    }

    public void setViewBottom(float y) {
        ensureViewBounds();
        viewBounds.bottom = y;
    }

    /**
     * xPre goes to the view end and xNext to the view start. In LTR, xPre is stored as left and
     * xNext as right; in RTL the reverse.
     */
    public void setViewRect(float xPre, float yPre, float xNext, float yNext) {
        setViewEnd(xPre);
        setViewTop(yPre);
        setViewStart(xNext);
        setViewBottom(yNext);
    }

    public float[][] getHighlightPositions() {
        return highlightPositions;
    }

    /**
     * Keeps the passed object, unlike setContentBounds, which copies the edges.
     */
    public void setViewBounds(@NonNull RectF viewBounds) {
        this.viewBounds = viewBounds;
    }

    public float[][] getTargetPositions() {
        return targetPositions;
    }

    public float[][] getCurrentPositions() {
        return currentPositions;
    }

    /**
     * Copies the scalars and rectangle edges, but the position tables and itemSizes stay the same
     * array objects. Writes into either model's arrays show in both until a layout call replaces
     * them. gravity, paddingEnd, animating and the page alpha map are not carried over.
     */
    public DotsIndicatorModel copy() {
        DotsIndicatorModel copyModel = new DotsIndicatorModel();
        copyModel.setCurrentIndex(this.getCurrentIndex());
        copyModel.setPaddingStart(this.getPaddingStart());
        copyModel.setItemSizes(this.getItemSizes());
        copyModel.setDotRadius(this.getDotRadius());
        copyModel.setDotSpacing(this.getDotSpacing());
        copyModel.setScaleFactor(this.getScaleFactor());
        copyModel.setSelectedIndex(this.getSelectedIndex());
        copyModel.setRtl(this.isRtl());
        copyModel.setItemCount(this.getItemCount());
        copyModel.setSelectedWidth(this.getSelectedWidth());
        copyModel.setDotSize(this.getDotSize());
        copyModel.setVerticalStep(this.getVerticalStep());
        copyModel.setHorizontalStep(this.getHorizontalStep());
        copyModel.setTargetPositions(this.getTargetPositions());
        copyModel.setCurrentPositions(this.getCurrentPositions());
        copyModel.setHighlightPositions(this.getHighlightPositions());
        copyModel.setNormalPositions(this.getNormalPositions());
        copyModel.setDotWidth(this.getDotWidth());
        // The new model's rectangles come from its field initializers, so only the edge values
        // need copying.
        if (this.getContentBounds() != null && copyModel.getContentBounds() != null) {
            copyModel.getContentBounds().left = this.getContentBounds().left;
            copyModel.getContentBounds().top = this.getContentBounds().top;
            copyModel.getContentBounds().right = this.getContentBounds().right;
            copyModel.getContentBounds().bottom = this.getContentBounds().bottom;
        }
        if (this.getViewBounds() != null && copyModel.getViewBounds() != null) {
            copyModel.getViewBounds().left = this.getViewBounds().left;
            copyModel.getViewBounds().top = this.getViewBounds().top;
            copyModel.getViewBounds().right = this.getViewBounds().right;
            copyModel.getViewBounds().bottom = this.getViewBounds().bottom;
        }
        return copyModel;
    }

    /**
     * Compares the given per-dot coordinates with the stored ones for reference index i, skipping
     * i itself. Returns false when any entry differs by more than 1. Missing tables, a null array,
     * or a length other than itemCount count as compatible. Example: stored 10 against given 11.5
     * gives false, while 11 gives true.
     */
    public boolean isCompatible(boolean fixed, int i, float[] dotPositions) {
        if (targetPositions == null || currentPositions == null || dotPositions == null
                || dotPositions.length != itemCount) {
            return true;
        }
        for (int currentIndex = 0; currentIndex < itemCount; currentIndex++) {
            if (i == currentIndex) {
                continue;
            }
            float currentPosition =
                    fixed
                            ? getTargetPositionAt(currentIndex, i)
                            : getPositionAt(currentIndex, i);
            if (Math.abs(currentPosition - dotPositions[currentIndex]) > 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the edges in order left, top, right, bottom without sorting them.
     */
    public void setContentRect(float xPre, float yPre, float xNext, float yNext) {
        if (this.contentBounds == null) {
            this.contentBounds = new RectF();
        }
        this.contentBounds.left = xPre;
        this.contentBounds.top = yPre;
        this.contentBounds.right = xNext;
        this.contentBounds.bottom = yNext;
    }

    /**
     * Needs itemCount of at least 1, because row 0 is written unconditionally. Both tables are
     * replaced by new arrays, and each dot shifts from the previous one by verticalStep + dotSize.
     * Example: start 0, dotWidth 12, dotSize 8, step 4 give normal rows [0, 12, 6] and [12, 24,
     * 18], and current rows [6, 4, 6] and [18, 16, 20]. With two dots, the last current row's
     * column 1 becomes 18.
     */
    public void layoutNormalPositions(float centerX) {
        currentPositions = new float[itemCount][3];
        normalPositions = new float[itemCount][3];
        float centerPosition = centerX;
        // Each row of normalPositions holds start, end and center of a dot.
        normalPositions[0][0] = centerPosition;
        normalPositions[0][1] = centerPosition + dotWidth;
        normalPositions[0][2] = centerPosition + dotWidth / 2;
        currentPositions[0][1] = centerPosition + dotSize / 2;
        currentPositions[0][0] = currentPositions[0][2] =
                centerPosition + dotWidth / 2;
        for (int i = 1; i < itemCount; i++) {
            normalPositions[i][0] =
                    normalPositions[i - 1][0] + verticalStep + dotSize;
            normalPositions[i][1] =
                    normalPositions[i - 1][1] + verticalStep + dotSize;
            normalPositions[i][2] =
                    normalPositions[i - 1][2] + verticalStep + dotSize;
            currentPositions[i][1] =
                    currentPositions[i - 1][1] + verticalStep + dotSize;
            currentPositions[i][2] =
                    centerPosition
                            + verticalStep * i
                            + (i - 1) * dotSize
                            + dotWidth
                            + dotSize / 2;
            currentPositions[i][0] =
                    centerPosition + verticalStep * i + i * dotSize + dotWidth / 2;
            if (i == itemCount - 1) {
                currentPositions[i][1] = currentPositions[i][0];
            }
        }
    }

    /**
     * Same pattern as layoutNormalPositions, but the step per dot is horizontalStep + 2 *
     * dotSpacing and the first dot is selectedWidth wide. Example: start 0, selectedWidth 20,
     * spacing 2, step 4 give highlight rows [0, 20, 10] and [8, 28, 18]. Target row 0 is [10, 2,
     * 10] and target row 1 is [18, 10, 26]; as the last row, its column 1 then becomes 18.
     */
    public void layoutHighlightPositions(float centerX) {
        targetPositions = new float[itemCount][3];
        highlightPositions = new float[itemCount][3];
        float centerPosition = centerX;
        // Each row of highlightPositions holds start, end and center of a dot.
        highlightPositions[0][0] = centerPosition;
        highlightPositions[0][1] = centerPosition + selectedWidth;
        highlightPositions[0][2] =
                (highlightPositions[0][0] + highlightPositions[0][1]) / 2;
        targetPositions[0][1] = centerPosition + dotSpacing;
        targetPositions[0][2] = targetPositions[0][0] =
                centerPosition + selectedWidth / 2;
        for (int i = 1; i < itemCount; i++) {
            highlightPositions[i][0] =
                    highlightPositions[i - 1][0]
                            + horizontalStep
                            + dotSpacing * 2;
            highlightPositions[i][1] =
                    highlightPositions[i - 1][1]
                            + horizontalStep
                            + dotSpacing * 2;
            highlightPositions[i][2] =
                    highlightPositions[i - 1][2]
                            + horizontalStep
                            + dotSpacing * 2;
            targetPositions[i][1] =
                    targetPositions[i - 1][1]
                            + horizontalStep
                            + dotSpacing * 2;
            targetPositions[i][2] =
                    centerPosition
                            + horizontalStep * i
                            + dotSpacing * 2 * (i - 1)
                            + selectedWidth
                            + dotSpacing;
            targetPositions[i][0] =
                    centerPosition
                            + horizontalStep * i
                            + dotSpacing * 2 * i
                            + selectedWidth / 2;
            if (i == itemCount - 1) {
                targetPositions[i][1] = targetPositions[i][0];
            }
        }
    }
}
