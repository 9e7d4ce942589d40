package com.android.systemui.plugins.carqs;

/**
 * Used to describe how many cells does one tiles occupy(vertically and horizontally)
 */
public enum CarGridSpan {
    /**
     * Ordinals form placeholder keys, so reordering or inserting constants changes those keys.
     */
    SPAN_1X1,
    SPAN_1X2,
    SPAN_2X2,
    SPAN_3X1,
    SPAN_3X2
}
