/*
 * Fills a grid slot of a given span without real content. Its key is PLACE_HOLDER_KEY followed by
 * the span's ordinal, destroy does nothing, and the display id is simply stored.
 */
package com.android.systemui.plugins.carqs;

import java.util.regex.Pattern;

/**
 * place holder of carqs grids in model layer
 */
public class CarQSPlaceHolderGrid implements CarQSGrid {

    public static final String PLACE_HOLDER_KEY = "PLACEHOLDER";
    private static final Pattern PATTERN = Pattern.compile("^[0-9]*$");
    private CarGridSpan mGridSpan;
    private String mQSKey;
    private int mDisplayId;

    public CarQSPlaceHolderGrid(CarGridSpan mGridSpan) {
        this.mGridSpan = mGridSpan;
        // The key depends only on the span. For example, SPAN_2X2 (ordinal 2) gives
        // "PLACEHOLDER2", so all placeholders with the same span share one key.
        mQSKey = PLACE_HOLDER_KEY + mGridSpan.ordinal();
    }

    @Override
    public void destroy() {
        // do nothing
    }

    @Override
    public CarGridSpan getGridSpan() {
        return mGridSpan;
    }

    @Override
    public String getQSKey() {
        return mQSKey;
    }

    @Override
    public void setDisplayId(int displayId) {
        // Stored only so getDisplayId can return it. Before any call it is 0.
        mDisplayId = displayId;
    }

    @Override
    public int getDisplayId() {
        return mDisplayId;
    }
}
