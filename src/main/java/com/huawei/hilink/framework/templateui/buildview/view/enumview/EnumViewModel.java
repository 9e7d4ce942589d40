/*
 * Renders an enum control: initViews takes the EnumModel, and each entry of its UI list becomes a
 * weighted child of a LinearLayout container. Each child is marked "target" when its enum value
 * equals the model's current value and "defaultTarget" otherwise. prepareData must look up the
 * container, the two side text views and their layout inside hostView before updateUi runs,
 * because updateUi uses them and enumModel3 without null checks. updateUi builds the item views on
 * its first pass and refills the same views on later passes, then applies the disabled alpha.
 * Tapping an item runs executeEnumOperation with that item's list index unless the model is
 * disabled.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicContentEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

public class EnumViewModel extends BaseViewModel {
    public static final String TAG99 = "EnumViewModel";

    /**
     * Holds the item views and, in centerDivider mode, the dividers between them.
     */
    public LinearLayout enumContainer;

    /**
     * Filled by updateSideDisplays from the right display model and hidden when that model is
     * null.
     */
    public DisplayItemView rightDisplayView;

    public DisplayItemView leftDisplayView;

    /**
     * Item views in list order, without null list entries. It stays null until a build adds views,
     * and updateUi uses that null to choose between building and refreshing.
     */
    public List<DisplayItemView> displayItemViews;

    /**
     * Set only by initViews; updateUi, updateSideDisplays and the item builders dereference it, so
     * initViews must have seen an EnumModel first.
     */
    public EnumModel enumModel3;

    public RelativeLayout topTextLayout;

    public EnumTemplateEntity enumTemplateEntity;

    /**
     * When the list has more items than this, LcdEnumViewModel folds the items from
     * MORE_START_INDEX onward into one More entry.
     */
    public static final int MAX_DISPLAY_COUNT = 4;

    public EnumViewModel(Context context, View view) {
        this(context, null, view);
    }

    public EnumViewModel(Context context, String instanceId, View view) {
        super(context, instanceId, view);
    }

    @Override
    public String getViewModeType() {
        return "ENUM";
    }

    @Override
    public void initViews() {
        // With any other model type the method returns at once, so enumModel3 and the command
        // fields stay unset.
        if (!(baseModel instanceof EnumModel)) {
            return;
        }
        enumModel3 = (EnumModel) baseModel;
        templateCommands = enumModel3.getNormalTemplateCommands();
        enumCommand = enumModel3.getEnumTemplateCommand();
        enumTemplateEntity = enumModel3.getEnumTemplateEntity();

    }

    @Override
    public void bindListeners() {
    }

    /**
     * Runs only while displayItemViews is null. An empty or null list returns before the list is
     * created, so the next updateUi tries the build again.
     */
    private void buildItemViews() {
        List<DisplayItemModel> uiList = enumModel3.getUiList();
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        displayItemViews = new ArrayList<>(uiList.size());
        for (int i = 0; i < uiList.size(); i++) {
            // The loop variable is not effectively final, so this copy lets the click lambda
            // capture this item's list index.
            int index = i;
            DisplayItemModel displayItemModel = uiList.get(index);
            if (displayItemModel == null) {
                Log.warn(true, TAG99, "displayItemModel == null");
                continue;
            }

            DisplayItemView itemView = createItemView();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each item gets weight 1, so the container's spare space is split equally among the
            // items.
            layoutParams.weight = 1.0f;
            // 填充UI
            String state = getItemState(index);
            TemplateUtils.fillingItemView(context, displayItemModel, itemView, getIconUrl(), state);
            // Dividers are added to the container but not to displayItemViews, so that list holds
            // item views only.
            enumContainer.addView(itemView, layoutParams);
            displayItemViews.add(itemView);
            // 如果是中间间隔布局对齐模式
            if (index != uiList.size() - 1
                && TextUtils.equals(enumModel3.getGravity(),
                "centerDivider")) {
                // 添加分割线
                enumContainer.addView(createDividerView());
            }
            // The click passes the uiList index, which can be larger than the view's position in
            // displayItemViews when earlier entries were null.
            itemView.setOnClickListener(v -> onItemClick(index, v));
        }
    }

    private void onItemClick(int index, View v) {
        Log.info(true, TAG99, "onClick");
        if (enumModel3 == null) {
            return;
        }
        if (enumModel3.getIsDisable()) {
            Log.warn(true, TAG99, "getIsDisable: ", enumModel3.getIsDisable());
            return;
        }
        executeEnumOperation(index);
    }

    /**
     * Refills the views made by buildItemViews without adding or removing any. The index variable
     * walks displayItemViews while i walks uiList, so a null entry advances only i and each view
     * stays paired with the same non-null item as at build time.
     */
    private void refreshItemViews() {
        List<DisplayItemModel> uiList = enumModel3.getUiList();
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        // 填充视图
        int index = 0;
        for (int i = 0; i < uiList.size(); i++) {
            DisplayItemModel displayItemModel = uiList.get(i);
            if (displayItemModel == null) {
                Log.warn(true, TAG99, "displayItemModel == null");
                continue;
            }

            // If the list now has more non-null items than there are views, the extra items are
            // not shown.
            if (index >= displayItemViews.size()) {
                return;
            }

            DisplayItemView itemView = displayItemViews.get(index++);

            // 填充UI
            String state = getItemState(i);
            TemplateUtils.fillingItemView(context, displayItemModel, itemView, getIconUrl(), state);
        }
    }

    /**
     * Side texts always get the state "defaultTarget". A null model hides the view instead of
     * filling it.
     */
    public final void fillDisplayItem(DisplayItemModel displayItemModel, DisplayItemView displayItemView) {
        if (displayItemModel != null) {
            displayItemView.setVisibility(View.VISIBLE);
            // 数据填充
            TemplateUtils.fillingItemView(context, displayItemModel, displayItemView, getIconUrl(),
                "defaultTarget");
        } else {
            displayItemView.setVisibility(View.GONE);
        }
    }

    public DividerView createDividerView() {
        return new DividerView(context);
    }

    public DisplayItemView createItemView() {
        return new DisplayItemView(context);
    }

    /**
     * Returns "" when there is no enum info or no display item for the index. Otherwise it returns
     * "target" or "defaultTarget". For example, with an empty model valueString, a model value of
     * 2 and an entity value of 2, the result is "target".
     */
    public String getItemState(int index) {
        String state = "";
        EnumInfoEntity enumInfoEntity = getEnumInfo(index);
        if (enumModel3 == null || enumInfoEntity == null) {
            return state;
        }
        DisplayItemEntity displayItemEntity = enumInfoEntity.getDisplayItem();
        if (displayItemEntity == null) {
            return state;
        }
        boolean equal = false;
        // The model's valueString takes priority when it is non-empty; the numeric value is
        // compared only when it is empty.
        if (TextUtils.isEmpty(enumModel3.getValueString())) {
            equal = enumModel3.getValue() == enumInfoEntity.getValue();
        } else {
            equal = TextUtils.equals(enumModel3.getValueString(), enumInfoEntity.getValueString());
        }

        state = equal ? "target" : "defaultTarget";
        DynamicContentEntity stateIcon = displayItemEntity.getIcon();
        if (stateIcon == null) {
            return state;
        }
        List<ValueEntity> valueEntities = TemplateUtils.getIsDarkMode() ? stateIcon.getValueNightEntities() :
            null;
        valueEntities = valueEntities == null || valueEntities.isEmpty() ? stateIcon.getValueEntities() :
            valueEntities;
        TemplateUtils.getValueEntityByValue(valueEntities, "");
        return state;
    }

    @Override
    public void refreshDisableState() {
        if (enumModel3 == null || hostView == null) {
            return;
        }

        // A disabled control is drawn at 0.38 alpha. The click handlers check the same flag and
        // ignore taps.
        hostView.setAlpha(enumModel3.getIsDisable() ? 0.38f : 1.0f);
    }

    @Override
    public void refreshComponents() {
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }
        // These lookups run only when hostView exists; updateUi and updateSideDisplays later use
        // the fields unchecked.
        enumContainer = hostView.findViewById(R.id.template_enum_container);

        rightDisplayView = hostView.findViewById(R.id.template_display_right);
        updateDisplayItemVisibleTag(rightDisplayView);
        leftDisplayView = hostView.findViewById(R.id.template_display_left);
        updateDisplayItemVisibleTag(leftDisplayView);
        topTextLayout = hostView.findViewById(R.id.top_text_layout);
    }

    @Override
    public void updateUi() {
        layoutContainer(enumModel3, enumContainer);

        updateSideDisplays();

        // The null list marks the first pass: after that the views are only refilled, and the item
        // count stays as first built.
        if (displayItemViews == null) {
            buildItemViews();
        } else {
            refreshItemViews();
        }
        refreshDisableState();
    }

    public void setContainerHeight(int heightType) {
        // Passes heightType to TemplateUtils to resize the item container.
        TemplateUtils.setContainerHeightByHeightType(context, enumContainer, heightType);
    }

    public void updateSideDisplays() {
        // When both side models are null, the whole top text layout is hidden; otherwise each side
        // is shown or hidden by fillDisplayItem.
        if (enumModel3.getLeftDisplayModel() == null
            && enumModel3.getRightDisplayModel() == null) {
            topTextLayout.setVisibility(View.GONE);
        } else {
            topTextLayout.setVisibility(View.VISIBLE);
            fillDisplayItem(enumModel3.getLeftDisplayModel(), leftDisplayView);
            fillDisplayItem(enumModel3.getRightDisplayModel(), rightDisplayView);
        }
    }
}
