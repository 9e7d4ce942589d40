/*
 * Progress bar variant that keeps all drawing and state in the base progress bar; its three
 * constructors only forward their arguments to the matching base constructors.
 */
package com.huawei.uikit.watch.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * 进度条HwProgressBar，表示正在处理事件和当前进度。
 */
public class HwProgressBar extends com.huawei.uikit.hwprogressbar.widget.HwProgressBar {
    public HwProgressBar(@NonNull Context context) {
        super(context);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
