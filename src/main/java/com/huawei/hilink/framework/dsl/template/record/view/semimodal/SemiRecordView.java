/*
 * Semi-modal record card whose layout is chosen by the uiType given at construction.
 * updateTitleText fills the title area from a RecordModel and a DisplayItemModel. initView and
 * updateLayout are empty, and the layout is inflated by initChildView after the CardView
 * constructor returns.
 */
package com.huawei.hilink.framework.dsl.template.record.view.semimodal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.record.model.RecordModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.kit.log.Log;

/**
 * 半模态卡片
 *
 */
public class SemiRecordView extends CardView {
    public static final String TAG = SemiRecordView.class.getSimpleName();

    public SemiRecordView(Context context, String uiType) {
        super(context);
        initChildView(uiType);
    }

    @Override
    public void initView() {

    }

    public final void initChildView(String uiType) {
        Log.info(true, TAG, " initChildView() uiType = ", uiType);
        // "RECORD_SHORTCUT" selects the shortcut layout; any other value, null included, gets the
        // standard record layout.
        if (TextUtils.equals(uiType, "RECORD_SHORTCUT")) {
            contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_record_shortcut, this, true);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_record, this, true);
        }
    }

    @Override
    public void updateLayout(Card card) {

    }

    /**
     * 填充数据至页面
     *
     * @param recordModel      recordModel
     * @param displayItemModel displayItemModel
     */
    public void updateTitleText(RecordModel recordModel, DisplayItemModel displayItemModel) {
        // A null record model is skipped, while displayItemModel is passed on unchecked.
        if (recordModel == null) {
            return;
        }
        Log.info(true, TAG, " initView() uiType = ", recordModel.getUiType());

        // The same uiType test picks the title id. If the record model's uiType differs from the
        // one given to the constructor, that id may not exist in the inflated layout, and
        // findViewById would return null.
        int resId = TextUtils.equals(recordModel.getUiType(), "RECORD_SHORTCUT")
                ? R.id.template_record_shortcut_display
                : R.id.template_record_title;
        DisplayItemView title = findViewById(resId);
        RenderUtils.fillingItemView(context, displayItemModel, title);
    }
}
