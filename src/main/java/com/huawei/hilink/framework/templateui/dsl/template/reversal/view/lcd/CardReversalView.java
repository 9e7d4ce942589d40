/*
 * A list-style reversal layout that only inflates view_card_reversal_dsl into itself and does no
 * layout work per model.
 */
package com.huawei.hilink.framework.templateui.dsl.template.reversal.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * Description: 列表取反布局
 *
 */
public class CardReversalView extends CardView {
    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public CardReversalView(Context context) {
        super(context);
    }

    /**
     * Model updates change nothing in this layout.
     */
    @Override
    public void updateLayout(BaseModel model) {
    }

    @Override
    public void initView() {
        // With attachToRoot true, inflate returns this view, so contentView is the card itself
        // rather than the layout's root element.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_card_reversal_dsl, this, true);
    }
}
