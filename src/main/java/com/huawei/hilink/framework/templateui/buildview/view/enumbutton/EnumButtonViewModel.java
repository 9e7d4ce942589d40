/*
 * Builds the enum button area: a row of clickable items, one per enum option, with optional left
 * and right texts above it. initViews takes the model, its command lists and its template entity
 * from baseModel, prepareData finds the views in hostView, and updateUi rebuilds the row, choosing
 * each item's icon target through getItemTarget. A click passes through handleItemClick, which
 * drops it while the model is disabled, then through executeEnumOperation, which checks the
 * network and the enum entry before calling onOperation. Subclasses swap the item and divider
 * views through createItemView and createDivider.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumbutton;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicContentEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumButtonModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;
import java.util.Objects;

/**
 * 枚举按钮区
 *
 */
public class EnumButtonViewModel extends BaseViewModel {
    public static final String TAG = "EnumButtonViewModel";

    /**
     * Row that holds the item views and dividers; updateUi clears it and fills it again.
     */
    public LinearLayout enumContainer;

    public EnumButtonModel enumButtonModel;

    public EnumTemplateEntity enumTemplateEntity;

    public RelativeLayout topTextLayout;

    /**
     * Side texts above the row, filled by updateSideItems from the model's left and right display
     * models.
     */
    public DisplayItemView leftItemView;

    public DisplayItemView rightItemView;

    /**
     * Not assigned in this class; LcdEnumButtonViewModel keeps its built item views here.
     */
    public List<DisplayItemView> itemViews;

    /**
     * Factory used for every row item, overridden by subclasses to return styled views.
     */
    public DisplayItemView createItemView() {
        return new DisplayItemView(context);
    }

    public DividerView createDivider() {
        return new DividerView(context);
    }

    public EnumButtonViewModel(Context context,
                               View hostView) {
        this(context, null, hostView);
    }

    public EnumButtonViewModel(Context context,
                               String sn,
                               View hostView) {
        super(context, sn, hostView);
    }

    @Override
    public void refreshDisableState() {
        if (hostView != null && enumButtonModel != null) {
            boolean isDisable = enumButtonModel.getIsDisable();
            float alpha = isDisable ? 0.38f : 1.0f;
            hostView.setAlpha(alpha);
        }
    }

    @Override
    public String getViewModeType() {
        return "ENUM_BUTTON";
    }

