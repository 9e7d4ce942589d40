/*
 * Semi-modal card list page that inflates its fixed layout into itself from initView; updateLayout
 * is empty, so a Card passed to it changes nothing.
 */
package com.huawei.hilink.framework.dsl.template.record.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.record.view.RecordListMoreBaseView;

/**
 * 半模态卡片列表页
 *
 */
public class SemiRecordListMoreView extends RecordListMoreBaseView {
    public SemiRecordListMoreView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // With attachToRoot true, inflate returns this view, so contentView is the page itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_record_more_normal, this, true);
    }

    @Override
    public void updateLayout(Card card) {

    }
}
