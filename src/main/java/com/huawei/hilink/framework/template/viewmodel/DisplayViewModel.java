/*
 * Turns a display template into a row of read-only item views. initModel casts the template entity
 * and base model to their display types and, when both match, buildUiList converts the display
 * item entities into DisplayItemModels stored on the DisplayModel together with the template
 * gravity; refreshData repeats that conversion later. refreshUiState then clears both containers
 * and lays the stored items out by gravity: placement at the edges of displayContainer for an
 * empty or "default" gravity, weighted placement in centerContainer for "center" or
 * "centerDivider". refreshView dims the root view whenever the model is disabled.
 */
package com.huawei.hilink.framework.template.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.template.entity.DisplayItemEntity;
import com.huawei.hilink.framework.template.entity.DisplayTemplateEntity;
import com.huawei.hilink.framework.template.model.DisplayItemModel;
import com.huawei.hilink.framework.template.model.DisplayModel;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.view.DisplayItemView;
import com.huawei.hilink.framework.template.view.DividerView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * View model of the display template: lays out read-only display items.
 */
public class DisplayViewModel extends BaseViewModel {
    public static final String TAG = "DisplayViewModel";

    /**
     * Root layout for the items; side items are placed in it directly, and centerContainer is
     * attached to it for the weighted layouts.
     */
    public RelativeLayout displayContainer;

    public LinearLayout centerContainer;

    public int displayIndex;

    public DisplayModel displayModel;

    public DisplayTemplateEntity displayTemplateEntity;

    /**
     * 构造函数
     *
     * @param context context
     */
    public DisplayViewModel(@NonNull Context context, String deviceId, int indexType, View rootView) {
        super(context, deviceId, indexType, rootView);
    }

    @Override
    public void initDataSource() {
        // Without a root view the container fields stay null; refreshUiState also returns early
        // when mView is null.
        if (mView == null) {
            return;
        }
        displayContainer = mView.findViewById(R.id.template_display_container);
        centerContainer = mView.findViewById(R.id.template_display_center_container);
    }

    @Override
    public void initModel() {
        // Both casts must succeed before any item is built; if either fails, displayTemplateEntity
        // or displayModel stays null and refreshData does nothing.
        if (!(mTemplateEntity instanceof DisplayTemplateEntity)) {
            return;
        }
        displayTemplateEntity = (DisplayTemplateEntity) mTemplateEntity;
        Log.info(true, TAG, "mDisplayTemplateEntity = ", displayTemplateEntity);
        if (!(mBaseModel instanceof DisplayModel)) {
            return;
        }
        displayModel = (DisplayModel) mBaseModel;
        buildUiList();
    }

    @Override
    public void refreshData() {
        if (displayTemplateEntity == null || displayModel == null) {
            return;
        }
        buildUiList();
    }

    public final void buildUiList() {
        // Gravity is copied before the empty check, so a template with no items still updates the
        // gravity but leaves the previously stored item list on the model.
        displayModel.setGravity(displayTemplateEntity.getGravity());
        List<DisplayItemEntity> displayItemEntities = displayTemplateEntity.getUiList();
        if (displayItemEntities == null || displayItemEntities.isEmpty()) {
            return;
        }
        Log.info(TAG, " displayItemEntities.size() = ", displayItemEntities.size());
        ArrayList<DisplayItemModel> displayItemModels = new ArrayList<>(10);
        // Null entities and entities for which createDisplayItemModel yields null are skipped, so
        // the stored list can be shorter than the template's list; three entities with one null
        // store two models.
        for (DisplayItemEntity displayItemEntity : displayItemEntities) {
            if (displayItemEntity == null) {
                continue;
            }
            DisplayItemModel displayItemModel = createDisplayItemModel(displayItemEntity);
            if (displayItemModel == null) {
                continue;
            }
            Log.info(TAG, " displayItemModel = ", displayItemModel);
            displayItemModels.add(displayItemModel);
        }
        displayModel.setUiList(displayItemModels);
        Log.info(true, TAG, "mDisplayModel = ", displayModel);
    }

    @Override
    public void refreshUiState() {
        if (mView == null || displayModel == null) {
            return;
        }
        List<DisplayItemModel> uiList = displayModel.getUiList();
        // An empty list returns before the containers are cleared, so views from an earlier pass
        // stay on screen.
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        // Both containers are emptied because every pass rebuilds all item views; without this
        // each refresh would add another copy of the items.
        centerContainer.removeAllViews();
        displayContainer.removeAllViews();
        String gravity = displayModel.getGravity();
        // Width and height come from the model's span and height type and are applied before any
        // child is added.
        TemplateUtils.setContainerWidthBySpan(mContext, displayModel, displayContainer);
        TemplateUtils.setContainerHeightByHeightType(mContext, displayModel, displayContainer);
        // Gravity picks the layout: empty or "default" goes to edge placement, "center" and
        // "centerDivider" to weighted placement; any other value adds no items, but refreshView
        // still applies the alpha.
        if (TextUtils.isEmpty(gravity) || TextUtils.equals(gravity, "default")) {
            addSideItems(uiList);
        } else if (TextUtils.equals(gravity, "center") || TextUtils.equals(gravity, "centerDivider")) {
            addCenterItems(uiList, gravity);
        } else {
            Log.info(TAG, "unKnown gravity type");
        }
        refreshView();
    }