    @Override
    public void initViews() {
        if (!(baseModel instanceof EnumButtonModel)) {
            return;
        }
        enumButtonModel = (EnumButtonModel) baseModel;
        // Fills the inherited command fields from the model; nothing is set when baseModel is
        // another type.
        templateCommands = enumButtonModel.getNormalTemplateCommands();
        enumCommand = enumButtonModel.getEnumTemplateCommand();
        enumTemplateEntity = enumButtonModel.getEnumTemplateEntity();
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }
        rightItemView = hostView.findViewById(R.id.template_display_right);
        enumContainer = hostView.findViewById(R.id.template_enum_container);
        // Each side view gets the visibility tag right after lookup, before updateSideItems fills
        // it.
        updateDisplayItemVisibleTag(rightItemView);
        leftItemView = hostView.findViewById(R.id.template_display_left);
        updateDisplayItemVisibleTag(leftItemView);
        topTextLayout = hostView.findViewById(R.id.top_text_layout);
    }


    /**
     * Click entry point for the item at index: it is ignored while the model is null, and ignored
     * with a warning while the model is disabled.
     */
    public final void handleItemClick(int index, View view) {
        Log.info(true, TAG, "setOnClickListener onClick()");
        if (enumButtonModel == null) {
            return;
        }
        if (enumButtonModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", enumButtonModel.getIsDisable());
            return;
        }
        executeEnumOperation(index);
    }


    @Override
    public void executeEnumOperation(int index) {
        // The network is checked first, so with no connection error -3 is reported even for an
        // index with no entry; a missing enum entry for the index reports -1.
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return;
        }
        EnumInfoEntity enumInfoEntity = getEnumInfo(index);
        if (enumInfoEntity == null) {
            handleErrorCode(-1);
            return;
        }
        // Passes the chosen entry's numeric value, string value and lock list together.
        onOperation(enumInfoEntity.getValue(), enumInfoEntity.getValueString(), enumInfoEntity.getLockList());
    }

    @Override
    public void bindListeners() {
        // 由于每个item都需要绑定，这里暂不处理
    }

    /**
     * 获取条目图标使用的target类型
     *
     * @param index index
     * @return String
     */
    public String getItemTarget(int index) {
        // Returns the empty string when the model, the entry or its display item is missing.
        EnumInfoEntity enumInfoEntity = getEnumInfo(index);
        if (enumButtonModel == null || enumInfoEntity == null) {
            return "";
        }
        DisplayItemEntity displayItem = enumInfoEntity.getDisplayItem();
        if (displayItem == null) {
            return "";
        }
        // The selection is matched by string value when the model has one, otherwise by numeric
        // value. For example, with no value string, model value 2 and entry value 2 give "target",
        // while entry value 3 gives "defaultTarget".
        String target = TextUtils.isEmpty(enumButtonModel.getValueString()) ? (enumButtonModel.getValue() == enumInfoEntity
                .getValue() ? "target" : "defaultTarget") : TextUtils.equals(enumButtonModel.getValueString(),
                enumInfoEntity.getValueString()) ? "target" : "defaultTarget";
        DynamicContentEntity content = displayItem.getIcon();
        if (content == null) {
            return target;
        }
        boolean isDarkMode = TemplateUtils.getIsDarkMode();
        // In dark mode the night icon list is used if it has entries; otherwise, and always in
        // light mode, the base list is used.
        List<ValueEntity> valueNightEntity = isDarkMode ? content.getValueNightEntities() : null;
        // 如果字段为空，则用base
        List<ValueEntity> icons =
                (valueNightEntity == null || valueNightEntity.isEmpty()) ? content.getValueEntities() :
                        valueNightEntity;
        ValueEntity icon = TemplateUtils.getValueEntityByValue(icons, "");
        if (icon == null) {
            return target;
        }
        boolean isDisable = enumButtonModel.getIsDisable();
        boolean isDisableTargetEmpty = TextUtils.isEmpty(icon.getDisableTarget());
        // A disabled model overrides the selection state only when the icon defines a disable
        // target; without one the item keeps target or defaultTarget.
        if (isDisable && !isDisableTargetEmpty) {
            return "disableTarget";
        }
        return target;
    }

    @Override
    public void refreshComponents() {

    }


    public void setContainerHeight(int unit) {
        TemplateUtils.setContainerHeightByHeightType(context, enumContainer, unit);
    }


    /**
     * Needs enumButtonModel and the views from prepareData. With only a right model the whole top
     * layout is hidden, so the right text does not show. Otherwise the layout is visible and each
     * side is shown and filled only if its model exists, so with neither model the layout stays
     * visible but empty.
     */
    public void updateSideItems() {
        if (enumButtonModel.getLeftDisplayModel() == null && enumButtonModel.getRightDisplayModel() != null) {
            topTextLayout.setVisibility(View.GONE);
        } else {
            topTextLayout.setVisibility(View.VISIBLE);
            if (Objects.isNull(enumButtonModel.getLeftDisplayModel())) {
                leftItemView.setVisibility(View.GONE);
            } else {
                leftItemView.setVisibility(View.VISIBLE);
                TemplateUtils.fillingItemView(context, enumButtonModel.getLeftDisplayModel(), leftItemView, getIconUrl(),
                        "defaultTarget");
            }
            if (enumButtonModel.getRightDisplayModel() != null) {
                rightItemView.setVisibility(View.VISIBLE);
                TemplateUtils.fillingItemView(context, enumButtonModel.getRightDisplayModel(), rightItemView, getIconUrl(),
                        "defaultTarget");
            } else {
                rightItemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateUi() {
        // enumButtonModel is read without a null check, so initViews must have produced one; an
        // empty list returns before anything changes.
        List<DisplayItemModel> uiList = enumButtonModel.getUiList();
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        layoutContainer(enumButtonModel, enumContainer);
        updateSideItems();
        // The row is cleared after the container layout and side texts are set, and it is rebuilt
        // on every call.
        enumContainer.removeAllViews();
        for (int i = 0; i < uiList.size(); i++) {
            DisplayItemModel displayItemModel = uiList.get(i);
            // Null entries are skipped but i keeps counting, so targets and click indexes follow
            // positions in uiList rather than positions in the row.
            if (displayItemModel == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }
            DisplayItemView itemView = createItemView();
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                            .MATCH_PARENT);
            layoutParams.weight = 1;
            String target = getItemTarget(i);
            TemplateUtils.fillingItemView(context, displayItemModel, itemView, getIconUrl(), target);
            Log.warn("DeviceTypeParsesEngine", "target = ", target);
            itemView.setBackgroundResource(R.drawable.module_lcd_status_bg);
            itemView.setClickable(true);
            enumContainer.addView(itemView, layoutParams);
            // 不是展示到最后一个且支持分割线
            if (i != uiList.size() - 1 && TextUtils.equals(enumButtonModel.getGravity(), "centerDivider")) {
                enumContainer.addView(createDivider());
            }
            // Copied into an effectively final local so the lambda captures this item's own index.
            int finalI = i;
            itemView.setOnClickListener(view -> handleItemClick(finalI, view));
        }
        refreshDisableState();
    }
}
