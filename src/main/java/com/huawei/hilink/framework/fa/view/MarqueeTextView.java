/*
 * TextView that always reports itself focused and selected and refuses horizontal scrolling, so
 * TextView's marquee scrolling, when enabled, keeps running without the view actually holding
 * focus.
 */
package com.huawei.hilink.framework.fa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯效果textview
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // 返回TRUE,伪装成textView一直是获取焦点的，从而让其跑马灯一直播放
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // 不允许水平滚动
        return false;
    }

    /**
     * Reporting selected as well keeps the marquee going, since TextView also runs it for selected
     * views.
     */
    @Override
    public boolean isSelected() {
        return true;
    }
}