    /**
     * Each item gets weight 1 against a weight sum equal to the item count, and centerContainer is
     * attached to displayContainer at the end; for "centerDivider" an unweighted DividerView sits
     * between neighbours, so three items give item, divider, item, divider, item.
     */
    public final void addCenterItems(List<DisplayItemModel> uiList, String gravity) {
        int size = uiList.size();
        // A single item gets weight 1 of a sum of 1 and is inserted at position 0.
        if (size == 1) {
            DisplayItemView view = new DisplayItemView(mContext);
            view.setTextGravity(gravity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            centerContainer.setWeightSum(1);
            layoutParams.weight = 1;
            TemplateUtils.fillingItemView(mContext, uiList.get(0), view, getProductId());
            centerContainer.addView(view, 0, layoutParams);
        } else {
            // CHECKSTYLE:OFF
            centerContainer.setWeightSum(size);
            for (int i = 0; i < size; i++) {
                DisplayItemView displayItemView = new DisplayItemView(mContext);
                displayItemView.setTextGravity(gravity);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                itemParams.weight = 1;
                TemplateUtils.fillingItemView(mContext, uiList.get(i), displayItemView, getProductId());
                centerContainer.addView(displayItemView, itemParams);
                // CHECKSTYLE:ON
                if (i != size - 1 && TextUtils.equals(gravity, "centerDivider")) {
                    DividerView dividerView = new DividerView(mContext);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    centerContainer.addView(dividerView, params);
                }
            }
        }
        displayContainer.addView(centerContainer);
    }

    /**
     * Handles the default gravity: one or two items are pinned to the start and end edges of
     * displayContainer, three items go to addThreeItems, and any other count adds nothing and is
     * only logged.
     */
    public final void addSideItems(List<DisplayItemModel> uiList) {
        int size = uiList.size();
        if (size != 1 && size != 2) {
            if (size == 3) {
                addThreeItems(uiList, size);
            } else {
                Log.info(TAG, "not support size");
            }
        } else {
            for (int count = 0; count < size; count++) {
                DisplayItemView displayItemView = new DisplayItemView(mContext);
                // CHECKSTYLE:OFF
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                DisplayItemModel displayItemModel = uiList.get(count);
                // The first item aligns to the parent start with a start margin of 24 through
                // dipToPx and its model gravity set to "start"; the second, when present, mirrors
                // this at the end, so a single item sits at the start edge only.
                if (count == 0) {
                    TemplateUtils.setDisplayItemModelGravity(displayItemModel, "start");
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams.setMarginStart(DensityUtils.dipToPx(mContext, 24.0f));
                } else {
                    TemplateUtils.setDisplayItemModelGravity(displayItemModel, "end");
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.setMarginEnd(DensityUtils.dipToPx(mContext, 24.0f));
                }
                // CHECKSTYLE:ON
                TemplateUtils.fillingItemView(mContext, uiList.get(count), displayItemView, getProductId());
                displayContainer.addView(displayItemView, count, layoutParams);
            }
        }
    }

    /**
     * Splits the row into three equally weighted cells in centerContainer; size is both the weight
     * sum and the loop count, and addSideItems passes 3.
     */
    public final void addThreeItems(List<DisplayItemModel> uiList, int size) {
        // CHECKSTYLE:OFF
        centerContainer.setWeightSum(size);
        for (int index = 0; index < size; index++) {
            DisplayItemView displayItemView = new DisplayItemView(mContext);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            itemParams.weight = 1;
            DisplayItemModel displayItemModel = uiList.get(index);
            // Outer cells get a margin of 24 on their outer edge and the middle cell 8 on both
            // sides, each through dipToPx; model gravity and view gravity are set to start, center
            // and end in that order.
            if (index == 0) {
                TemplateUtils.setDisplayItemModelGravity(displayItemModel, "start");
                displayItemView.setGravity(Gravity.START);
                itemParams.setMarginStart(DensityUtils.dipToPx(mContext, 24f));
            } else if (index == 1) {
                TemplateUtils.setDisplayItemModelGravity(displayItemModel, "center");
                displayItemView.setGravity(Gravity.CENTER);
                itemParams.setMarginStart(DensityUtils.dipToPx(mContext, 8f));
                itemParams.setMarginEnd(DensityUtils.dipToPx(mContext, 8f));
            } else {
                TemplateUtils.setDisplayItemModelGravity(displayItemModel, "end");
                displayItemView.setGravity(Gravity.END);
                itemParams.setMarginEnd(DensityUtils.dipToPx(mContext, 24f));
            }
            displayItemView.setIsUpLeftAutoSize(true);
            TemplateUtils.fillingItemView(mContext, uiList.get(index), displayItemView, getProductId());
            centerContainer.addView(displayItemView, index, itemParams);
            // CHECKSTYLE:ON
        }
        // centerContainer is attached only after it is filled; the removeAllViews on
        // displayContainer in refreshUiState detaches it again before the next pass.
        displayContainer.addView(centerContainer);
    }

    @Override
    public void refreshView() {
        // Disabled models render the whole root at 0.38 alpha and enabled ones at full opacity;
        // nothing changes when the view or model is missing.
        if (mView != null && this.displayModel != null) {
            if (!this.displayModel.getIsDisable()) {
                mView.setAlpha(1.0F);
            } else {
                mView.setAlpha(0.38F);
            }
        }
    }

    @Override
    public void initListeners() {
    }
}
