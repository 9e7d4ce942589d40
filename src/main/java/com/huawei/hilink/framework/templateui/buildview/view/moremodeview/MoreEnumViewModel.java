/*
 * Drives a row of enum option cards for a device-control template and a floating list dialog for
 * picking among them. prepareData looks up the container and the left and right info views in
 * hostView, and initViews takes the model and its commands from baseModel. updateUi then lays out
 * the container, fills the side info, rebuilds the cards and reapplies the disabled look. Tapping
 * a card either submits a value at once or opens the dialog, and rootView stays hidden while the
 * dialog shows. A chosen value goes through submitEnumValue, which sets templateCommands and then
 * calls onOperation. updateUi dereferences model, enumContainer and topTextLayout without null
 * checks, so initViews and prepareData must run first.
 */
package com.huawei.hilink.framework.templateui.buildview.view.moremodeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.MoreEnumModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.hilink.framework.templateui.buildview.view.base.MoreEnumListView;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多枚举ViewModel
 */
public class MoreEnumViewModel extends BaseViewModel {
    /**
     * 日志标志
     */
    public static final String TAG = MoreEnumViewModel.class.getSimpleName();
    /**
     * 更多枚举数据模型
     */
    public MoreEnumModel model;
    /**
     * displayItemView容器
     */
    public LinearLayout enumContainer;
    /**
     * 显示在右侧的信息
     */
    public DisplayItemView displayItemViewRight;
    /**
     * 显示在左侧的信息
     */
    public DisplayItemView displayItemViewLeft;
    public List<DisplayItemView> displayItemViews;
    public RelativeLayout topTextLayout;
    /**
     * 更多视图起始读取下标
     */
    public static final int MORE_ITEM_START_INDEX = 2;
    /**
     * 容器内允许展示的枚举视图个数
     */
    public static final int MAX_DISPLAY_COUNT = 4;
    /**
     * Copied from the model in initViews.
     */
    public EnumTemplateEntity enumTemplateEntity;

    public EnumTemplateCommand enumTemplateCommand;
    /**
     * List view of the most recently created dialog. onDestroyed uses its visible tag to clear hot
     * words, and refreshParentViewModel pushes new selection state into it.
     */
    public MoreEnumListView enumListView;

    /**
     * Set in showEnumDialog and set to null after a list click or on destroy. A cancel leaves the
     * reference in place, but isShowing is then false, so the next tap still opens a new dialog.
     */
    public AlertDialog dialog;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param rootView 容器
     */
    public MoreEnumViewModel(Context context, View rootView) {
        this(context, null, rootView);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param visibleTag visibleTag
     * @param rootView 容器
     */
    public MoreEnumViewModel(Context context, String visibleTag, View rootView) {
        super(context, visibleTag, rootView);
    }

    @Override
    public String getViewModeType() {
        return "MORE_ENUM";
    }

    @Override
    public void initViews() {
        // Any other model type leaves every field unset; updateUi would then fail on the null
        // model.
        if (!(baseModel instanceof MoreEnumModel)) {
            return;
        }
        model = (MoreEnumModel) baseModel;
        // Starts as the model's normal command list; submitEnumValue may later replace it with a
        // copy that has a sub-command inserted at its front.
        templateCommands = model.getNormalTemplateCommands();
        enumTemplateCommand = model.getEnumTemplateCommand();
        enumTemplateEntity = model.getEnumTemplateEntity();
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void onDestroyed() {
        // Dismissed before super.onDestroyed so the dialog does not outlive the view model.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyed();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null && enumListView != null) {
            visibleAdapter.clearHotWord(enumListView.getVisibleTag());
        }
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }
        enumContainer = hostView.findViewById(R.id.template_enum_container);
        displayItemViewRight = hostView.findViewById(R.id.template_display_right);
        displayItemViewLeft = hostView.findViewById(R.id.template_display_left);
        topTextLayout = hostView.findViewById(R.id.top_text_layout);

        // Both side views get this view model's visible tag, so they share its visibility
        // handling.
        updateDisplayItemVisibleTag(displayItemViewRight);
        updateDisplayItemVisibleTag(displayItemViewLeft);
    }

    @Override
    public void updateUi() {
        List<MoreEnumModel.GroupEnumData> groupEnumDataList = model.getGroupUiList();
        if (groupEnumDataList == null || groupEnumDataList.isEmpty()) {
            return;
        }
        // Layout and side info are refreshed before the cards are rebuilt. An empty or null group
        // list leaves the whole previous UI untouched.
        layoutContainer(model, enumContainer);
        updateSideDisplayItems();
        // Old cards are removed first; without this, each updateUi call would append a new set of
        // cards to the container.
        enumContainer.removeAllViews();
        buildGroupViews(groupEnumDataList);
        // Called after the rebuild so that an open dialog shows the model's newly selected item.
        refreshParentViewModel();
        refreshDisableState();
    }

