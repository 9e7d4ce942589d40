/*
 * Builds and refreshes the display area of a template card from a DisplayModel. initViews takes
 * the model and its template entity from baseModel. prepareData looks up the outer display
 * container and the inner center container in hostView, and updateUi rebuilds the item views.
 * updateUi picks a layout by the model's gravity: a weighted row inside the center container for
 * "center" and "centerDivider", or start/center/end placement directly in the display container
 * when gravity is empty or "default". Subclasses change the look by overriding createItemView and
 * renderItems. initViews and prepareData must run before updateUi, which uses both containers
 * without null checks.
 */
package com.huawei.hilink.framework.templateui.buildview.view.displayview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 显示区
 *
 */
public class DisplayViewModel extends BaseViewModel {
    public static final String TAG = "DisplayViewModel";
    // 内容容器
    public RelativeLayout displayContainer;

    /**
     * Inner row that holds the items in the centered layouts; layoutItems attaches it again to
     * displayContainer after updateUi has cleared both.
     */
    public LinearLayout centerContainer;

    /**
     * Taken from the model in initViews.
     */
    public DisplayTemplateEntity displayTemplateEntity;

    /**
     * Set in initViews only when baseModel is a DisplayModel; it stays null otherwise, and then
     * updateUi and refreshDisableState do nothing.
     */
    public DisplayModel displayModel;

    /**
     * 显示区
     *
     * @param serviceContext serviceContext
     * @param hostView       父视图
     */
    public DisplayViewModel(@NonNull Context serviceContext, View hostView) {
        this(serviceContext, null, hostView);
    }

    /**
     * 显示区
     *
     * @param serviceContext serviceContext
     * @param hostView       父视图
     */
    public DisplayViewModel(@NonNull Context serviceContext, String sn, View hostView) {
        super(serviceContext, sn, hostView);
    }

    @Override
    public void refreshDisableState() {
        if (hostView == null || displayModel == null) {
            return;
        }
        boolean isDisable = displayModel.getIsDisable();
        // A disabled area is dimmed to 38% opacity rather than hidden; an enabled one goes back to
        // full opacity.
        float alpha = isDisable ? 0.38f : 1.0f;
        hostView.setAlpha(alpha);
    }

