/*
 * Drives a two-item card for an enumerated device property. It picks two of the command's enum
 * actions, shows them as the card's left and right items, marks the one matching the device's
 * current value, and sends a command when one is tapped. initViews reads the model, card and
 * action list and picks the pair. bindListeners then looks up the two item views, and refreshModel
 * fills them, attaches listeners that carry each action's index in the unsorted list, and
 * registers voice hot words. A tap goes through handleClick, which checks connectivity before
 * building and sending the command.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumListCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumListModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.EnumActionRank;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import unnamed.ToastUtils;

/**
 * 卡片枚举模板列表类型ViewModel
 *
 */
public class CardEnumListViewModel extends BaseViewModel {
    /**
     * TAG
     */
    public static final String TAG = CardEnumListViewModel.class.getSimpleName();

    /**
     * 保存上下两项EnumItem 的container
     */
    public LinearLayout container;

    /**
     * 上下两项EnumItem对应的action
     */
    public EnumAction leftAction;

    /**
     * Second action after sorting; stays null when the command has fewer than two actions.
     */
    public EnumAction rightAction;

    /**
     * action List
     */
    public List<EnumAction> enumActions;

    /**
     * Enum command taken from the model in initViews; its action list becomes enumActions.
     */
    public EnumCommand command;

    /**
     * 上下两项EnumItem的位置
     */
    public int leftPosition;

    /**
     * Index of rightAction in enumActions, found with indexOf, so it is the first equal element;
     * keeps its default of 0 when no pair was chosen.
     */
    public int rightPosition;

    /**
     * 上项EnumItem view
     */
    public CardDisplayItemView leftView;

    /**
     * 下项EnumItem view
     */
    public CardDisplayItemView rightView;

    /**
     * Cast from the base card in initViews, set only when both card and model have the expected
     * types.
     */
    public EnumListCard enumListCard;

    /**
     * While this is null, bindListeners and refreshModel return early and the action and command
     * lookups return null.
     */
    public EnumListModel enumListModel;

