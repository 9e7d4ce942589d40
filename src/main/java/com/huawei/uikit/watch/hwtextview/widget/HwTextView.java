package com.huawei.uikit.watch.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * Watch textview. (match watch style textview)
 */
public class HwTextView extends com.huawei.uikit.hwtextview.widget.HwTextView {
    /**
     * Constructor from arguments
     *
     * @param context application context
     */
    public HwTextView(@NonNull Context context) {
        // Adds no behavior; all styling and state come from the parent text view.
        super(context);
    }

    /**
     * constructor from xml
     *
     * @param context calling context
     * @param attrs the specified xml attrs
     */
    public HwTextView(@NonNull Context context, AttributeSet attrs) {
        // Passes attrs through unchanged so the parent resolves its own default style.
        super(context, attrs);
    }

    /**
     * constructor from xml
     *
     * @param context calling context
     * @param attrs the specified xml attrs
     * @param defStyleAttr the specified xml attrs style
     */
    public HwTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
