/*
 * Shows a contact card as one horizontal icon and text item. initViews takes the HotlineModel from
 * the base model, and bindListeners finds the hotline_display item in the inflated view.
 * refreshModel then builds an item from the model's name and number and fills that view. Both
 * initViews and bindListeners must have run first, or refreshModel does nothing.
 */
package com.huawei.hilink.framework.templateui.dsl.template.hotline.viewmodel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.hotline.model.HotlineModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;

import androidx.annotation.Nullable;

/**
 * 联系卡模板ViewModel
 *
 */
public class HotlineViewModel extends BaseViewModel implements ViewModelProduct {
    /**
     * Stays null until bindListeners finds it in a non-null view.
     */
    public DisplayItemView mDisplayItemView;

    /**
     * Set only when the base model is a HotlineModel; otherwise it stays null and no item is
     * built.
     */
    public HotlineModel mHotlineModel;

    public HotlineViewModel(Context context, Card card, HiLinkDeviceEntity mDeviceProfile, Relation[] relations) {
        super(context, card, mDeviceProfile, relations);
    }

    public HotlineViewModel(Context context, Card card, BaseModel baseModel, HiLinkDeviceEntity mDeviceProfile, Relation[] relations) {
        super(context, card, baseModel, mDeviceProfile, relations);
    }

    public HotlineViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void refreshModel() {
        DisplayItemModel displayItemModel = buildDisplayItemModel();
        // The null checks make a refresh run before setup, or with a model of another type, a
        // silent no-op.
        if (displayItemModel != null && mDisplayItemView != null) {
            DisplayItemUtils.fillingItemView(displayItemModel, mDisplayItemView);
            mDisplayItemView.setLocalIconTextIcon(R.drawable.hotline);
        }
    }

    /**
     * The item gets the card name as its main text and the number as its second text, with both
     * the item and its layout aligned to the start. It returns null when there is no HotlineModel.
     */
    public final DisplayItemModel buildDisplayItemModel() {
        if (mHotlineModel == null) {
            return null;
        }

        DisplayItemModel displayItemModel = new DisplayItemModel();
        displayItemModel.setDisplayType("iconTextHorizontal");
        displayItemModel.setText(mHotlineModel.getName());
        displayItemModel.setSecondText(mHotlineModel.getNumber());
        displayItemModel.setItemGravity("start");
        displayItemModel.setItemLayoutGravity("start");

        return displayItemModel;
    }

    @Override
    public int getDefaultHeightType() {
        // This is a fixed height type that does not depend on the model or the card.
        return 1;
    }

    @Override
    public void initViews() {
        if (model instanceof HotlineModel) {
            mHotlineModel = (HotlineModel) model;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // Without an inflated view, mDisplayItemView stays null and later refreshes are skipped.
        if (view == null) {
            return;
        }

        mDisplayItemView = view.findViewById(R.id.hotline_display);
        updateDisplayItemVisibleTag(mDisplayItemView);
    }
}
