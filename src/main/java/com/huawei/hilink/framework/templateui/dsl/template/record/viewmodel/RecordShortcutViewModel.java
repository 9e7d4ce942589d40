/*
 * Shortcut record card that shows one of two layouts, normal or big, chosen by the inherited
 * bigCard flag, with the card name as its title. bindListeners finds both containers, shows the
 * chosen one and hides the other. initData makes a tap on either container open the expanded
 * record page. refreshModel writes the name into both titles and binds it as a hot word on the
 * visible container.
 */
package com.huawei.hilink.framework.templateui.dsl.template.record.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;

/**
 * 记录快捷卡片
 *
 */
public class RecordShortcutViewModel extends RecordViewModel {
    public RelativeLayout shortcutContainer = null;
    public RelativeLayout bigShortcutContainer = null;
    public TextView titleView;
    public TextView bigTitleView;

    public RecordShortcutViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    public RecordShortcutViewModel(Context context, Card card, BaseModel baseModel, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, card, baseModel, deviceEntity, relations);
    }

    public RecordShortcutViewModel(ViewModeProduceParam param) {
        super(param);
    }

    private void onShortcutClick(View view) {
        openExpandedRecordPage();
    }

    private void onBigShortcutClick(View view) {
        openExpandedRecordPage();
    }

    @Override
    public void refreshModel() {
        if (view == null) {
            return;
        }
        BaseModel baseModel = recordModel;
        if (baseModel == null) {
            return;
        }
        String name = baseModel.getName();
        // A missing name becomes an empty string; bindHotWordText then skips it, so no hot word is
        // bound.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        titleView.setText(name);
        bigTitleView.setText(name);

        // The hot word goes on the container that bindListeners made visible, because both use the
        // same bigCard choice.
        View hotwordView = bigCard ? bigShortcutContainer : shortcutContainer;
        bindHotWordText(hotwordView, name);
    }

    @Override
    public int getDefaultHeightType() {
        return 1;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        shortcutContainer.setOnClickListener(this::onShortcutClick);
        bigShortcutContainer.setOnClickListener(this::onBigShortcutClick);
    }

    @Override
    public void bindListeners() {
        shortcutContainer = view.findViewById(R.id.root_record_shortcut_container);
        bigShortcutContainer = view.findViewById(R.id.root_record_shortcut_big_container);
        // If either container is missing, the titles are not looked up and neither container's
        // visibility changes.
        if (shortcutContainer == null || bigShortcutContainer == null) {
            return;
        }
        titleView = view.findViewById(R.id.record_shortcut_title);
        bigTitleView = view.findViewById(R.id.record_shortcut_big_title);
        RelativeLayout container = bigCard ? bigShortcutContainer : shortcutContainer;
        container.setVisibility(View.VISIBLE);
        RelativeLayout hideContainer = bigCard ? shortcutContainer : bigShortcutContainer;
        // GONE removes the hidden layout from measurement, so only the visible container takes
        // space.
        hideContainer.setVisibility(View.GONE);
    }
}