    private void showEnumDialog(List<MoreEnumModel.GroupEnumData> groupEnumData) {
        // Only one dialog at a time; taps while it is showing are ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        enumListView = createListView();
        enumListView.initParentViewModel(this, groupEnumData, model.getSelectDisplayItemModel());
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.floating_dialog);
        builder.setView(enumListView);
        dialog = builder.create();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.NullAnimationDialog);
        // Runs when the list reports a click. It hands the top tag back to this view model, closes
        // the dialog and brings rootView back with the enter animation, reversing the steps done
        // after show below.
        enumListView.setClickCallback(new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String message, Object ext) {
                BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
                if (visibleAdapter != null) {
                    visibleAdapter.setTopTag(getVisibleTag());
                }
                dialog.dismiss();
                dialog = null;
                rootView.setVisibility(View.VISIBLE);
                rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_open_enter));
            }
        });
        enumListView.setItemClickListener(this::handleItemSelected);
        // Back or outside-tap cancel restores rootView and the top tag but does not null the
        // dialog field.
        dialog.setOnCancelListener(this::onDialogCancel);
        dialog.show();
        // The card row is hidden with the exit animation while the dialog covers it.
        rootView.setVisibility(View.INVISIBLE);
        rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_close_exit));
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        // While the dialog is up, the visible adapter's top tag points at the list rather than at
        // this view model.
        visibleAdapter.setTopTag(enumListView.getVisibleTag());
    }

    private void refreshParentViewModel() {
        // Only needed while a dialog exists; otherwise the next showEnumDialog builds its list
        // from fresh data.
        if (enumListView == null || dialog == null) {
            return;
        }
        enumListView.updateParentViewModel(model.getSelectDisplayItemModel());
    }

    private void handleItemSelected(MoreEnumListView.ItemData data) {
        // The list supplies both the group and the exact value picked, so the first-key fallback
        // in submitEnumValue is not used here.
        submitEnumValue(data.getGroupEnumData(), data.getValue());
    }

    @Override
    public void updateContainerHeight() {
        TemplateUtils.setContainerHeightByHeightType(context, model, enumContainer);
    }

    @Override
    public void refreshComponents() {
    }

    @Override
    public void refreshDisableState() {
        if (hostView == null || model == null) {
            return;
        }
        // A disabled device dims the whole host view to 0.38 alpha; onItemClick also blocks clicks
        // in that state.
        hostView.setAlpha(!model.getIsDisable() ? 1.0F : 0.38F);
    }

    /**
     * Builds the cards from the groups. With more than MAX_DISPLAY_COUNT groups, each group from
     * MORE_ITEM_START_INDEX on is added to finalData, which is the dialog list. Among those
     * groups, a card is drawn only for a target item, or for the last item if no target came
     * before it. Example: 6 groups, with the value matching group 3, give cards for 0, 1 and 3.
     * finalData ends as groups 2 to 5, because every click lambda holds the same list that the
     * loop keeps filling.
     */
    public final void buildGroupViews(List<MoreEnumModel.GroupEnumData> groupEnumData) {
        List<MoreEnumModel.GroupEnumData> finalData = new ArrayList<>();
        boolean needMoreItem = groupEnumData.size() > MAX_DISPLAY_COUNT;
        boolean hasSelectCard = false;
        for (int i = 0; i < groupEnumData.size(); i++) {
            MoreEnumModel.GroupEnumData itemData = groupEnumData.get(i);
            DisplayItemModel displayItemModel = itemData.getDisplayItemModel();
            String itemState = getItemState(itemData);
            // A selected group with sub-options shows the display model of the sub-option matching
            // the current value (valueString if non-empty, else value as a string), not its own.
            if ("target".equals(itemState) && itemData.getContainMap() != null
                    && !itemData.getContainMap().isEmpty()) {
                displayItemModel = itemData.getContainMap()
                        .get(TextUtils.isEmpty(model.getValueString()) ? String.valueOf(model.getValue())
                                : model.getValueString());
            }
            boolean isForMore = needMoreItem && i >= MORE_ITEM_START_INDEX;
            if (isForMore) {
                if ("target".equals(itemState)) {
                    hasSelectCard = true;
                    displayItemModel.setIconWidth(0);
                    finalData.add(itemData);
                } else if (i == groupEnumData.size() - 1 && !hasSelectCard) {
                    displayItemModel.setIconWidth(Integer.MAX_VALUE);
                    finalData.add(itemData);
                } else {
                    finalData.add(itemData);
                    continue;
                }
            }
            addItemView(finalData, displayItemModel, itemState, isForMore, itemData);
        }
    }

    /**
     * Creates one weighted card for a group, styles it by its selection state and whether it is
     * the "more" card, adds it to enumContainer, and wires its click to onItemClick.
     */
    public final void addItemView(List<MoreEnumModel.GroupEnumData> finalData, DisplayItemModel displayItemModel,
            String itemState, boolean isForMore, MoreEnumModel.GroupEnumData itemData) {
        DisplayItemView displayItemView = createItemView();
        TemplateUtils.fillingItemView(context, displayItemModel, displayItemView, getIconUrl(), itemState);
        if ("target".equals(itemState)) {
            displayItemView.setBackgroundResource(R.drawable.lcd_enum_selected_bg);
            displayItemView.setMoreTextColor("#E5000000", "#99000000");
            if (isForMore) {
                displayItemView.setMoreSubIcon(R.drawable.ic_more_sub_selected);
            }
        } else {
            displayItemView.setMoreTextColor("", "");
            displayItemView.setMoreSubIconVisibility(View.GONE);
            displayItemView.setBackgroundResource(R.drawable.enum_lcd_transparent);
        }
        // A non-selected "more" card gets the generic more label and icons instead of showing a
        // specific option.
        if (!"target".equals(itemState) && isForMore) {
            displayItemView.setMoreLayout(context.getString(R.string.text_more), null);
            displayItemView.setMoreIcon(R.drawable.ic_more_icon);
            displayItemView.setMoreSubIcon(R.drawable.ic_more_sub);
        }
        // True when the group has a sub-option map with at most one entry. Such a card hides its
        // sub icon and submits on tap with no dialog; a null map gives false, so that card opens a
        // dialog.
        boolean singleContain = itemData.getContainMap() != null && itemData.getContainMap().size() <= 1;
        if (!isForMore && singleContain) {
            displayItemView.setMoreSubIconVisibility(View.GONE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Equal weight with wrap width makes all cards share the container width evenly.
        lp.weight = 1F;
        enumContainer.addView(displayItemView, lp);
        displayItemView.setOnClickListener(
                view -> onItemClick(isForMore, singleContain, itemData, finalData, view));
    }

    /**
     * 创建一个DisplayItemView
     *
     * @return DisplayItemView
     */
    public DisplayItemView createItemView() {
        return new DisplayItemView(context);
    }

    public DividerView createDividerView() {
        return new DividerView(context);
    }

    /**
     * Returns "target" when the group matches the model's current value, otherwise
     * "defaultTarget". The key is valueString if non-empty, else String.valueOf(getValue()). If
     * the group has a non-empty sub-option map whose containId equals serviceId plus
     * characteristic, it matches when the map holds that key. Otherwise it matches when its own
     * value equals the key. Example: an empty valueString and value 2 give the key "2", and a
     * plain group with value "2" is the target.
     */
    public final String getItemState(MoreEnumModel.GroupEnumData itemData) {
        boolean isIncludeContains = !TextUtils.isEmpty(model.getValueString())
                ? itemData.getContainMap() != null && !itemData.getContainMap().isEmpty()
                && TextUtils.equals(itemData.getContainId(), model.getServiceId() + model.getCharacteristic())
                ? itemData.getContainMap().containsKey(model.getValueString())
                : TextUtils.equals(model.getValueString(), itemData.getValue())
                : itemData.getContainMap() != null && !itemData.getContainMap().isEmpty()
                && TextUtils.equals(itemData.getContainId(), model.getServiceId() + model.getCharacteristic())
                ? itemData.getContainMap().containsKey(String.valueOf(model.getValue()))
                : TextUtils.equals(String.valueOf(model.getValue()), itemData.getValue());

        return isIncludeContains ? "target" : "defaultTarget";
    }

    public MoreEnumListView createListView() {
        return new MoreEnumListView(context);
    }

    public final void onItemClick(boolean isForMore, boolean singleContain, MoreEnumModel.GroupEnumData itemData,
            List<MoreEnumModel.GroupEnumData> finalData, View view) {
        if (model == null) {
            return;
        }
        // Taps on a disabled device are logged and dropped.
        if (model.getIsDisable()) {
            // 设备置灰，不可操作
            Log.warn(true, TAG, new Object[]{"getIsDisable = ", model.getIsDisable()});
            return;
        }
        if (!isForMore && singleContain) {
            // A null value makes submitEnumValue pick the group's first sub-option key, or use the
            // group's own enum info when the map is empty.
            submitEnumValue(itemData, null);
            return;
        }
        if (isForMore) {
            showEnumDialog(finalData);
        } else {
            // A normal card whose group has several sub-options opens the dialog with just that
            // group.
            List<MoreEnumModel.GroupEnumData> selectData = new ArrayList<>();
            selectData.add(itemData);
            showEnumDialog(selectData);
        }
    }

    public final void onDialogCancel(DialogInterface dialogInterface) {
        rootView.setVisibility(View.VISIBLE);
        rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_open_enter));
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag(getVisibleTag());
        }
    }

    /**
     * Resolves the enum entry and command list for a choice and passes value, value string and
     * lock list to onOperation. With a sub-option map, an empty value falls back to the map's
     * first key. If containId equals serviceId plus characteristic, the sub-option sets this
     * model's own value. Otherwise a copy of the normal commands gets the sub-command, set to the
     * sub-option's values, inserted at index 0, so the model's own list is left unchanged. No
     * network reports error -3, and a missing entry reports error -1.
     */
    public final void submitEnumValue(MoreEnumModel.GroupEnumData itemData, String value) {
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return;
        }
        EnumInfoEntity enumInfoEntity = itemData.getEnumInfoEntity();
        boolean isIncludeContains = itemData.getContainMap() != null && !itemData.getContainMap().isEmpty();
        if (isIncludeContains) {
            if (TextUtils.isEmpty(value)) {
                value = itemData.getContainMap().keySet().iterator().next();
            }
            if (TextUtils.equals(itemData.getContainId(), model.getServiceId() + model.getCharacteristic())) {
                templateCommands = model.getNormalTemplateCommands();
                enumInfoEntity = model.getSubEnumInfoEntityMap().get(itemData.getContainId()).get(value);
            } else {
                templateCommands = new ArrayList<>(model.getNormalTemplateCommands());
                BaseTemplateCommand subTemplateCommand = model.getSubEnumTemplateCommandMap().get(
                        itemData.getContainId());
                if (subTemplateCommand != null) {
                    EnumInfoEntity subEntity = model.getSubEnumInfoEntityMap().get(itemData.getContainId())
                            .get(value);
                    // The sub-command comes from the model's map and is changed in place, so it
                    // keeps the last submitted values.
                    subTemplateCommand.setValue(subEntity.getValue());
                    subTemplateCommand.setValueString(subEntity.getValueString());
                    templateCommands.add(0, subTemplateCommand);
                }
            }
        } else {
            templateCommands = model.getNormalTemplateCommands();
        }
        if (enumInfoEntity == null) {
            handleErrorCode(-1);
            return;
        }
        onOperation(enumInfoEntity.getValue(), enumInfoEntity.getValueString(), enumInfoEntity.getLockList());
    }

    /**
     * 设置容器高度
     *
     * @param containerHeight 容器高度
     */
    public void setContainerHeight(int containerHeight) {
        // Sets an explicit height, unlike updateContainerHeight, which derives it from the model's
        // height type.
        TemplateUtils.setContainerHeightByHeightType(context, enumContainer, containerHeight);
    }

    /**
     * 更新两边信息
     */
    public void updateSideDisplayItems() {
        // With neither side model, the whole top text row is removed from layout.
        if (model.getLeftDisplayModel() == null && model.getRightDisplayModel() == null) {
            topTextLayout.setVisibility(View.GONE);
            return;
        } else {
            topTextLayout.setVisibility(View.VISIBLE);
        }

        if (model.getLeftDisplayModel() != null) {
            displayItemViewLeft.setVisibility(View.VISIBLE);
            TemplateUtils.fillingItemView(context, model.getLeftDisplayModel(), displayItemViewLeft, getIconUrl(),
                    "defaultTarget");
        } else {
            displayItemViewLeft.setVisibility(View.GONE);
        }
        if (model.getRightDisplayModel() != null) {
            displayItemViewRight.setVisibility(View.VISIBLE);
            TemplateUtils.fillingItemView(context, model.getRightDisplayModel(), displayItemViewRight, getIconUrl(),
                    "defaultTarget");
        } else {
            displayItemViewRight.setVisibility(View.GONE);
        }
    }

    /**
     * 获取右边的信息
     *
     * @return displayItemViewRight
     */
    public DisplayItemView getDisplayItemViewRight() {
        return displayItemViewRight;
    }

    /**
     * 获取左边信息
     *
     * @return displayItemViewLeft
     */
    public DisplayItemView getDisplayItemViewLeft() {
        return displayItemViewLeft;
    }

    /**
     * 设置displayItemViewLeft
     *
     * @param displayItemViewLeft DisplayItemView
     */
    public void setDisplayItemViewLeft(DisplayItemView displayItemViewLeft) {
        // Replaces the view that updateSideDisplayItems fills; set it before updateUi for it to
        // take effect.
        this.displayItemViewLeft = displayItemViewLeft;
    }

    /**
     * 设置displayItemViewRight
     *
     * @param displayItemViewRight DisplayItemView
     */
    public void setDisplayItemViewRight(DisplayItemView displayItemViewRight) {
        this.displayItemViewRight = displayItemViewRight;
    }
}
