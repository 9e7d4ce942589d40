/*
 * Card view for the record template; its only work is inflating the record layout, and
 * updateLayout ignores the model.
 */
package com.huawei.hilink.framework.templateui.dsl.template.record.view.semimodal;

import android.content.Context;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;

/**
 * 报警记录展示
 *
 * @see CardView
 */
public class RecordView extends CardView {
    public static final String TAG = "RecordView";

    public RecordView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // With attachToRoot true, inflate adds the layout to this view and returns this view, so
        // contentView refers to the card itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_device_reocrd_dsl, this, true);
    }

    @Override
    public void updateLayout(BaseModel model) {
        // 无实际含义，由于继承CardView方法需要完成
    }
}