    /**
     * 构造函数
     *
     * @param context   context
     * @param enumCard  enumListCard
     * @param entity    设备实体类
     * @param relations 设备关系对
     */
    public CardEnumListViewModel(Context context, Card enumCard, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, enumCard, entity, relations);
    }

    /**
     * 构造函数
     *
     * @param context    context
     * @param enumCard   enumListCard
     * @param model      枚举列表模板模型
     * @param hiLinkUnit 设备对象
     * @param relations  设备关系对
     */
    public CardEnumListViewModel(Context context, Card enumCard, BaseModel model, HiLinkDeviceEntity hiLinkUnit,
                                 Relation[] relations) {
        super(context, enumCard, model, hiLinkUnit, relations);
    }

    public CardEnumListViewModel(@Nullable ViewModeProduceParam params) {
        super(params);
    }

    /**
     * Gives both items a transparent foreground and blocks clicks when the model is disabled,
     * otherwise makes both clickable again; it relies on bindListeners having found leftView and
     * rightView.
     */
    @Override
    public void onDisable() {
        super.onDisable();
        boolean isClickable = true;
        if (model.getIsDisable()) {
            leftView.setForegroundWithTransparent();
            rightView.setForegroundWithTransparent();
            isClickable = false;
        }
        leftView.setClickable(isClickable);
        rightView.setClickable(isClickable);
    }

    @Override
    public View createCardView() {
        return CardBuilder.createCard(context, card.getUiType());
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        CardDisplayItemView view = new CardDisplayItemView(context);
        view.setVisibleTag(getVisibleTag());
        view.setViewType(model.getUiType());
        return view;
    }

    /**
     * Picks the pair only when both casts succeed and the command is present, otherwise the
     * actions stay unset. API level 24 is needed for the Comparator.comparingInt call in
     * initSortedActions.
     */
    @RequiresApi(api = 24)
    @Override
    public void initViews() {
        if (card instanceof EnumListCard && model instanceof EnumListModel) {
            enumListModel = (EnumListModel) model;
            enumListCard = (EnumListCard) (card);
            command = enumListModel.getCommand();
            if (command != null) {
                enumActions = command.getEnum();
                initSortedActions();
            }
        }
    }

    /**
     * 初始化业务数据
     */
    @Override
    public void initData() {

    }

    /**
     * Does nothing until initViews has set enumListModel; the views found here are the ones
     * refreshModel fills.
     */
    @Override
    public void bindListeners() {
        if (enumListModel == null) {
            return;
        }
        leftView = view.findViewById(R.id.card_left);
        container = view.findViewById(R.id.template_enum_container);
        rightView = view.findViewById(R.id.card_right);
        updateDisplayItemVisibleTag(leftView);
        updateDisplayItemVisibleTag(rightView);
    }

    /**
     * 刷新状态
     */
    @Override
    public void refreshModel() {
        // indexOf yields -1 when an action is absent from the list, so such a pair is not shown.
        if (enumListModel == null || leftPosition == -1 || rightPosition == -1) {
            return;
        }
        if (leftAction == null || rightAction == null) {
            Log.warn(true, TAG, "updateView Left or Right EnumAction null!");
            return;
        }
        List<ServiceEntity> serviceEntityList = enumListModel.getUiUpdateTrustList();
        DisplayItemModel leftItemModel = ModelParser.getDisplayItemModel(leftAction, serviceEntityList);
        DisplayItemModel rightItemModel = ModelParser.getDisplayItemModel(rightAction, serviceEntityList);
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(
                enumListModel.getServiceId(), enumListModel.getCharacterId(), serviceEntityList);
        // Each item gets status 2 when its action value, as a string, equals the current value,
        // and 1 otherwise; e.g. current value "1" with left value 1 and right value 0 gives left 2
        // and right 1.
        int updateListViewStatus = 1;
        if (TextUtils.equals(String.valueOf(leftAction.getValue()), value)) {
            updateListViewStatus = 2;
        }
        leftItemModel.setViewStatus(updateListViewStatus);
        // Reset so the right item does not inherit the left item's status.
        updateListViewStatus = 1;
        if (TextUtils.equals(String.valueOf(rightAction.getValue()), value)) {
            updateListViewStatus = 2;
        }
        rightItemModel.setViewStatus(updateListViewStatus);
        CardTemplateUtils.setEnumItemActionText(context, leftItemModel);
        CardTemplateUtils.setEnumItemActionText(context, rightItemModel);
        // Each view keeps its action's index in the unsorted list, which getActionAt uses on a
        // tap.
        bindItemView(leftView, leftItemModel, leftPosition);
        bindItemView(rightView, rightItemModel, rightPosition);
        setHotWords(leftView, leftItemModel.getText(), leftItemModel.getSecondTex());
        setHotWords(rightView, rightItemModel.getText(), rightItemModel.getSecondTex());
    }

    /**
     * 单击
     *
     * @param position int
     */
    public static void onItemClick(CardEnumListViewModel model, int position) {
        // Static entry used by the click listeners; forwards to the private handler.
        model.handleClick(position);
    }

    /**
     * Checks run in order: an offline device shows a toast, no network passes -3 to
     * handleErrorCode, an index with no action passes -1, and a missing command model only logs.
     * The command is sent only when all of them pass.
     */
    private void handleClick(int position) {
        if (!isOnline()) {
            Log.warn(true, TAG, "CardEnumList click offline");
            ToastUtils.showToastRes(context, R.string.house_device_offline);
            return;
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "EnumViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return;
        }
        Action action = getActionAt(position);
        if (action == null) {
            handleErrorCode(-1);
            return;
        }
        CommandModel commandModel = getCommandModel(action);
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel);
    }

    /**
     * 获取指定位置的EnumAction
     *
     * @param position int
     * @return EnumAction
     */
    public final Action getActionAt(int position) {
        // Returns null for a missing model or list and for any index outside 0 to size-1, e.g. -1
        // or size.
        if (enumListModel == null || enumActions == null || position < 0 || position >= enumActions.size()) {
            return null;
        }
        return enumActions.get(position);
    }

    /**
     * 获取点击枚举项对应的commandModel
     *
     * @param action 点击的枚举项
     * @return commandModel
     */
    public final CommandModel getCommandModel(Action action) {
        // Combines the model's pre-command, service id and characteristic id with the tapped
        // action's value; a null model or action yields null.
        if (enumListModel == null || action == null) {
            Log.warn(true, TAG, "getReversalCommandModel mReversalModel == null");
            return null;
        }
        return createCommandModel(enumListModel.getPreCommand(), enumListModel.getServiceId(),
                enumListModel.getCharacterId(), action.getValue());
    }

    /**
     * TemplateModel getModel
     *
     * @return EnumListModel
     */
    public static EnumListModel getModel(CardEnumListViewModel enumListViewModel) {
        // Read by the click listener to see whether initViews has set the model.
        return enumListViewModel.enumListModel;
    }

    /**
     * TAG
     *
     * @return String
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 数据绑定
     *
     * @param view             CardDisplayItemView
     * @param itemModel        DisplayItemModel
     * @param actionIndexValue int
     */
    public final void bindItemView(CardDisplayItemView view, DisplayItemModel itemModel, int actionIndexValue) {
        // setOnClickListener replaces any earlier listener, so repeated refreshes leave one
        // listener per view.
        DisplayItemUtils.fillingCardItemView(context, itemModel, view, deviceControlItemModel.isSingleLine());
        updateForegroundState(view, itemModel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no model is set or while it is disabled; the lock flag is
                // only logged.
                if (getModel(CardEnumListViewModel.this) == null) {
                    return;
                }
                if (enumListModel.getIsDisable()) {
                    Log.warn(true, TAG, "getIsDisable = ", enumListModel.getIsDisable(), " getIsLock = ",
                            enumListModel.getIsLock());
                    return;
                }
                onItemClick(CardEnumListViewModel.this, actionIndexValue);
            }
        });
    }

    /**
     * Collects up to three words, skipping empty parts: text, second text, and both joined with no
     * space. For example, "Mode" and "Cool" give "Mode", "Cool" and "ModeCool", and the list then
     * passes through updateHotWords.
     */
    public final void setHotWords(View view, String text, String secondText) {
        ArrayList<String> originWords = new ArrayList<>(1);
        if (!TextUtils.isEmpty(text)) {
            originWords.add(text);
        }
        if (!TextUtils.isEmpty(secondText)) {
            originWords.add(secondText);
        }
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(secondText)) {
            originWords.add(text + secondText);
        }
        List<String> hotWords = updateHotWords(originWords);
        // Without a visible adapter the words are built but not registered.
        BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
        if (adapter == null) {
            return;
        }
        // Registered under this view model's visible tag in the "settingMode" scene, with speech
        // sound on and click sound off.
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder.tag(getVisibleTag()).view(view).hotWords(hotWords).isSpeakSound(true).isClickActionSound(false)
                .isCommit(true).scene("settingMode");
        adapter.setHotWord(builder.build());
    }


    /**
     * 对action排序，取前两项作为上下两个EnumItem的action
     * 并记录它们在原列表中的位置
     */
    @RequiresApi(api = 24)
    public final void initSortedActions() {
        // With fewer than two actions leftAction and rightAction stay null, and refreshModel stops
        // with a warning.
        if (enumActions == null || enumActions.size() <= 1) {
            return;
        }
        // Sorts a copy so enumActions keeps its original order, which the stored positions refer
        // to.
        List<EnumAction> sortedActions = new ArrayList<>(enumActions);
        // Collections.sort is stable, so actions with equal rank keys keep their list order.
        Collections.sort(sortedActions, Comparator.comparingInt(new EnumActionRank(0)));
        leftAction = sortedActions.get(0);
        rightAction = sortedActions.get(1);

        // Example: actions A, B, C with rank keys 3, 1, 2 sort to B, C, A, giving leftAction B at
        // position 1 and rightAction C at position 2.
        leftPosition = enumActions.indexOf(leftAction);
        rightPosition = enumActions.indexOf(rightAction);
    }
}
