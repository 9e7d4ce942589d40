/*
 * LCD quick-switch tile that stretches its bluetooth image and start-animation views to the full
 * measured size and pads the animation view by 16 dp on every side. The resize runs inside
 * onMeasure only when the smaller measured dimension differs from lastSize, so repeated passes
 * with the same size do no extra work.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

/**
 * 用于 LCD 设备的快捷开关
 */
public class LcdQuickMenuView extends QuickMenuView {
    /**
     * 增加的padding大小
     */
    public static final int PADDING_DIP = 16;

    /**
     * 上一次宽高大小值
     */
    public int lastSize;

    /**
     * 用于构造方法
     *
     * @param context 上下文
     */
    public LcdQuickMenuView(Context context) {
        super(context);
    }

    /**
     * 用于构造方法
     *
     * @param context 上下文
     * @param attrs 自定义属性表属性集合
     */
    public LcdQuickMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The key is the smaller side. For example, after 200x180 stores 180, a later 180x200 pass
        // is skipped even though width and height swapped. lastSize starts at 0, so a first pass
        // with a zero side is also skipped.
        if (lastSize == Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))) {
            return;
        }

        lastSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        // 设置控制块大小和父控件大小一致
        setViewSize(mBluetoothImageView, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Both children are given the exact spec sizes, not the smaller side, so they may be
        // non-square.
        setViewSize(mStartAnimationView, MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec));

        // 额外添加一圈padding
        mStartAnimationView.setPadding(DensityUtilsBase.dipToPx(mStartAnimationView.getContext(), PADDING_DIP),
            DensityUtilsBase.dipToPx(mStartAnimationView.getContext(), PADDING_DIP),
            DensityUtilsBase.dipToPx(mStartAnimationView.getContext(), PADDING_DIP),
            DensityUtilsBase.dipToPx(mStartAnimationView.getContext(), PADDING_DIP));
    }

    /**
     * 设置控制块尺寸
     *
     * @param view view
     * @param w 宽度
     * @param h 高度
     */
    public final void setViewSize(View view, int w, int h) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 设置控制块大小
        layoutParams.width = w;
        layoutParams.height = h;
        // Setting the params again is what makes the view pick up the new width and height on the
        // next layout.
        view.setLayoutParams(layoutParams);
    }
}
