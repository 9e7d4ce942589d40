/*
 * Card view for the filter-element semi-modal layout. Its constructor hands the Context to
 * CardView, and it overrides initView and updateLayout with empty bodies.
 */
package com.huawei.hilink.framework.dsl.template.filterelement.semimodal;

import android.content.Context;

import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

/**
 * 滤芯半模态view
 *
 */
public class SemiFilterElementView extends CardView
{
    public static final String TAG = SemiFilterElementView.class.getSimpleName();

    public SemiFilterElementView(Context context)
    {
        super(context);
    }

    @Override
    public void initView()
    {
    }

    @Override
    public void updateLayout(Card card)
    {
    }
}