    @Override
    public void initViews() {
        if (!(baseModel instanceof DisplayModel)) {
            return;
        }
        displayModel = (DisplayModel)baseModel;
        displayTemplateEntity = displayModel.getTemplateEntity();
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }
        displayContainer = hostView.findViewById(R.id.template_display_container);
        centerContainer = hostView.findViewById(R.id.template_display_center_container);
    }

    public void setContainerHeight(int unit) {
        TemplateUtils.setContainerHeightByHeightType(context, displayContainer, unit);
    }

    public DisplayItemView createItemView() {
        return new DisplayItemView(context);
    }

    /**
     * Places one item at the parent's start or end edge with a 24 dp inset and records the
     * matching gravity on its model. Index 0 goes to start and every other index to end, so with
     * two items 0 is start and 1 is end.
     */
    public final void applyItemGravity(int index, RelativeLayout.LayoutParams layoutParams, DisplayItemModel
            displayItemModel) {
        if (index == 0) {
            TemplateUtils.setDisplayItemModelGravity(displayItemModel, "start");
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.setMarginStart(DensityUtilsBase.dipToPx(context, 24));
        } else {
            TemplateUtils.setDisplayItemModelGravity(displayItemModel, "end");
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginEnd(DensityUtilsBase.dipToPx(context, 24));
        }
    }

    /**
     * A null list is ignored; subclasses override this to change the gravity passed on to
     * layoutItems.
     */
    public void renderItems(List<DisplayItemModel> uiList, String gravity) {
        if (uiList == null) {
            return;
        }
        layoutItems(uiList, gravity);
    }


    /**
     * Lays the items out as a weighted row in centerContainer, then attaches that row to
     * displayContainer, so both must have been emptied first, as updateUi does.
     */
    public final void layoutItems(List<DisplayItemModel> uiList, String gravity) {
        int listSize = uiList.size();
        // A single item gets the whole weight sum of 1 and is inserted at index 0.
        if (listSize == 1) {
            DisplayItemView itemView = createItemView();
            itemView.setTextGravity(gravity);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                            .MATCH_PARENT);
            centerContainer.setWeightSum(1);
            layoutParams.weight = 1;
            TemplateUtils.fillingItemView(context, uiList.get(0), itemView, getIconUrl());
            // 构造后把TextViewDown居中
            itemView.setTextDownLayoutCenter();
            centerContainer.addView(itemView, 0, layoutParams);
        } else {
            // With n items the weight sum is n and each item has weight 1, so for example three
            // items get equal shares of the row.
            centerContainer.setWeightSum(listSize);

            for (int i = 0; i < listSize; i++) {
                DisplayItemView itemView = createItemView();
                itemView.setTextGravity(gravity);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                .MATCH_PARENT);
                layoutParams.weight = 1;
                TemplateUtils.fillingItemView(context, uiList.get(i), itemView, getIconUrl());
                itemView.setTextDownLayoutCenter();
                centerContainer.addView(itemView, layoutParams);
                // Dividers go only between items, so n items get n - 1 dividers, and the dividers
                // carry no weight.
                if (i != listSize - 1 && TextUtils.equals(gravity, "centerDivider")) {
                    // 如果不是最后一个，且需要分割线，则加一条分割线
                    centerContainer.addView(new DividerView(context), new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }

            }
        }
        // Adding a view that already has a parent throws in Android, which is why updateUi empties
        // displayContainer before this runs.
        displayContainer.addView(centerContainer);
    }

    /**
     * Places items directly in displayContainer according to their count: one or two items go
     * through applyItemGravity, and three items put the middle one in the center. Any other count
     * only logs and adds nothing.
     */
    public final void layoutItemsByCount(List<DisplayItemModel> uiList) {
        int listSize = uiList.size();
        if (listSize == 1 || listSize == 2) {
            for (int i = 0; i < listSize; i++) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                DisplayItemModel displayItemModel = uiList.get(i);
                applyItemGravity(i, layoutParams, displayItemModel);
                DisplayItemView itemView = createItemView();
                TemplateUtils.fillingItemView(context, uiList.get(i), itemView, getIconUrl());
                itemView.setTextDownLayoutCenter();
                displayContainer.addView(itemView, i, layoutParams);
            }
        } else if (listSize == 3) {
            for (int i = 0; i < listSize; i++) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                        .WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                DisplayItemModel displayItemModel = uiList.get(i);
                // With three items, index 0 goes to start, 1 to center and 2 to end through
                // applyItemGravity.
                if (i == 1) {
                    TemplateUtils.setDisplayItemModelGravity(displayItemModel, "center");
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                } else {
                    applyItemGravity(i, layoutParams, displayItemModel);
                }

                DisplayItemView itemView = createItemView();
                TemplateUtils.fillingItemView(context, uiList.get(i), itemView, getIconUrl());
                itemView.setTextDownLayoutCenter();
                displayContainer.addView(itemView, i, layoutParams);
            }
        } else {
            Log.info(true, TAG, "not support size");
        }
    }

    @Override
    public String getViewModeType() {
        return "DISPLAY";
    }

    @Override
    public void updateUi() {
        if (hostView == null || displayModel == null) {
            return;
        }
        List<DisplayItemModel> uiList = displayModel.getUiList();
        // A missing or empty list returns before the containers are cleared, so the views from the
        // previous update stay on screen.
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        // Both containers are emptied on every call so the items are rebuilt from scratch; this
        // also detaches centerContainer from displayContainer before layoutItems adds it back.
        centerContainer.removeAllViews();
        displayContainer.removeAllViews();
        layoutContainer(displayModel, displayContainer);
        String gravity = displayModel.getGravity();
        // Empty or "default" gravity uses count-based placement, while an unknown gravity only
        // logs and leaves the already cleared containers empty.
        if (!TextUtils.isEmpty(gravity) && !TextUtils.equals(gravity, "default")) {
            if (TextUtils.equals(gravity, "center") || TextUtils.equals(gravity, "centerDivider")) {
                renderItems(uiList, gravity);
            } else {
                Log.info(true, TAG, "unKnown gravity type");
            }
        } else {
            layoutItemsByCount(uiList);
        }
        // Applied last so the dimming matches the model after the rebuild.
        refreshDisableState();
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void refreshComponents() {
    }
}
