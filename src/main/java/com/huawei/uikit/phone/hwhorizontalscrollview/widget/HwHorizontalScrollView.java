package com.huawei.uikit.phone.hwhorizontalscrollview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwunifiedinteract.widget.HwGenericEventDetector;

import androidx.annotation.NonNull;

/**
 * HwHorizontalScrollView class inherits HwHorizontalScrollView.
 *
 */
public class HwHorizontalScrollView extends com.huawei.uikit.hwhorizontalscrollview.widget.HwHorizontalScrollView {
    /**
     * A constructor of HwHorizontalScrollView
     *
     * @param context context
     */
    public HwHorizontalScrollView(@NonNull Context context) {
        // A null attrs makes the one-argument path run through the two-argument constructor.
        this(context, null);
    }

    /**
     * A constructor of HwHorizontalScrollView
     *
     * @param context context
     * @param attrs attrs
     */
    public HwHorizontalScrollView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A constructor of HwHorizontalScrollView
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HwHorizontalScrollView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates a HwGenericEventDetector instance of scrollView.
     *
     * @return HwGenericEventDetector
     */
    @Override
    public HwGenericEventDetector createGenericEventDetector() {
        // Overrides the base factory so this view uses the phone HwGenericEventDetector. Each call
        // builds a new detector from this view's own context.
        return new HwGenericEventDetector(getContext());
    }
}
