/*
 * Card view for the hotline semi-modal layout. initView inflates the hotline layout directly into
 * this view.
 */
package com.huawei.hilink.framework.dsl.template.hotline.semimodal;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

/**
 * hotline半模态view
 *
 */
public class SemiHotlineView extends CardView
{
    public static final String TAG = SemiHotlineView.class.getSimpleName();

    public SemiHotlineView(Context context)
    {
        super(context);
    }

    @Override
    public void initView()
    {
        // Because attachToRoot is true, inflate adds the layout as a child of this view and
        // returns this view itself. contentView is therefore the CardView, not the layout's root.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_hotline, this, true);
    }

    @Override
    public void updateLayout(Card card)
    {
    }
}
