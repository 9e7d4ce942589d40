/*
 * Shows the delay dialog with an LCD layout and plays an open animation whenever the view is
 * attached to a window.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.huawei.hilink.framework.devicecontrolui.R;

/**
 * LCD定时对话框视图
 *
  */
public class LcdDelayView extends DelayView {
    public static final String TAG = "LcdDelayView";

    /**
     * LcdDelayView
     *
     * @param context 上下文环境
     */
    public LcdDelayView(Context context) {
        super(context, null);
    }

    /**
     * LcdDelayView
     *
     * @param context 上下文环境
     * @param attrs 属性
     */
    public LcdDelayView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * LcdDelayView
     *
     * @param context 上下文环境
     * @param attrs 属性
     * @param defStyleAttr defStyleAttr
     */
    public LcdDelayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_lcd_delay_dialog;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so detaching and re-attaching plays the enter animation again;
        // super runs first so the base attach work is done before animating.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_open_enter));
    }
}
