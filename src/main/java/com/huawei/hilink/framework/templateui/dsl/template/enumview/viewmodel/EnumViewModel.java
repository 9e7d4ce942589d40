/*
 * Renders an enumeration card as a row of equal-width clickable cells, and turns a cell click into
 * either a device command carrying the chosen action's value or a list dialog of that action's
 * children. Calls must run initViews, then bindListeners, then refreshModel: the first casts the
 * card and model and reads the actions, the second looks up the container and title views, and the
 * third builds or updates the cells. Dialogs are built up front by prepareDialogs and kept in two
 * maps keyed by the action value as a decimal string, which onItemClicked reads back. Opening a
 * dialog hides the root view, and confirming or cancelling shows it again.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.view.lcd.EnumDialogListView;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EnumViewModel extends BaseViewModel implements ViewModelProduct {
    public static final String TAG = "EnumViewModel";

    /**
     * Cap on actions before overflow grouping: with more than four actions, those from index 3
     * onward are gathered under one more dialog keyed by the action at index 3, so only the first
     * three can get dialogs of their own.
     */
    public static final int MAX_VISIBLE_COUNT = 4;

    public LinearLayout enumContainer;

    public DisplayItemView displayLeftView;

    /**
     * Actions of the current enum command, indexed by cell position in onItemClicked and re-read
     * on each refreshModel.
     */
    public List<EnumAction> enumActions;

    /**
     * List views for the built dialogs, keyed like dialogs by Integer.toString of the action
     * value; while this map is null, prepareDialogs builds every dialog from scratch.
     */
    public Map<String, EnumDialogListView> dialogListViews;

    public Map<String, AlertDialog> dialogs;

    public EnumCard enumCard;

    public EnumModel enumModel;

    public EnumCommand enumCommand;

    /**
     * Cells in build order, holding only the non-null display items; updateItemViews reuses them
     * instead of creating new views.
     */
    public List<DisplayItemView> itemViews;

    public RelativeLayout topTextLayout;

    public LinearLayout rootLayout;

    public EnumViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, card, entity, relations);
    }

    public EnumViewModel(Context context, Card card, BaseModel model,
            HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, card, model, entity, relations);
    }

    public EnumViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void initViews() {
        // On a card or model of the wrong type every field stays null; later methods check
        // enumModel and return early, so the row stays empty.
        if (!(card instanceof EnumCard) || !(model instanceof EnumModel)) {
            return;
        }
        enumModel = (EnumModel) model;
        enumCard = (EnumCard) card;
        enumCommand = enumModel.getEnumCommand();
        if (enumCommand != null) {
            enumActions = enumCommand.getEnum();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // Without a typed model from initViews no views are looked up, so enumContainer stays null
        // and refreshModel also returns early.
        if (enumModel == null) {
            return;
        }
        enumContainer = view.findViewById(R.id.template_enum_container);
        displayLeftView = view.findViewById(R.id.template_display_left);
        updateDisplayItemVisibleTag(displayLeftView);
        topTextLayout = view.findViewById(R.id.top_text_layout);
        rootLayout = view.findViewById(R.id.root_layout);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Tags are cleared for every prepared list view before the dialogs are closed, and only
        // dialogs that are showing get dismissed.
        clearDialogVisibleTags();
        if (dialogs != null) {
            for (AlertDialog dialog : dialogs.values()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    private void buildItemViews(@NonNull List<DisplayItemModel> lists) {
        // Always discards the old cells and the container's children, so this is the full rebuild
        // path, used on the first refresh or when the model allows value changes.
        itemViews = new ArrayList<>(lists.size());
        enumContainer.removeAllViews();
        prepareDialogs();
        int listsSize = lists.size();
        for (int i = 0; i < listsSize; i++) {
            DisplayItemModel displayItemModel = lists.get(i);
            // Null entries are skipped but i still advances, so each cell's click index is its
            // position in the display list, matching the same position in enumActions.
            if (displayItemModel == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }
            DisplayItemView displayItemView = createDisplayItemView();
            // A local more cell gets the fixed more look from bindMoreItem instead of the model's
            // own content.
            if (TextUtils.equals("moreIconTextsVerticalLocal", displayItemModel.getDisplayType())) {
                displayItemView.setMoreItem(true);
                bindMoreItem(displayItemView, displayItemModel);
            } else {
                displayItemModel.setTextSize("SMALL");
                displayItemModel.setSecondTextSize("ENUM_SMALL");
                if (displayItemModel.isMoreItem()) {
                    displayItemView.setMoreItem(true);
                }
                DisplayItemUtils.fillingItemView(displayItemModel, displayItemView);
                // A view status of 2 marks the selected cell, which gets the selected background
                // and the selected variant of the more sub-icon.
                boolean selectStatus = displayItemModel.getViewStatus() == 2;
                if (selectStatus) {
                    displayItemView.setBackgroundResource(R.drawable.lcd_bg_dsl_enum_mode_select);
                }
                // 给More状态控件添加展开图标
                updateMoreSubIcon(displayItemView, displayItemModel, selectStatus);
            }

            // Zero width with weight 1 splits the container width equally among all cells.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            enumContainer.addView(displayItemView, layoutParams);
            itemViews.add(displayItemView);

            bindItemClick(displayItemView, i);
        }
    }

    /**
     * Fills existing cells in place; index counts only non-null items, so the n-th non-null item
     * goes into the n-th cell. Stops once the cells run out, and stops entirely after filling a
     * local more cell, leaving any later items untouched.
     */
    private void updateItemViews(@NonNull List<DisplayItemModel> lists) {
        prepareDialogs();
        int listsSize = lists.size();
        int index = 0;
        for (int i = 0; i < listsSize; i++) {
            DisplayItemModel displayItemModel = lists.get(i);
            if (displayItemModel == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }
            if (index >= itemViews.size()) {
                return;
            }
            DisplayItemView displayItemView = itemViews.get(index);
            index++;
            if (TextUtils.equals("moreIconTextsVerticalLocal", displayItemModel.getDisplayType())) {
                displayItemView.setMoreItem(true);
                bindMoreItem(displayItemView, displayItemModel);
                return;
            }
            displayItemModel.setTextSize("SMALL");
            displayItemModel.setSecondTextSize("ENUM_SMALL");
            if (displayItemModel.isMoreItem()) {
                displayItemView.setMoreItem(true);
            }
            DisplayItemUtils.fillingItemView(displayItemModel, displayItemView);
            if (displayItemModel.getViewStatus() == 2) {
                displayItemView.setBackgroundResource(R.drawable.lcd_bg_dsl_enum_mode_select);
                updateMoreSubIcon(displayItemView, displayItemModel, true);
            } else {
                // Unlike a fresh cell in buildItemViews, a reused cell must have its background
                // reset, or a cell selected earlier would keep the highlight.
                displayItemView.setBackgroundResource(R.drawable.enum_lcd_transparent);
                updateMoreSubIcon(displayItemView, displayItemModel, false);
            }
        }
    }

    private void bindItemClick(DisplayItemView displayItemView, int index) {

        if (displayItemView == null) {
            return;
        }

        // The index is captured per cell, so clicks map to enumActions by display position, not by
        // cell content.
        displayItemView.setOnClickListener((view) -> onItemClicked(index, view));
    }

    private void onItemClicked(int index, View view) {
        Log.info(true, TAG, "onClick() index = ", index);

        // Clicks on a disabled model do nothing, not even open a dialog.
        if (enumModel == null || enumModel.getIsDisable()) {
            return;
        }

        EnumCommand command = enumModel.getEnumCommand();
        if (command == null) {
            return;
        }

        // Cells beyond the action list are ignored, for example a fifth cell when only four
        // actions exist.
        if (enumActions == null || enumActions.size() <= index) {
            return;
        }

        EnumAction action = enumActions.get(index);
        if (action == null) {
            return;
        }

        // The key matches the one showDialog stores; in the overflow case the cell at index 3
        // finds the more dialog because createChildAction copies that action's value. The maps
        // must already have been created by prepareDialogs.
        String key = Integer.toString(action.getValue());
        AlertDialog dialog = dialogs.get(key);
        EnumDialogListView dialogListView = dialogListViews.get(key);

        // An action with a prepared dialog opens that dialog instead of sending a command, and the
        // dialog's list then takes the choice.
        if (dialog != null && dialogListView != null) {
            setTopVisibleTag(dialogListView.getVisibleTag());
            dialog.show();

            // The root view is hidden with an exit animation while the dialog shows;
            // onDialogConfirmed and onDialogCancelled restore it.
            rootView.setVisibility(View.INVISIBLE);
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_close_exit));
        } else {
            sendCommand(command, action);
        }
    }

    /**
     * Restores this card as the top visible tag, closes the dialog and shows the root view again;
     * position, text and object are not used here.
     */
    public final void onDialogConfirmed(AlertDialog dialog, int position, String text, Object object) {

        setTopVisibleTag(getVisibleTag());
        dialog.dismiss();

        rootView.setVisibility(View.VISIBLE);
        rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_open_enter));
    }

    /**
     * Same restore as a confirm, for a dialog closed by cancel, which dismisses itself.
     */
    public final void onDialogCancelled(DialogInterface dialogInterface) {
        rootView.setVisibility(View.VISIBLE);
        rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_open_enter));
        setTopVisibleTag(getVisibleTag());
    }

    /**
     * Gives the cell a fixed more label, more icon and sub-icon, a transparent background and text
     * sizes 14 and 10, ignoring the item's own text and icon; only height type and gravity come
     * from the model.
     */
    public final void bindMoreItem(DisplayItemView displayItemView, DisplayItemModel displayItemModel) {
        displayItemView.setViewType(model.getUiType());
        displayItemView.setSubType("iconTextVertical");

        displayItemView.setHeightType(displayItemModel.getHeightType());

        displayItemView.setItemGravity(displayItemModel.getItemGravity());
        displayItemView.setItemLayoutGravity(displayItemModel.getItemLayoutGravity());

        displayItemView.setIconTextText(context.getString(R.string.text_more), null);
        displayItemView.setIconTextColor("", "");
        displayItemView.setLocalIconTextIcon(R.drawable.ic_more_icon);
        displayItemView.setMoreSubIcon(R.drawable.ic_more_sub);
        displayItemView.setBackgroundResource(R.drawable.enum_lcd_transparent);
        displayItemView.setIconTextTextSize(14, 10);
    }

    private void sendCommand(EnumCommand command, EnumAction action) {
        if (command == null || action == null || enumModel == null) {
            return;
        }

        // With no network the command is not built, and the value -3 is passed to handleErrorCode
        // instead.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "EnumViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return;
        }

        // The command carries the model's pre-command, the enum command's service and character
        // ids, and the chosen action's value.
        CommandModel commandModel = createCommandModel(enumModel.getPreCommand(),
                command.getServiceId(), command.getCharacterId(),
                action.getValue());
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel);
    }

    /**
     * Factory for the dialog list view, called once per dialog by showDialog.
     */
    public EnumDialogListView createDialogListView() {
        return new EnumDialogListView(context);
    }

    @Override
    public void refreshModel() {
        if (enumModel == null) {
            return;
        }
        if (enumCommand != null) {
            // Actions are re-read before the cells are touched, so click indexes and dialogs
            // follow the latest command.
            enumActions = enumCommand.getEnum();
        }
        List<DisplayItemModel> uiLists = enumModel.getDisplayItemModelList();
        if (uiLists == null || uiLists.isEmpty()) {
            return;
        }
        Log.info(true, TAG, "uiLists.size = " + uiLists.size());
        // The title row is shown only when there are at least two display items.
        if (uiLists.size() > 1) {
            showTitle();
        }
        // Cells are reused when they exist and values are fixed; when the model allows value
        // changes, the whole row and all dialogs are rebuilt.
        if (itemViews != null && !enumModel.isEnableValueChange()) {
            updateItemViews(uiLists);
        } else {
            buildItemViews(uiLists);
        }
    }

    private void showTitle() {
        if (enumModel == null || topTextLayout == null || rootLayout == null || displayLeftView == null) {
            return;
        }
        String title = enumModel.getName();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(DisplayItemUtils.createTextDisplayContent(
                DisplayItemUtils.createNormalText(title, "MEDIUM")), null);
        DisplayItemUtils.fillingItemView(displayItemModel, displayLeftView);
        // Padding of 12 dp is converted to pixels and applied on all four sides once the title
        // shows.
        int padding = DensityUtilsBase.dipToPx(context, 12.0f);
        rootLayout.setPadding(padding, padding, padding, padding);
        topTextLayout.setVisibility(View.VISIBLE);
    }

    private void prepareDialogs() {
        if (enumActions == null || enumActions.isEmpty()) {
            return;
        }
        // Dialogs are built on the first call or whenever value changes are allowed; otherwise the
        // existing list views only receive the current model.
        if (dialogListViews == null || enumModel.isEnableValueChange()) {
            dialogListViews = new HashMap<>();
            dialogs = new HashMap<>();
            int listsSize = enumActions.size();
            // Example with six actions: moreTag is true, indexes 0 to 2 get dialogs only if they
            // have children, and at index 3 one more dialog is built from actions 3 to 5 before
            // the method returns.
            boolean moreTag = listsSize > MAX_VISIBLE_COUNT;
            for (int i = 0; i < listsSize; i++) {
                EnumAction enumAction = enumActions.get(i);
                if (moreTag && i >= (MAX_VISIBLE_COUNT - 1)) {
                    showDialog(createChildAction(enumAction, enumActions),
                            context.getString(R.string.text_more));
                    return;
                }
                // Without overflow, only actions that have children get a dialog; clicks on the
                // rest send commands directly.
                if (enumAction != null && enumAction.getChild() != null) {
                    showDialog(enumAction, null);
                }
            }
            return;
        }
        for (String key : dialogListViews.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            EnumDialogListView view = dialogListViews.get(key);
            if (view == null) {
                continue;
            }
            view.updateParentViewModel(enumModel);
        }
    }

    /**
     * Builds a synthetic action whose child command has the parent's service and character ids and
     * the actions from index 3 to the end. It takes moreAction's value and display content, so its
     * dialog key matches the fourth cell. Returns null on an empty list or before initViews has
     * set enumCommand.
     */
    public final EnumAction createChildAction(EnumAction moreAction, List<EnumAction> enumActions) {
        if (enumActions == null || enumActions.isEmpty()) {
            return null;
        }
        if (enumCommand == null) {
            return null;
        }

        EnumCommand child = new EnumCommand();
        child.setServiceId(enumCommand.getServiceId());
        child.setCharacterId(enumCommand.getCharacterId());
        child.setEnum(enumActions.subList(MAX_VISIBLE_COUNT - 1, enumActions.size()));

        EnumAction action = new EnumAction();
        action.setValue(moreAction.getValue());
        action.setDisplayContent(moreAction.getDisplayContent());
        action.setChild(child);

        return action;
    }

    /**
     * Uses the text parsed from the action's display content as the dialog title, falling back to
     * the localized more string when parsing yields no model or empty text.
     */
    public final String getActionTitle(EnumAction action) {
        String title = context.getString(R.string.text_more);
        DisplayItemModel itemModel = ModelParser.getDisplayItemModel(action.getDisplayContent(), deviceEntity);
        if (itemModel == null) {
            return title;
        }

        if (!TextUtils.isEmpty(itemModel.getText())) {
            return itemModel.getText();
        }

        return title;
    }

    public final void showDialog(EnumAction enumAction, String title) {
        if (enumAction == null || enumModel == null) {
            return;
        }

        int theme;
        // Full-screen theme on OpenHarmony or a 4-inch screen, floating theme otherwise.
        if (BaseDeviceUtil.isOpenHarmony() || DensityUtils.is4InchesScreen(context)) {
            theme = R.style.fullscreen_dialog;
        } else {
            theme = R.style.floating_dialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        EnumDialogListView dialogListView = createDialogListView();
        // A non-empty title, as passed for the more dialog, wins; otherwise the title comes from
        // the action's display content.
        dialogListView.initParentViewModel(this, enumModel, enumAction,
                TextUtils.isEmpty(title) ? getActionTitle(enumAction) : title);

        builder.setView(dialogListView);
        final AlertDialog dialog = builder.create();

        // Window animations are replaced by NullAnimationDialog, so the visible transition comes
        // from the root view animations in onItemClicked and in the confirm and cancel handlers.
        dialog.getWindow().setWindowAnimations(R.style.NullAnimationDialog);

        dialogListView.setClickCallback((position, text, object) -> {
            onDialogConfirmed(dialog, position, text, object);
        });

        dialog.setOnCancelListener(dialogInterface -> {
            onDialogCancelled(dialogInterface);
        });
        // Both maps must already exist, since prepareDialogs creates them first; a repeated action
        // value replaces the earlier dialog and list view.
        dialogs.put(Integer.toString(enumAction.getValue()), dialog);
        dialogListViews.put(Integer.toString(enumAction.getValue()), dialogListView);
    }

    // 清空弹出窗口状态
    private void clearDialogVisibleTags() {

        if (dialogListViews == null || dialogListViews.isEmpty()) {
            return;
        }

        for (Map.Entry<String, EnumDialogListView> item : dialogListViews.entrySet()) {
            if (item == null) {
                continue;
            }
            EnumDialogListView view = item.getValue();
            if (view == null) {
                continue;
            }
            clearTopVisibleTag(view.getVisibleTag());
        }
    }

    /**
     * Cells that are not more items get the sub-icon hidden; more cells get the selected or normal
     * sub-icon according to isSelected, and their visibility is left as it was.
     */
    public final void updateMoreSubIcon(DisplayItemView itemView, DisplayItemModel itemModel, boolean isSelected) {
        // 给More状态控件添加展开图标
        if (itemView == null || itemModel == null) {
            return;
        }
        if (!itemModel.isMoreItem()) {
            itemView.setMoreSubIconVisibility(View.GONE);
            return;
        }
        itemView.setMoreSubIcon(isSelected ? R.drawable.ic_more_sub_selected : R.drawable.ic_more_sub);
    }
}
