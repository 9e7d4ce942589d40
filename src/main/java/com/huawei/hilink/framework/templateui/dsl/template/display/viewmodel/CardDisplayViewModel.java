/*
 * Builds a display card that shows a row of item views, one per DisplayItemModel, with optional
 * dividers between them. initViews keeps the DisplayCard and DisplayModel and copies the card's
 * gravity and divider flag into the model. bindListeners looks up the center container in the
 * inflated view. refreshModel then clears that container and refills it through fillLayout and
 * fillItems, which build each item view and call addDivider after it. refreshModel depends on both
 * earlier steps, since it reads mDisplayModel and clears mCenterContainer.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.viewmodel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.view.base.CardDividerView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.DisplayCard;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * 卡片显示型组件，ViewModel层
 *
 */
public class CardDisplayViewModel extends BaseViewModel {

    public static final String TAG = CardDisplayViewModel.class.getSimpleName();

    /**
     * Container that receives the item views; it stays null until bindListeners runs with a
     * non-null view.
     */
    public LinearLayout mCenterContainer;
    /**
     * Both are set by initViews only when the card and model have the expected types; otherwise
     * refreshModel stops at its null check.
     */
    public DisplayCard mDisplayCard;
    public DisplayModel mDisplayModel;

    public CardDisplayViewModel(Context context, Card card, HiLinkDeviceEntity deviceInfo, Relation[] relations) {
        super(context, card, deviceInfo, relations);
    }

    public CardDisplayViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void bindListeners() {
        // Without an inflated view there is no container to look up, so mCenterContainer stays
        // null.
        if (view == null) {
            return;
        }

        mCenterContainer = view.findViewById(R.id.template_display_center_container);
    }

    /**
     * Adds a divider after every item except the last, and only when isDivider is set; with three
     * items the row becomes item, divider, item, divider, item.
     */
    public final void addDivider(int displayItemIndex, int itemListSize, boolean isDivider, LinearLayout linearLayout) {
        // A single item never gets a divider, whatever isDivider says.
        if (itemListSize == 1) {
            return;
        }
        if (displayItemIndex != itemListSize - 1 && isDivider) {
            CardDividerView dividerView = new CardDividerView(context);
            // Dividers take no weight, so only the item views share the weight sum set in
            // fillItems.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(dividerView, layoutParams);
        }
    }

    /**
     * Needs mCenterContainer, so bindListeners must have found it first.
     */
    public final void clearViews() {
        mCenterContainer.removeAllViews();
    }

    @Override
    public View createCardView() {
        // The card's UI type decides which layout CardBuilder creates.
        return CardBuilder.createCard(context, card.getUiType());
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        // Each call returns a new view, and updateDisplayItemVisibleTag runs on it before the
        // caller fills it.
        DisplayItemView displayItemView = new CardDisplayItemView(context);
        updateDisplayItemVisibleTag(displayItemView);
        return displayItemView;
    }

    /**
     * Each item gets weight 1 against a weight sum equal to the item count, so items split the
     * space evenly; with 3 items the sum is 3 and each item takes a third. Every item's view
     * status is set to 3 when the display model is disabled and to 1 otherwise, before the item is
     * filled.
     */
    public final void fillItems(LinearLayout linearLayout, List<DisplayItemModel> itemModelList,
        String gravity, boolean isDivider) {
        DisplayItemModel itemModel;
        int itemListSize = itemModelList.size();
        DisplayItemView displayItemView;

        // One item uses a weight sum of 1, is inserted at index 0 and needs no divider.
        if (itemListSize == 1) {
            displayItemView = createDisplayItemView();
            displayItemView.setTextGravity(gravity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setWeightSum(1.0F);
            layoutParams.weight = 1.0F;
            itemModel = itemModelList.get(0);
            int status = mDisplayModel.getIsDisable() ? 3 : 1;
            itemModel.setViewStatus(status);
            DisplayItemUtils.fillingCardItemView(context, itemModel, displayItemView,
                    deviceControlItemModel.isSingleLine());
            linearLayout.addView(displayItemView, 0, layoutParams);
        } else {
            // Several items are appended in list order, and a divider may follow each one.
            linearLayout.setWeightSum(itemListSize);
            for (int displayItemIndex = 0; displayItemIndex < itemListSize; displayItemIndex++) {
                displayItemView = createDisplayItemView();
                displayItemView.setTextGravity(gravity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.0F;
                itemModel = itemModelList.get(displayItemIndex);
                int status = mDisplayModel.getIsDisable() ? 3 : 1;
                itemModel.setViewStatus(status);
                DisplayItemUtils.fillingCardItemView(context, itemModel, displayItemView,
                        deviceControlItemModel.isSingleLine());
                linearLayout.addView(displayItemView, layoutParams);

                // Runs after the item is added, so the divider sits to the right of (after) that
                // item.
                addDivider(displayItemIndex, itemListSize, isDivider, linearLayout);
            }
        }
    }

    /**
     * Delegates directly to fillItems with the same arguments.
     */
    public final void fillLayout(LinearLayout linearLayout, List<DisplayItemModel> itemModelList,
        String gravity, boolean isDivider) {
        fillItems(linearLayout, itemModelList, gravity, isDivider);
    }

    @Override
    public void initData() {
        // empty
    }

    @Override
    public void initViews() {
        // If the card is not a DisplayCard, mDisplayCard and mDisplayModel both stay unset.
        if (!(card instanceof DisplayCard)) {
            return;
        }
        mDisplayCard = (DisplayCard) card;
        if (!(model instanceof DisplayModel)) {
            return;
        }
        mDisplayModel = (DisplayModel) model;
        // Copies the card's layout settings into the model, where refreshModel reads them.
        mDisplayModel.setGravity(mDisplayCard.getGravity());
        mDisplayModel.setIsDivider(mDisplayCard.getIsDivider());
    }

    @Override
    public void refreshModel() {
        // Logs and skips the refresh until a view and a DisplayModel are both present.
        if (view == null || mDisplayModel == null) {
            Log.warn(true, TAG, "update() mView == null");
            return;
        }

        List<DisplayItemModel> uiList = mDisplayModel.getUiList();
        // An empty or missing list keeps whatever views are already in the container.
        if (uiList == null || uiList.isEmpty()) {
            Log.warn(true, TAG, "update() uiList == null");
            return;
        }
        Log.info(true, TAG, "update() uiList = ", uiList.size());

        // Removes the previous items first, so repeated refreshes do not pile up views.
        clearViews();

        String gravity = mDisplayModel.getGravity();
        boolean isDivider = mDisplayModel.getIsDivider();
        // two items are always centered and separated by a divider
        if (uiList.size() == 2) {
            // The override applies to this fill only; the model's gravity and divider flag stay
            // unchanged.
            gravity = "center";
            isDivider = true;
        }
        fillLayout(mCenterContainer, uiList, gravity, isDivider);
    }
}
