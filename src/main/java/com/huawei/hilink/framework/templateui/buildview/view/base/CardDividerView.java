package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.hilink.framework.devicecontrolui.R;

/**
 * 卡片分割线View
 *
 */
public class CardDividerView extends DividerView
{
    /**
     * 卡片分割线View
     *
     * @param context 上下文
     */
    public CardDividerView(Context context)
    {
        // The context-only constructor passes null attributes to the two-argument superclass
        // constructor.
        super(context, null);
    }

    /**
     * 卡片分割线View
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public CardDividerView(Context context, AttributeSet attrs)
    {
        // Uses 0 as the default style attribute.
        super(context, attrs, 0);
    }

    /**
     * 卡片分割线View
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyleAttr 样式
     */
    public CardDividerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Supplies the card variant's divider layout to DividerView.
     */
    @Override
    public int getLayout()
    {
        return R.layout.view_card_split_line;
    }
}
