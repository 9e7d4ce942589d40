/*
 * Card view whose content comes wholly from the view_semi_connect layout, which initView inflates,
 * attaches to this view and keeps as contentView; updateLayout does nothing, so the card model
 * never changes what it shows.
 */
package com.huawei.hilink.framework.dsl.template.connect.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;

public class SemiConnectView extends CardView {
    public static final String TAG = "SemiConnectView";

    public SemiConnectView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_semi_connect, this, true);
        contentView = view;
    }

    @Override
    public void updateLayout(Card model) {}
}
