/*
 * Drives an enum "mode" control on a device card, showing one item view per display item in a row.
 * A tap sends the matching enum value as a command, or opens a sub-list dialog when that action
 * has child options. Item views and dialogs are created on the first refreshModel and then
 * refilled in place. Dialogs and their list views are kept in two maps keyed by the action value
 * as a string. Opening a dialog moves the top-visible tag to it and hides the root view. Choosing
 * an option or cancelling gives the tag back and shows the root view.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.GuiUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumModeCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumModeModel;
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

public class EnumModeViewModel extends BaseViewModel {
    public static final String TAG = EnumModeViewModel.class.getSimpleName();

    public RelativeLayout topTextLayout;

    public LinearLayout rootLayout;

    public LinearLayout container;

    public EnumModeCard modeCard;

    public EnumModeModel modeModel;

    /**
     * Indexed by item position: an item's index in the display list picks its action here, both
     * for clicks and for the sub-list icon.
     */
    public List<EnumAction> enumActions;

    /**
     * Keyed by Integer.toString of the action value, e.g. value 3 → "3", matching the keys in
     * dialogListViews. Only actions with a child get an entry.
     */
    public Map<String, AlertDialog> alertDialogs;

    public Map<String, EnumDialogListView> dialogListViews;

    /**
     * Null display items are skipped, so this can be shorter than the model's list. Its positions
     * then differ from the model indices.
     */
    public List<DisplayItemView> displayItemViews;

    public DisplayItemView displayItemView;
    /**
     * Constructor.
     *
     * @param context      context
     * @param card         card
     * @param entity       device entity
     * @param relationsMap relationsMap
     */
    public EnumModeViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relationsMap) {
        super(context, card, entity, relationsMap);
    }

    /**
     * Constructor.
     *
     * @param context     context
     * @param card        card
     * @param model       model
     * @param deviceEntity deviceEntity
     * @param relationsMap        relationsMap
     */
    public EnumModeViewModel(Context context, Card card, BaseModel model,
                             HiLinkDeviceEntity deviceEntity, Relation[] relationsMap) {
        super(context, card, model, deviceEntity, relationsMap);
    }

    /**
     * Constructor.
     *
     * @param param param struct
     */
    public EnumModeViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public int getDefaultHeightType() {
        // Two or more display items use height type 2, which also gets the title row from
        // showTopText. Otherwise the type is 1.
        if (modeModel != null && modeModel.getDisplayItemModelList() != null
                && modeModel.getDisplayItemModelList().size() > 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Clears every dialog's top-visible tag before dismissing any dialogs still showing.
        clearDialogTags();
        if (alertDialogs != null) {
            for (AlertDialog dialog : alertDialogs.values()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    public final void clearDialogTags() {
        if (dialogListViews != null && !dialogListViews.isEmpty()) {
            for (Map.Entry<String, EnumDialogListView> entry : dialogListViews.entrySet()) {
                if (entry == null) {
                    continue;
                }
                EnumDialogListView dialogListView = entry.getValue();
                if (dialogListView == null) {
                    continue;
                }
                clearTopVisibleTag(dialogListView.getVisibleTag());
            }
        }
    }

    @Override
    public void initViews() {
        if (card instanceof EnumModeCard && model instanceof EnumModeModel) {
            modeModel = (EnumModeModel) model;
            modeCard = (EnumModeCard) card;
            // 获取枚举信息
            EnumCommand enumCommand = modeModel.getEnumCommand();
            // With no enum command, enumActions stays null and every item tap returns before
            // sending anything.
            if (enumCommand != null) {
                enumActions = enumCommand.getEnum();
            }

        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        if (modeModel == null) {
            return;
        }
        container = (LinearLayout) view.findViewById(R.id.template_enum_container);
        // This view shows the title text, and showTopText needs it and both layouts below.
        displayItemView = (DisplayItemView) this.view.findViewById(R.id.template_display_left);

        topTextLayout = (RelativeLayout) this.view.findViewById(R.id.top_text_layout);
        rootLayout = (LinearLayout) this.view.findViewById(R.id.root_layout);
    }

    @Override
    public void refreshModel() {
        if (modeModel == null) {
            return;
        }
        List<DisplayItemModel> displayItems = modeModel.getDisplayItemModelList();
        if (displayItems == null || displayItems.isEmpty()) {
            return;
        }
        // The model's name is shown as a title only when there is more than one item.
        if (displayItems.size() > 1) {
            showTopText();
        }
        // A null list means views have not been built yet. After that, refreshes reuse the
        // existing views.
        if (displayItemViews == null) {
            createItemViews(displayItems);
        } else {
            updateItemViews(displayItems);
        }
    }

    /**
     * 创建dialogListView视图
     *
     * @return EnumDialogListView对象
     */
    public EnumDialogListView createDialogListView() {
        return new EnumDialogListView(context);
    }

    public final void onItemClick(int index, android.view.View view) {
        Log.info(true, TAG, "onClick() index = ", index);
        if (modeModel == null || modeModel.getIsDisable()) {
            return;
        }

        EnumCommand command = modeModel.getEnumCommand();
        if (command == null) {
            return;
        }

        // Guards the position lookup, e.g. a tap at index 2 with only two actions is logged and
        // ignored.
        if (enumActions == null || enumActions.size() <= index) {
            Log.info(true, TAG, "mEnumActionList is null or mEnumActionList.size() <= index ");
            return;
        }

        EnumAction enumAction = enumActions.get(index);
        if (enumAction == null) {
            return;
        }
        // An action without child options is sent as a command right away. One with children opens
        // the dialog built for its value.
        if (enumAction.getChild() == null) {
            sendEnumCommand(command, enumAction);
        } else {
            // Rebuilds the same string key that initDialogs stored, so the lookup only finds
            // actions registered there.
            String key = Integer.toString(enumAction.getValue());
            AlertDialog dialog = alertDialogs.get(key);
            EnumDialogListView listView = dialogListViews.get(key);
            if (dialog == null || listView == null) {
                Log.warn(true, TAG, "alertDialog == null || listView == null");
                return;
            }
            setTopVisibleTag(listView.getVisibleTag());
            dialog.show();
            GuiUtil.dealDialogAniForNot4Inch(context, android.view.View.INVISIBLE, rootView, R.anim.dialog_close_exit);
        }
    }

    private void onDialogCancel(DialogInterface dialogInterface) {
        GuiUtil.dealDialogAniForNot4Inch(context, android.view.View.VISIBLE, rootView, R.anim.dialog_open_enter);
        setTopVisibleTag(getVisibleTag());
    }

    /**
     * Each dialog's callback passes in its own dialog, so the one the choice came from is the one
     * dismissed.
     */
    public final void onDialogItemClick(AlertDialog dialog, int i, String s, Object o) {
        setTopVisibleTag(getVisibleTag());
        dialog.dismiss();
        GuiUtil.dealDialogAniForNot4Inch(context, android.view.View.VISIBLE, rootView, R.anim.dialog_open_enter);
    }

    private void showMoreBadge(DisplayItemView displayItem) {
        if (displayItem == null) {
            return;
        }
        displayItem.setIconBottomMoreBadgeVisible(true);
    }

    public final void bindItemClick(DisplayItemView mView, int index) {
        if (mView == null) {
            return;
        }
        mView.setOnClickListener(v -> onItemClick(index, v));
    }

    public final void createItemViews(@NonNull List<DisplayItemModel> displayItems) {
        // Dialogs are built before the loop so taps on the new views can find them.
        displayItemViews = new ArrayList<>(displayItems.size());
        initDialogs();
        int size = displayItems.size();
        for (int i = 0; i < size; i++) {
            DisplayItemModel displayItem = displayItems.get(i);
            if (displayItem == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }
            DisplayItemView enumModeItem = createDisplayItemView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            DisplayItemUtils.fillingItemView(displayItem, enumModeItem);
            // View status 2 is treated as selected. It gets the highlighted background here and
            // the selected sub-list icon below.
            if (displayItem.getViewStatus() == 2) {
                enumModeItem.setBackgroundResource(R.drawable.lcd_bg_dsl_enum_mode_select);
            }

            // A single item always shows the "more" badge. With several items, only those whose
            // action has children get the sub-list icon.
            if (size == 1) {
                showMoreBadge(enumModeItem);
            } else {
                updateMoreSubIcon(enumModeItem, i, displayItem.getViewStatus() == 2);
            }

            container.addView(enumModeItem, params);
            displayItemViews.add(enumModeItem);

            bindItemClick(enumModeItem, i);
        }
    }

    public final void updateItemViews(@NonNull List<DisplayItemModel> displayItems) {
        initDialogs();
        int size = displayItems.size();
        int index = 0;
        // index walks the cached views while i walks the models. For models [A, null, B] and views
        // [vA, vB]: A fills vA, null is skipped, B fills vB. B's sub-list icon still uses action
        // position 2.
        for (int i = 0; i < size; i++) {
            DisplayItemModel item = displayItems.get(i);
            if (item == null) {
                Log.warn(true, TAG, "updateModeView displayItemModel == null");
                continue;
            }
            // Stops once every cached view is filled. Extra models are not drawn, because views
            // are only created in createItemViews.
            if (index >= displayItemViews.size()) {
                return;
            }

            DisplayItemView itemView = displayItemViews.get(index);
            index++;
            DisplayItemUtils.fillingItemView(item, itemView);
            // Sets the background in both cases, so an item that is no longer selected goes back
            // to the transparent one.
            itemView.setBackgroundResource(item.getViewStatus() == 2
                    ? R.drawable.lcd_bg_dsl_enum_mode_select : R.drawable.enum_lcd_transparent);
            if (size == 1) {
                showMoreBadge(itemView);
            } else {
                updateMoreSubIcon(itemView, i, item.getViewStatus() == 2);
            }

        }
    }

    public final void updateMoreSubIcon(DisplayItemView mView, int index, boolean isSelected) {
        if (mView != null && enumActions != null && enumActions.size() > index) {
            EnumAction enumAction = enumActions.get(index);
            if (enumAction == null) {
                return;
            }
            // Hidden by default. The icon shows only when the action at this position has child
            // options, and its picture depends on selection.
            int visibility = android.view.View.GONE;

            if (enumAction.getChild() != null) {
                mView.setMoreSubIcon(isSelected ? R.drawable.ic_more_sub_selected : R.drawable.ic_more_sub);
                visibility = android.view.View.VISIBLE;
            }
            mView.setMoreSubIconVisibility(visibility);
        }
    }

    private void initDialogs() {
        // Both maps are created together on the first call, so a non-null dialogListViews means
        // alertDialogs is ready as well.
        if (dialogListViews == null) {
            dialogListViews = new HashMap<>();
            alertDialogs = new HashMap<>();
            for (EnumAction action : modeModel.getEnumActionList()) {
                if (action == null || action.getChild() == null) {
                    continue;
                }
                int styleId = R.style.fullscreen_dialog;
                // Same rule as the list variant: fullscreen on OpenHarmony or a 4-inch screen,
                // floating on other devices.
                if (!BaseDeviceUtil.isOpenHarmony() && !DensityUtils.is4InchesScreen(context)) {
                    styleId = R.style.floating_dialog;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context, styleId);
                EnumDialogListView enumDialogListView = createDialogListView();
                enumDialogListView.initParentViewModel(this, modeModel, action, model.getName());
                builder.setView(enumDialogListView);
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setWindowAnimations(R.style.NullAnimationDialog);

                // Each lambda holds its own dialog, so a choice in any sub-list dismisses only
                // that dialog.
                enumDialogListView.setClickCallback((i, s, o) -> onDialogItemClick(alertDialog, i, s, o));

                alertDialog.setOnCancelListener(this::onDialogCancel);

                // If two actions share a value, the later one replaces the earlier in both maps.
                alertDialogs.put(Integer.toString(action.getValue()), alertDialog);
                dialogListViews.put(Integer.toString(action.getValue()), enumDialogListView);
            }
        } else {
            // On later refreshes no new dialogs are built. Each existing list view just gets the
            // current model.
            for (String index : dialogListViews.keySet()) {
                if (TextUtils.isEmpty(index)) {
                    continue;
                }
                EnumDialogListView enumDialogListView = dialogListViews.get(index);
                if (enumDialogListView != null) {
                    enumDialogListView.updateParentViewModel(modeModel);
                }
            }
        }
    }

    private void sendEnumCommand(EnumCommand enumCommand, EnumAction enumAction) {
        if (enumCommand == null || enumAction == null || modeModel == null) {
            return;
        }
        boolean isNetworkConn = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "EnumViewModel isNetworkAvailable = ", isNetworkConn);
        // With no network, no command is built and the error is passed to handleErrorCode instead.
        if (!isNetworkConn) {
            handleErrorCode(-3);
            return;
        }
        // Combines the model's pre-command with the command's service and characteristic IDs and
        // the chosen action's value.
        CommandModel commandModel = createCommandModel(modeModel.getPreCommand(),
                enumCommand.getServiceId(), enumCommand.getCharacterId(), enumAction.getValue());
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel);
    }

    private void showTopText() {
        if (modeModel == null || displayItemView == null || rootLayout == null || topTextLayout == null) {
            return;
        }
        String name = modeModel.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Builds a display model from the name as medium text and fills the left title view with
        // it.
        DisplayItemModel itemModel = ModelParser.getDisplayItemModel(DisplayItemUtils.createTextDisplayContent(
                DisplayItemUtils.createNormalText(name, "MEDIUM")), null);
        DisplayItemUtils.fillingItemView(itemModel, displayItemView);

        // Sets 12 dp padding on all sides of the root layout, in pixels for this screen, and shows
        // the title row.
        int padding = DensityUtilsBase.dipToPx(context, 12.0F);
        rootLayout.setPadding(padding, padding, padding, padding);
        topTextLayout.setVisibility(android.view.View.VISIBLE);
    }
}
