/*
 * Half-modal panel for the multifunction template that inflates its own layout into itself.
 * updateLayout is empty, so card changes do not alter this panel.
 */
package com.huawei.hilink.framework.dsl.template.multifunction.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

/**
 * Description: 半弹窗界面View, 卡片的view处理在CardView
 */
public class SemiMultifunctionView extends CardView {

    public SemiMultifunctionView(Context context) {
        super(context);
    }

    // 加载半弹窗布局
    @Override
    public void initView() {
        // Because attachToRoot is true, inflate returns this view rather than the layout's root,
        // so contentView is this CardView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_semi_multifunction, this, true);
        contentView = view;
    }

    @Override
    public void updateLayout(Card card) {}
}
