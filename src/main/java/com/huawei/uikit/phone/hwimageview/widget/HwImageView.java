package com.huawei.uikit.phone.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwunifiedinteract.widget.HwCompoundEventDetector;

import androidx.annotation.NonNull;

/**
 * HwImageView class
 *
 */
public class HwImageView extends com.huawei.uikit.hwimageview.widget.HwImageView {
    /**
     * A constructor of HwImageView
     *
     * @param context context
     */
    public HwImageView(@NonNull Context context) {
        // A null attrs sends this path through the two-argument constructor.
        this(context, null);
    }

    /**
     * A constructor of HwImageView
     *
     * @param context context
     * @param attrs attrs
     */
    public HwImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A constructor of HwImageView
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HwImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Supplies the phone HwCompoundEventDetector in place of the base one. Each call returns a new
     * instance bound to this view's context.
     */
    @Override
    public HwCompoundEventDetector createCompoundEventDetector() {
        return new HwCompoundEventDetector(getContext());
    }
}
